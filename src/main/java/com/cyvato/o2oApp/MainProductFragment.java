/*
 * Shows a two-column grid of products for one category, fetched over the network and reloaded by a
 * swipe-to-refresh gesture. The category id arrives in the arguments under "cid", and onCreateView
 * binds the views, wires the refresh listener, then calls setAdapter, which picks one of two
 * loaders. With id -1 and a Chinese default locale, getHotList merges a new-products request and a
 * hot-products request into one list with section headers. Otherwise getProductList loads page 1
 * and adds a scroll listener that asks for the next page near the bottom. The fields dataSet,
 * currentPage and lastPage hold the paging state shared by setAdapter, getProductList and that
 * listener, and every request is passed to addDisposable.
 */
package com.cyvato.o2oApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.superbuy.ProductActivity;
import com.cyvato.o2oApp.superbuy.adapter.ProductAdapter;
import com.cyvato.o2oApp.superbuy.struct.Product;
import com.cyvato.o2oApp.superbuy.struct.ProductCategoryHeader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.HttpException;

public class MainProductFragment extends BaseFragment {

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Pages gathered so far for the paged list. A page-1 response replaces it with a new list, and
     * later pages are appended to it.
     */
    private ArrayList<Product> dataSet;

    /**
     * id is the category being shown. currentPage is the last page that came back with items, and
     * it is 0 before any such page.
     */
    private int id, currentPage;

    /**
     * Page that last came back empty, or -1 if none has. The scroll listener never asks for this
     * page again: after page 4 returns nothing and currentPage stays 3, reaching the bottom does
     * not request page 4 a second time.
     */
    private int lastPage = -1;

    /**
     * Stores the id under "cid", the key onCreate reads back. An id of -1 selects the hot/new list
     * when the locale is Chinese.
     */
    public static MainProductFragment newInstance(int id) {
        MainProductFragment fragment = new MainProductFragment();
        Bundle args = new Bundle();
        args.putInt("cid", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, id keeps its default of 0.
        if (getArguments() != null) {
            id = getArguments().getInt("cid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_product, container, false);
        ButterKnife.bind(this, root);
        // initRefresh and setAdapter both use bound views, so they must run after
        // ButterKnife.bind.
        initRefresh();
        setAdapter(id);
        return root;
    }

    /**
     * A different categoryId resets the paging, drops the adapter and removes the scroll listener,
     * so the next good response builds a fresh adapter. The same id, as sent by the swipe refresh,
     * keeps the adapter and reloads from page 1.
     */
    public void setAdapter(int categoryId) {
        if (categoryId != id) {
            currentPage = 0;
            lastPage = -1;
            recycler.setAdapter(null);
            // The old category's scroll listener goes with its adapter.
            recycler.clearOnScrollListeners();
            id = categoryId;
        }
        String lang = Locale.getDefault().getLanguage();
        // Only id -1 together with the language "zh" takes the hot/new path. Id -1 in any other
        // language goes to the paged list.
        if (id == -1 && lang.equals("zh")) {
            getHotList();
        } else {
            getProductList(id, 1);
        }
    }

    private void initRefresh() {
        // A pull reloads the current category; it does not reset lastPage.
        refresh.setOnRefreshListener(() -> setAdapter(id));
        refresh.setColorSchemeResources(android.R.color.holo_red_light,
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light);
    }

    private void getHotList() {
        refresh.setRefreshing(true);
        // zip waits for both requests, which each run on the io scheduler, and pairs one result
        // from each. If either request fails, onError runs and nothing is shown.
        DisposableObserver<ArrayList<Product>> disposableObserver = Observable
                .zip(Network.getSuperBuyApi().getHotPrducts().subscribeOn(Schedulers.io()),
                        Network.getSuperBuyApi().getNewProducts().subscribeOn(Schedulers.io()),
                        (hotList, newList) -> {

                            ArrayList<Product> data = new ArrayList<>();

                            // Up to 4 new items go under a "new" header, then up to 8 hot items
                            // under a "hot" header. A null or empty list adds no header at all.
                            // For example, 10 new and 3 hot give 1 + 4 + 1 + 3 = 9 entries.
                            if (newList != null && newList.size() > 0) {
                                data.add(new ProductCategoryHeader(getString(R.string.category_new)));
                                for (int i = 0, size = Math.min(newList.size(), 4); i < size; i++) {
                                    data.add(newList.get(i));
                                }
                            }

                            if (hotList != null && hotList.size() > 0) {
                                data.add(new ProductCategoryHeader(getString(R.string.category_hot)));
                                for (int i = 0, size = Math.min(hotList.size(), 8); i < size; i++) {
                                    data.add(hotList.get(i));
                                }
                            }

                            return data;
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<Product>>() {
                    @Override
                    public void onNext(ArrayList<Product> value) {
                        // The first result builds the grid adapter without buy buttons and adds
                        // click handling. Later results, such as from a refresh, only replace its
                        // data.
                        if (recycler.getAdapter() == null) {

                            recycler.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
                            recycler.setAdapter(
                                    new ProductAdapter()
                                            .factory()
                                            .dataSet(value)
                                            .showBuyButton(false)
                                            .create());
                            ((ProductAdapter)recycler.getAdapter()).setOnItemClickListener((v, product) -> clickProduct(product));
                        } else {
                            ((ProductAdapter) recycler.getAdapter()).updateDataSet(value);
                        }

                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh.setRefreshing(false);
                        // Only a 401 is acted on, by handing it to the host BaseActivity's
                        // call401. Any other error just stops the spinner.
                        if (e instanceof HttpException) {
                            if (((HttpException)e).code() == 401) {
                                ((BaseActivity)getActivity()).call401();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        addDisposable(disposableObserver);
    }

    /**
     * Sends the tapped product to ProductActivity as a Serializable extra under "product".
     */
    private void clickProduct(Product product) {
        Bundle b = new Bundle();
        b.putSerializable("product", product);
        startActivity(new Intent(getContext(), ProductActivity.class).putExtras(b));
    }

    /**
     * @param id          category's id
     * @param currentPage current page
     */
    private void getProductList(int id, int currentPage) {

        // For "zh", the given category id is sent with sort 1. For any other language, the id is
        // ignored and one of two fixed ids is sent, chosen by whether the language is "en", with
        // sort 2.
        String lang = Locale.getDefault().getLanguage();
        boolean isZh = lang.equals("zh");

        int sid = id;
        int sort = 2;

        if (isZh) {
            sort = 1;
            sid = id;
        } else {
            sid = lang.equals("en") ? 558 : 559;
        }

        // The spinner also marks a request in flight: the scroll listener checks isRefreshing
        // before asking for another page.
        refresh.setRefreshing(true);
        addDisposable(Network.getSuperBuyApi()
                .getProductbyCategoryId(sid, sort, currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataSet -> {
                    refresh.setRefreshing(false);

                    // A non-empty page advances currentPage to that page. Page 1 starts a new
                    // accumulated list and later pages append to it.
                    if (dataSet.size() > 0) {
                        if (currentPage == 1) {
                            this.dataSet = new ArrayList<>();
                        }
                        this.dataSet.addAll(dataSet);

                        this.currentPage = currentPage;

                        // A new adapter gets only this response's list, while later updates pass
                        // the whole accumulated list.
                        if (recycler.getAdapter() == null) {
                            recycler.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
                            recycler.setAdapter(
                                new ProductAdapter()
                                    .factory()
                                    .dataSet(dataSet)
                                    .showBuyButton(true)
                                    .create());
                            // Added only when the adapter is created, with this call's id;
                            // setAdapter removes it when the category changes.
                            recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);

                                    int lastPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                                    // The next page is fetched when the last visible position
                                    // reaches the final item while scrolling down (dy > 0). With
                                    // 20 items, for example, showing position 19 requests page
                                    // currentPage + 1.
                                    if (lastPosition >= recyclerView.getLayoutManager().getItemCount() - 1 && dy > 0) {
                                        // Lazy loading
                                        if (!refresh.isRefreshing() && lastPage != MainProductFragment.this.currentPage + 1) {
                                            getProductList(id, MainProductFragment.this.currentPage + 1);
                                        }
                                    }
                                }
                            });
                            ((ProductAdapter)recycler.getAdapter()).setOnItemClickListener((v, product) -> clickProduct(product));
                        } else {
                            ((ProductAdapter) recycler.getAdapter()).updateDataSet(this.dataSet);

                            // After a page arrives, the list scrolls down by 10% of its height to
                            // bring new rows into view, for example 100 px on a 1000 px list.
                            recycler.smoothScrollBy(0, (int) (recycler.getHeight() * 0.1f));
                        }

                    } else {
                        // Records the empty page so the listener stops asking for it.
                        lastPage = currentPage;
                        Toast.makeText(getContext(), R.string.code_404_product_list, Toast.LENGTH_SHORT).show();
                    }
                }, e -> {

                    refresh.setRefreshing(false);

                    if (e instanceof HttpException) {
                        // A 401 goes to call401, and a 404 shows the same toast as an empty page.
                        // Other codes only stop the spinner.
                        switch (((HttpException) e).code()) {
                            case 401:
                                ((BaseActivity) getActivity()).call401();
                                break;
                            case 404:
                                Toast.makeText(getContext(), R.string.code_404_product_list, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }));
    }


}

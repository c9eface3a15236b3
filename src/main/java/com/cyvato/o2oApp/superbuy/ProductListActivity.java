/*
 * Shows a two-column, paged grid of products for one category, chosen by the "id" and "type"
 * extras, with the "name" extra as the title. Page 1 loads on open and on pull-to-refresh.
 * Scrolling down to the last item loads the next page, and a page that comes back empty is not
 * requested again. Tapping a product opens ProductActivity with it, while the buy control adds the
 * product to the cart directly or opens login when there is no token.
 */
package com.cyvato.o2oApp.superbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.CyvaToLoginActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.superbuy.adapter.ProductAdapter;
import com.cyvato.o2oApp.superbuy.struct.Product;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.HttpException;

public class ProductListActivity extends BaseActivity
{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    /**
     * Set from the extras. The refresh and scroll listeners read these fields each time they fire.
     */
    private int id;
    private int type;
    /**
     * The page number that returned an empty list, with -1 meaning none yet. The scroll listener
     * will not request this page again.
     */
    private int lastPage = -1;
    /**
     * The last page whose items were appended. The next page asked for is currentPage + 1.
     */
    private int currentPage;
    private ArrayList<Product> dataSet;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_activity);

        ButterKnife.bind(this);

        dataSet = new ArrayList<>();

        // Refresh reloads page 1, and page 1 replaces dataSet instead of appending.
        refresh.setOnRefreshListener(() -> getProductList(id, type, 1));
        refresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
            android.R.color.holo_green_light, android.R.color.holo_orange_light);

        try
        {
            // A missing "name" falls back to the default title. Missing extras throw, and the
            // screen closes.
            toolbar.setTitle(getIntent().getExtras().getString("name", getString(R.string.title_activity_product_list)));
            id = getIntent().getExtras().getInt("id");
            type = getIntent().getExtras().getInt("type");

            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(view -> finish());

            getProductList(id, type, 1);
        }
        catch (Exception e)
        {
            finish();
        }
    }

    /**
     * Fetches one page of the category on an io thread and handles it on the main thread. The
     * spinner stays on until either callback runs, which also stops the scroll listener from
     * starting overlapping requests.
     */
    private void getProductList(int id, int type, int page)
    {
        refresh.setRefreshing(true);

        addDisposable(Network.getSuperBuyApi().getProductbyCategoryId(id, type, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                list -> {
                    refresh.setRefreshing(false);
                    if (list.size() > 0)
                    {
                        // Page 1 starts a fresh list, so a refresh does not duplicate items. Later
                        // pages append.
                        if (page == 1)
                        {
                            dataSet = new ArrayList<>();
                        }
                        dataSet.addAll(list);
                        currentPage = page;

                        // The first non-empty result builds the grid, the adapter and all
                        // listeners once. Later results only push the whole dataSet into the
                        // adapter.
                        if (recycler.getAdapter() == null)
                        {
                            recycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
                            recycler.setAdapter(new ProductAdapter().factory().dataSet(list).showBuyButton(true).create());
                            recycler.addOnScrollListener(new RecyclerView.OnScrollListener()
                            {
                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                                {
                                    super.onScrolled(recyclerView, dx, dy);
                                    GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                                    // The next page loads only when the last visible position
                                    // reaches the final item, the user is scrolling down, no
                                    // request is running, and that page is not the known empty
                                    // one. With 20 items and currentPage 1, position 19 >= 19
                                    // while scrolling down requests page 2. If page 2 then comes
                                    // back empty, lastPage becomes 2 and no further requests
                                    // follow.
                                    if (manager.findLastVisibleItemPosition() >= recyclerView.getLayoutManager().getItemCount() - 1 && dy > 0 && !refresh.isRefreshing() && lastPage != currentPage + 1)
                                    {
                                        getProductList(id, type, currentPage + 1);
                                    }
                                }
                            });
                            ((ProductAdapter) recycler.getAdapter()).setOnItemClickListener((view, product) -> clickProduct(product));
                            // The buy control adds the product's minimum quantity, where the product
                            // page starts too; a guest goes to login first.
                            ((ProductAdapter) recycler.getAdapter()).setOnBuyClickListener((view, product) ->
                            {
                                if (mApplication.getInstance().getToken().length() > 0)
                                {
                                    // The quantity is set to BuyMinNum, or 1 if that is lower,
                                    // which matches where the product page starts.
                                    product.buyQty = Math.max(1, product.BuyMinNum);
                                    buyProduct(product);
                                }
                                else
                                {
                                    startActivity(new Intent(this, CyvaToLoginActivity.class));
                                }
                            });
                        }
                        else
                        {
                            ((ProductAdapter) recycler.getAdapter()).updateDataSet(dataSet);
                            // Scrolls down by a tenth of the list's height to bring the appended
                            // items into view. An 800 px list moves 80 px.
                            recycler.smoothScrollBy(0, (int) (recycler.getHeight() * 0.1f));
                        }
                    }
                    else
                    {
                        // An empty page means the end of the list. It is recorded so that
                        // scrolling does not ask for it again.
                        lastPage = page;
                        Toast.makeText(this, R.string.code_404_product_list, Toast.LENGTH_SHORT).show();
                    }
                },
                e -> {
                    refresh.setRefreshing(false);
                    // A 404 shows the same message as an empty page.
                    if (e instanceof HttpException)
                    {
                        HttpException er = (HttpException) e;
                        switch (er.code())
                        {
                            case 404:
                                Toast.makeText(this, R.string.code_404_product_list, Toast.LENGTH_SHORT).show();
                                break;
                            case 401:
                                call401();
                                break;
                            case 500:
                                Toast.makeText(this, R.string.code_500, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(this, String.valueOf(er.code()), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(this, R.string.request_reset_server_fail, Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    /**
     * Passes the tapped product as a serializable extra; ProductActivity reads it under the
     * "product" key.
     */
    private void clickProduct(Product product)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        startActivity(new Intent(this, ProductActivity.class).putExtras(bundle));
    }

    /**
     * Adds product.buyQty to the cart for the stored member id. A quantity of 0 or less sends
     * nothing and shows nothing. HTTP errors map to messages by status code; an unlisted code
     * shows its bare number.
     */
    private void buyProduct(Product product)
    {
        if (product.buyQty > 0)
        {
            addDisposable(Network.getStringSuperBuyApi().addCart(product.Id, product.buyQty, mApplication.getInstance().getMemberId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    responseBody -> Toast.makeText(this, R.string.code_200_create, Toast.LENGTH_SHORT).show(),
                    throwable -> {
                        if (throwable instanceof HttpException)
                        {
                            HttpException er = (HttpException) throwable;
                            String msg;
                            switch (er.code())
                            {
                                case 200:
                                    msg = getString(R.string.code_200_create);
                                    break;
                                case 400:
                                    msg = getString(R.string.code_400_create);
                                    break;
                                case 409:
                                    msg = getString(R.string.code_409);
                                    break;
                                case 401:
                                    msg = getString(R.string.code_401);
                                    call401();
                                    break;
                                case 500:
                                    msg = getString(R.string.code_500);
                                    break;
                                default:
                                    msg = String.valueOf(er.code());
                            }

                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        }
                    })
            );
        }
    }
}

/*
 * Runs a keyword search against the shop API and shows the returned products in a two-column grid
 * without buy buttons. The search button and the keyboard's action key both call search, which
 * swaps the adapter's list for the result. A tap on a card opens ProductActivity for that product.
 */
package com.cyvato.o2oApp.superbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.superbuy.adapter.ProductAdapter;
import com.cyvato.o2oApp.superbuy.struct.Product;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.HttpException;

/**
 * Searches the shop for the typed keyword and shows the hits in the product grid.
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_field)
    EditText searchField;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        // The keyboard's search key searches too.
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            search();
            // Returning true consumes every editor action, so any action key starts a search, not
            // only the search key.
            return true;
        });

        // The grid is set before the adapter so that ProductAdapter.onAttachedToRecyclerView finds
        // it and gives header items the full two-column width.
        recycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // The grid starts empty, and showBuyButton(false) hides the buy control on every card.
        recycler.setAdapter(new ProductAdapter().factory().dataSet(new ArrayList<>()).showBuyButton(false).create());
        ((ProductAdapter) recycler.getAdapter()).setOnItemClickListener((view, product) -> clickProduct(product));
    }

    /**
     * An empty keyword searches nothing. No hits, as a 404 or an empty list, shows
     * code_404_product_list.
     */
    @OnClick(R.id.search_btn)
    public void search() {
        // The keyword is trimmed first, so a keyword made only of spaces counts as empty.
        String keyword = searchField.getText().toString().trim();
        if (keyword.length() == 0) {
            return;
        }
        // Each search starts a new request, and answers are applied to the grid in the order they
        // arrive.
        addDisposable(Network.getSuperBuyApi().search(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    ((ProductAdapter) recycler.getAdapter()).updateDataSet(list);
                    if (list.size() == 0) {
                        Toast.makeText(this, R.string.code_404_product_list, Toast.LENGTH_SHORT).show();
                    }
                }, e -> {
                    if (e instanceof HttpException) {
                        // Other status codes, such as 500, and errors that are not HTTP errors
                        // leave the grid as it was and show nothing.
                        switch (((HttpException) e).code()) {
                            case 404:
                                ((ProductAdapter) recycler.getAdapter()).updateDataSet(new ArrayList<>());
                                Toast.makeText(this, R.string.code_404_product_list, Toast.LENGTH_SHORT).show();
                                break;
                            case 401:
                                call401();
                                break;
                        }
                    }
                }));
    }

    /**
     * Passes the product as a Serializable under "product", the key ProductActivity reads.
     */
    private void clickProduct(Product product) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        // Plain startActivity is used because this screen does not react to what happens on the
        // product page.
        startActivity(new Intent(this, ProductActivity.class).putExtras(bundle));
    }
}

/*
 * Loads the member's kept products from the shop API into a pull-to-refresh list and keeps that
 * list in step with the server. getKeepList fills dataSet and either builds the KeepListAdapter or
 * hands it the new list. removeKeep and the result from ProductActivity both shrink the list
 * through removeRow, which finds the row by product id in dataSet. HTTP failures become toasts,
 * and a 401 is also passed to call401 from the base activity.
 */
package com.cyvato.o2oApp.superbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.superbuy.adapter.KeepListAdapter;
import com.cyvato.o2oApp.superbuy.struct.Product;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.HttpException;

/**
 * Lists the member's kept products. A row's remove button drops the bookmark; a tap opens the
 * product page, and a product un-kept there leaves the list.
 */
public class KeepListActivity extends BaseActivity
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.empty)
    TextView empty;

    /**
     * Tags the ProductActivity launch so that onActivityResult acts only on that screen's result.
     */
    private static final int REQUEST_CODE_PRODUCT = 0x01;

    /**
     * The adapter holds this list by reference, so its rows are found here by product.
     */
    private ArrayList<Product> dataSet = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_activity);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.pref_list_2);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        // A pull reloads the whole list from the server and replaces dataSet.
        refresh.setOnRefreshListener(() -> getKeepList());
        refresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
            android.R.color.holo_green_light, android.R.color.holo_orange_light);

        // The first load starts here, and the adapter does not exist until a load succeeds.
        getKeepList();
    }

    private void getKeepList()
    {
        // The spinner is shown for the first load and for pull refreshes; the success handler and
        // the error handler both turn it off.
        refresh.setRefreshing(true);
        addDisposable(Network.getSuperBuyApi().getKeepList(mApplication.getInstance().getMemberId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                keep -> {
                    refresh.setRefreshing(false);
                    // A null product list becomes an empty one, so the adapter and removeRow
                    // always get a list to work on.
                    dataSet = (keep.Products == null) ? new ArrayList<>() : keep.Products;
                    // The adapter and its listeners are set up on the first load; later loads
                    // only swap the data, which also updates the empty view.
                    if (recycler.getAdapter() == null)
                    {
                        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                        recycler.setAdapter(new KeepListAdapter().factory().dataSet(dataSet).setEmptyView(empty).create());
                        ((KeepListAdapter) recycler.getAdapter()).setOnItemClickListener((view, product) -> clickProduct(product));
                        ((KeepListAdapter) recycler.getAdapter()).setOnItemRemoveListener((view, position, product) -> removeKeep(product));
                    }
                    else
                    {
                        ((KeepListAdapter) recycler.getAdapter()).updateDataSet(dataSet);
                    }
                },
                e -> {
                    refresh.setRefreshing(false);
                    // Errors that are not HTTP errors only stop the spinner and show no message.
                    if (e instanceof HttpException)
                    {
                        HttpException er = (HttpException) e;
                        String msg;
                        switch (er.code())
                        {
                            case 401:
                                msg = getString(R.string.code_401);
                                // call401 is left to the base activity, and the toast below is
                                // still shown afterwards.
                                call401();
                                break;
                            case 500:
                                msg = getString(R.string.code_500);
                                break;
                            default:
                                // Any other status shows just its number; for example, a 403
                                // toasts "403".
                                msg = String.valueOf(er.code());
                        }

                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    /**
     * Removes the bookmark on the server. The row leaves after success, or after a 404, which
     * means the server holds no bookmark for it either.
     */
    private void removeKeep(Product product)
    {
        // The row stays in the list until the server answers.
        addDisposable(Network.getStringSuperBuyApi().removeKeep(product.Id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                responseBody -> {
                    // The product is looked up again when the answer arrives, because a refresh
                    // may have replaced dataSet while the request was running.
                    removeRow(product.Id);
                    Toast.makeText(this, R.string.code_200_delete, Toast.LENGTH_SHORT).show();
                },
                e -> {
                    if (e instanceof HttpException)
                    {
                        HttpException er = (HttpException) e;
                        String msg;
                        switch (er.code())
                        {
                            case 401:
                                msg = getString(R.string.code_401);
                                call401();
                                break;
                            case 404:
                                msg = getString(R.string.code_404_keep_remove);
                                // This is handled like success, so the row goes, but the toast
                                // shows the 404 message instead of the success one.
                                removeRow(product.Id);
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

    /**
     * Looks the row up by product id, since earlier removals may have moved it.
     */
    private void removeRow(String id)
    {
        // Only the first row with a matching id is removed; an id that is not in the list, or a
        // null id, changes nothing.
        for (int i = 0; i < dataSet.size(); i++)
        {
            if (dataSet.get(i).Id.equals(id))
            {
                ((KeepListAdapter) recycler.getAdapter()).remove(i);
                return;
            }
        }
    }

    private void clickProduct(Product product)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        // The page is started for a result so that un-keeping the product there reaches
        // onActivityResult.
        startActivityForResult(new Intent(this, ProductActivity.class).putExtras(bundle), REQUEST_CODE_PRODUCT);
    }

    /**
     * ProductActivity returns RESULT_OK with "Id" and "Keep" only when the bookmark changed there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing "Keep" extra defaults to true, so only an explicit false removes a row. For
        // example, Id "A7" with Keep false drops the A7 row, while Keep true leaves the list as it
        // is.
        if (requestCode == REQUEST_CODE_PRODUCT && resultCode == RESULT_OK && data != null && !data.getBooleanExtra("Keep", true))
        {
            removeRow(data.getStringExtra("Id"));
        }
    }
}

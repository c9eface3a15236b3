/*
 * Shows the signed-in member's shopping cart as a list, and reloads it from the server each time
 * the screen resumes or the user pulls to refresh. The first successful load builds the
 * CartAdapter and wires its remove, quantity-change and checkout callbacks back into this
 * activity; later loads only swap the adapter's data set. Removing an item and changing a quantity
 * each go through a dialog and then a server call. The adapter row is changed locally only when
 * that call succeeds; on failure the whole cart is fetched again. Checkout opens
 * GetShipmentPaymentOptionActivity for a result, and an OK result from it closes this screen with
 * OK as well.
 */
package com.cyvato.o2oApp.superbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.superbuy.adapter.CartAdapter;
import com.cyvato.o2oApp.superbuy.struct.SuperBuyCartItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

/**
 * The swipe-refresh spinner serves as the busy indicator: each server call turns it on before
 * starting and turns it off in both its success and error paths.
 */
public class CartActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.recycler) RecyclerView recycler;
    @BindView(R.id.refresh) SwipeRefreshLayout refresh;
    @BindView(R.id.empty) TextView empty;

    /**
     * Request code for the checkout screen; onActivityResult compares against it to tell that
     * screen's result apart from any other.
     */
    private int REQUEST_CODE_CHECKOUT = 0x00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the toolbar, recycler, refresh and empty ids, because binding
        // looks each of them up as required and throws if one is missing.
        setContentView(R.layout.activity_list_activity);
        // Must come after setContentView so that the views exist when the @BindView fields are
        // filled.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow only finishes, with no setResult, so the caller gets the default canceled
        // result.
        toolbar.setNavigationOnClickListener(v -> finish());

        refresh.setColorSchemeResources(android.R.color.holo_red_light,
                                        android.R.color.holo_blue_light,
                                        android.R.color.holo_green_light,
                                        android.R.color.holo_orange_light);
        // A pull always reloads the whole cart; there is no partial refresh.
        refresh.setOnRefreshListener(() -> getCart());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the cart again every time the user comes
        // back, for example after backing out of checkout without completing it.
        getCart();
    }

    /**
     * Fetches the cart for the current member id on the io scheduler and delivers it on the main
     * thread, so the adapter and views are only touched from the UI thread. The subscription is
     * registered through addDisposable.
     */
    private void getCart() {
        refresh.setRefreshing(true);

        addDisposable(Network.getSuperBuyApi().getCartList(mApplication.getInstance().getMemberId())
                             .subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe(cartItems -> {
                                 // A null adapter marks the first load, so the layout manager and
                                 // the three listeners are set up once and are not attached again
                                 // on later refreshes.
                                 if(recycler.getAdapter() == null) {
                                     recycler.setLayoutManager(new LinearLayoutManager(this,
                                                                                       LinearLayoutManager.VERTICAL,
                                                                                       false));
                                     // The casts below rely on the adapter that was just set being
                                     // a CartAdapter; the listeners are attached after create()
                                     // has built it.
                                     recycler.setAdapter(new CartAdapter().dataSet(cartItems).create());
                                     ((CartAdapter) recycler.getAdapter()).setOnRemoveClickListener((v, itemId, position) -> askDeleteConfirm(itemId, position));
                                     ((CartAdapter) recycler.getAdapter()).setOnItemChangeListener((v, item, position) -> showQtyPicker(item, position));
                                     ((CartAdapter) recycler.getAdapter()).setCheckOutClickListener(v -> startActivityForResult(new Intent(CartActivity.this, GetShipmentPaymentOptionActivity.class), REQUEST_CODE_CHECKOUT));
                                 } else {
                                     ((CartAdapter) recycler.getAdapter()).updateDataSet(cartItems);
                                 }
                                 refresh.setRefreshing(false);
                             }, throwable -> {
                                 // The spinner is stopped before the type check, so it stops even
                                 // for non-HTTP errors, which show no message at all.
                                 refresh.setRefreshing(false);
                                 if(throwable instanceof HttpException) {
                                     String errMeg;
                                     // Known codes map to string resources; any other code is
                                     // shown as its bare number, so a 403 shows the text 403.
                                     switch(((HttpException) throwable).code()) {
                                         case 404:
                                             errMeg = getString(R.string.code_404_cart_list);
                                             break;
                                         case 401:
                                             errMeg = getString(R.string.code_401);
                                             // The message is still shown after call401, which
                                             // BaseActivity supplies.
                                             call401();
                                             break;
                                         case 500:
                                             errMeg = getString(R.string.code_500);
                                             break;
                                         default:
                                             errMeg = String.valueOf(((HttpException) throwable).code());
                                             break;
                                     }
                                     Toast.makeText(CartActivity.this, errMeg, Toast.LENGTH_SHORT).show();
                                 }

                             }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from checkout is passed up. Any other result leaves the cart open, and
        // onResume then reloads it.
        if(requestCode == REQUEST_CODE_CHECKOUT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Lets the user choose a quantity from 1 up to the smaller of the product's two limits,
     * starting from the item's current quantity.
     */
    private void showQtyPicker(SuperBuyCartItem item, int position) {

        View layout = LayoutInflater.from(this).inflate(R.layout.layout_number_picker_dialog, null, false);

        // For example, BuyMaxNum 10 and BuyLimitNum 5 give a maximum of 5.
        int maxValue = Math.min(item.Product.BuyMaxNum, item.Product.BuyLimitNum);
        NumberPicker picker = layout.findViewById(R.id.picker);
        picker.setMaxValue(maxValue);
        picker.setMinValue(1);
        picker.setValue(item.Num);
        // With wrapping off, scrolling past either end stops there instead of jumping round to the
        // other end.
        picker.setWrapSelectorWheel(false);
        // OK sends the picked value as the new quantity; the cart item changes only once the
        // server takes it, so Cancel leaves it as it was.
        // position is the adapter row at the time the dialog opened; the server call itself uses
        // item.Id.
        new AlertDialog.Builder(this).setView(layout).setPositiveButton(R.string.btn_ok, (dialog, which) -> callPut(item, picker.getValue(), position)).setNegativeButton(R.string.btn_cancel, null).create().show();
    }

    /**
     * Confirms before deleting. OK calls callRemove with the row position captured when the user
     * tapped; Cancel only closes the dialog.
     */
    private void askDeleteConfirm(String itemId, int position) {
        new AlertDialog.Builder(this).setMessage(R.string.remove_item_msg)
                                     .setPositiveButton(R.string.btn_ok, (dialog, which) -> callRemove(itemId, position))
                                     .setNegativeButton(R.string.btn_cancel, null)
                                     .create()
                                     .show();
    }

    /**
     * Deletes the item on the server by its id. On success it removes the row locally, so no full
     * reload is needed.
     */
    private void callRemove(String itemId, int position) {

        refresh.setRefreshing(true);

        // This API variant returns the body as a string, and the body is not read here.
        addDisposable(Network.getStringSuperBuyApi().deleteItem(itemId)
                             .subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe(response -> {
                                 refresh.setRefreshing(false);
                                 String message = getString(R.string.code_200_delete);
                                 ((CartAdapter) recycler.getAdapter()).remove(position);
                                 Toast.makeText(CartActivity.this, message, Toast.LENGTH_SHORT).show();
                             }, throwable -> {
                                 // On any failure the cart is reloaded so the list matches the
                                 // server again. getCart turns the spinner on synchronously, so
                                 // the next line turns it straight back off while that reload is
                                 // still running.
                                 getCart();
                                 refresh.setRefreshing(false);
                                 if(throwable instanceof HttpException) {
                                     String errMsg;
                                     switch(((HttpException) throwable).code()) {
                                         case 404:
                                             errMsg = getString(R.string.code_404_cart);
                                             break;
                                         case 401:
                                             errMsg = getString(R.string.code_401);
                                             call401();
                                             break;
                                         case 500:
                                             errMsg = getString(R.string.code_500);
                                             break;
                                         // A 200 that arrives as an HttpException gets the same
                                         // text as a successful delete.
                                         case 200:
                                             errMsg = getString(R.string.code_200_delete);
                                             break;
                                         default:
                                             errMsg = String.valueOf(((HttpException) throwable).code());
                                             break;
                                     }
                                     Toast.makeText(CartActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                                 }
                             }));

    }

    /**
     * Sends the new quantity for item.Id under the current member. On success it sets the adapter
     * row at position to qty locally instead of reloading the cart.
     */
    private void callPut(SuperBuyCartItem item, int qty, int position) {
        refresh.setRefreshing(true);
        addDisposable(Network.getStringSuperBuyApi().putItem(mApplication.getInstance().getMemberId(), qty, item.Id)
                             .subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe(response -> {
                                 refresh.setRefreshing(false);
                                 ((CartAdapter) recycler.getAdapter()).update(position, qty);
                                 Toast.makeText(CartActivity.this, R.string.code_200_update, Toast.LENGTH_SHORT).show();
                             }, throwable -> {
                                 // As in callRemove, a failed update reloads the whole cart so
                                 // that the quantity shown falls back to the server's value.
                                 getCart();
                                 refresh.setRefreshing(false);
                                 if(throwable instanceof HttpException) {
                                     String errMsg;
                                     switch(((HttpException) throwable).code()) {
                                         // 400 has its own message for this call; the list load
                                         // and remove have no case for it.
                                         case 400:
                                             errMsg = getString(R.string.code_400_update);
                                             break;
                                         case 404:
                                             errMsg = getString(R.string.code_404_product);
                                             break;
                                         case 401:
                                             errMsg = getString(R.string.code_401);
                                             call401();
                                             break;
                                         case 500:
                                             errMsg = getString(R.string.code_500);
                                             break;
                                         case 200:
                                             errMsg = getString(R.string.code_200_update);
                                             break;
                                         default:
                                             errMsg = String.valueOf(((HttpException) throwable).code());
                                             break;
                                     }
                                     Toast.makeText(CartActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                                 }
                             }));
    }

}

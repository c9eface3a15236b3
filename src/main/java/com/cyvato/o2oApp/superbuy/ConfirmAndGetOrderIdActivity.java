/*
 * Shows a read-only summary of an order before it is placed: the cart lines and totals, the
 * receiver address and the checkout options chosen on the previous screen. Everything except the
 * cart comes from the "address" and "postBody" intent extras, and without extras the screen closes
 * at once. The order button serializes postBody to JSON and posts it. The reply carries an order
 * id, which is passed to SuperCheckOutActivity. An OK result from that screen is passed back and
 * this one finishes, so the flow unwinds in one step.
 */
package com.cyvato.o2oApp.superbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.RecyclerDecoration;
import com.cyvato.o2oApp.address.struct.AddressClass;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.superbuy.adapter.CartAdapter;
import com.cyvato.o2oApp.superbuy.adapter.ConfirmCartAdapter;
import com.cyvato.o2oApp.superbuy.struct.ResponseOrderId;
import com.cyvato.o2oApp.widget.FixedGridLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit2.HttpException;

/**
 * The pull gesture is disabled in onCreate, and refresh is used only as a spinner during the one
 * cart load.
 */
public class ConfirmAndGetOrderIdActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar           toolbar;
    @BindView(R.id.refresh) SwipeRefreshLayout refresh;
    @BindView(R.id.recycler) RecyclerView       recycler;

    @BindView(R.id.subtotal) TextView subtotal;
    @BindView(R.id.discount) TextView discount;
    @BindView(R.id.total) TextView total;

    @BindView(R.id.action) TextView action;
    @BindView(R.id.get_order_id) TextView checkout;

    //address
    @BindView(R.id.receiver_gender) TextView gender;
    @BindView(R.id.receiver_name) TextView name;
    @BindView(R.id.receiver_addr) TextView address;
    @BindView(R.id.receiver_mobile) TextView mobile;
    @BindView(R.id.receiver_tel) TextView tel;

    //check out option
    @BindView(R.id.holiday_get) TextView holidayGet;
    @BindView(R.id.get_time) TextView getTime;
    @BindView(R.id.security_take) CheckBox securityTake;
    @BindView(R.id.note) TextView note;
    @BindView(R.id.pay_method) TextView payMethod;
    @BindView(R.id.invoice) TextView invoice;

    /**
     * Compared only in onActivityResult to pick out the checkout screen's result.
     */
    private int             REQUEST_CODE_CHECK_OUT = 9487;
    /**
     * Receiver address from the "address" extra; it stays null if that extra is not an
     * AddressClass.
     */
    private AddressClass ac;
    /**
     * The same map is read for display below and is later serialized unchanged as the order
     * request body.
     */
    private HashMap<String, String> postBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_and_get_order_id);
        ButterKnife.bind(this);

        // The shared toolbar action view has no use on this screen.
        action.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Turns off pull-to-refresh, so the cart is loaded only from onCreate.
        refresh.setEnabled(false);

        if(getIntent().getExtras() != null) {

            if(getIntent().getExtras().getSerializable("address") instanceof AddressClass) {
                ac = (AddressClass) getIntent().getExtras().getSerializable("address");
            }

            // Unchecked cast. The map must hold the HollidayGet, securityTake and InvoiceType keys
            // read below, because their values are compared directly.
            postBody = (HashMap<String, String>) getIntent().getExtras().getSerializable("postBody");

            // The cart load starts here and fills the list asynchronously while the rest of the
            // screen is filled in synchronously.
            getCart();

            //address
            name.setText(ac.Name);
            String genderString = "";
            if(ac.Gender != null && ac.Gender.length() > 0) {
                // "M" gives the user_profile_edit_mr text and any other non-empty value the
                // user_profile_edit_mrs text; a null or empty gender leaves the label blank.
                genderString = ac.Gender.equals("M") ? getString(R.string.user_profile_edit_mr) : getString(R.string.user_profile_edit_mrs);
            }
            gender.setText(genderString);
            // The four parts are joined with no separator between them.
            address.setText(ac.ZipCode + ac.Country + ac.Area + ac.Address);
            mobile.setText(getString(R.string.user_profile_edit_mobile) + ac.Mobile);
            tel.setText(getString(R.string.user_profile_edit_tel) + ac.Tel);

            //option
            holidayGet.setText(getString(R.string.holiday_get_title) + getString(postBody.get("HollidayGet").equals("T") ? R.string.holiday_get_pos : R.string.holiday_get_neg));
            getTime.setText(getString(R.string.get_time_title) + postBody.get("GetTime"));
            // The security-take box is shown checked and locked only when postBody holds "T"; any
            // other value hides it.
            if(postBody.get("securityTake").equals("T")) {
                securityTake.setChecked(true);
                securityTake.setEnabled(false);
            } else {
                securityTake.setVisibility(View.GONE);
            }
            note.setText(getString(R.string.get_time_memo_title) + postBody.get("Note"));
            // Always shows the credit-card text, whatever postBody holds.
            payMethod.setText(getString(R.string.pay_method_title) + getString(R.string.pay_method_credit_card));
            // "T", "F_e" and "F" select the donation, carrier and need-title texts. Any other
            // value leaves the invoice view as the layout set it.
            switch(postBody.get("InvoiceType")) {
                case "T":
                    invoice.setText(getString(R.string.invoice_title) + getString(R.string.invoice_donation));
                    break;
                case "F_e":
                    invoice.setText(getString(R.string.invoice_title) + getString(R.string.invoice_carrier));
                    break;
                case "F":
                    invoice.setText(getString(R.string.invoice_title) + getString(R.string.invoice_need_title));
                    break;
            }

        } else {
            // Without extras there is nothing to confirm, so the screen closes.
            finish();
        }

    }

    @OnClick(R.id.cancel_btn)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.get_order_id)
    public void getOrderId() {
        // Gson writes the map as a flat JSON object whose members are its keys with string values.
        String jsonPostBody = new Gson().toJson(postBody);
        sendPost(jsonPostBody);
    }

    /**
     * Loads the cart once for the current member into a one-column list. The adapter is also given
     * the subtotal, discount and total views.
     */
    private void getCart() {
        refresh.setRefreshing(true);

        addDisposable(Network.getSuperBuyApi().getCartList(mApplication.getInstance().getMemberId())
                             .subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe(cartItems -> {
                                 if(recycler.getAdapter() == null) {
                                     // A grid with one column gives a vertical list with one item
                                     // per row.
                                     recycler.setLayoutManager(new FixedGridLayoutManager(this, 1, FixedGridLayoutManager.VERTICAL, false));
                                     recycler.addItemDecoration(new RecyclerDecoration(this));
                                     recycler.setAdapter(new ConfirmCartAdapter().dataSet(cartItems).addTotalWidgets(subtotal, discount, total).create());

                                 } else {
                                     ((CartAdapter) recycler.getAdapter()).updateDataSet(cartItems);
                                 }
                                 refresh.setRefreshing(false);
                             }, throwable -> {
                                 refresh.setRefreshing(false);
                                 if(throwable instanceof HttpException) {
                                     String errMeg;
                                     switch(((HttpException) throwable).code()) {
                                         case 404:
                                             errMeg = getString(R.string.code_404_cart_list);
                                             break;
                                         case 401:
                                             call401();
                                             // For 401 this screen shows the bare code, not a
                                             // text, after call401 has run.
                                             errMeg = String.valueOf(((HttpException) throwable).code());
                                             break;
                                         case 500:
                                             errMeg = getString(R.string.code_500);
                                             break;
                                         default:
                                             errMeg = String.valueOf(((HttpException) throwable).code());
                                             break;
                                     }
                                     Toast.makeText(ConfirmAndGetOrderIdActivity.this, errMeg, Toast.LENGTH_SHORT).show();
                                 } else {
                                     // Failures that are not HTTP errors, such as I/O errors, get
                                     // a generic message here.
                                     Toast.makeText(ConfirmAndGetOrderIdActivity.this, R.string.request_reset_server_fail, Toast.LENGTH_SHORT).show();
                                 }

                             }));
    }

    /**
     * Posts the order JSON. The order button is disabled first so that a second tap cannot send
     * the order again. It is re-enabled only on failure and stays disabled after success.
     */
    private void sendPost(String jsonPostBody) {

        checkout.setEnabled(false);
        addDisposable(Network.getStringSuperBuyApi().getOrderId(jsonPostBody)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(s -> {

                    Toast.makeText(this, R.string.code_200_create, Toast.LENGTH_SHORT).show();

                    Gson gson = new Gson();
                    Type type = new TypeToken<ResponseOrderId>() {
                    }.getType();
                    // The reply body is parsed as ResponseOrderId, and only its OrderId is passed
                    // on, under the "orderID" extra.
                    ResponseOrderId response = gson.fromJson(s, type);
                    Bundle b = new Bundle();
                    b.putString("orderID", response.OrderId);
                    startActivityForResult(new Intent(this, SuperCheckOutActivity.class).putExtras(b), REQUEST_CODE_CHECK_OUT);

               }, throwable -> {
                    checkout.setEnabled(true);
                   // A failure that is not an HttpException only re-enables the button and shows
                   // no message.
                   if(throwable instanceof HttpException) {
                       String errorMessage;
                       switch(((HttpException) throwable).code()) {
                           case 401:
                               errorMessage = getString(R.string.code_401);
                               call401();
                               break;
                           case 500:
                               errorMessage = getString(R.string.code_500);
                               break;
                           default:
                               throwable.printStackTrace();
                               errorMessage = String.valueOf(((HttpException) throwable).code());
                               break;
                       }

                       Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                   }
               }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As in CartActivity, only an OK result from checkout is passed up, and this screen then
        // closes.
        if(requestCode == REQUEST_CODE_CHECK_OUT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

/*
 * Exercises the cart and the checkout chain against the stub server, checking both what each
 * screen shows and what the server's cart and order data hold afterwards. Each test signs a member
 * in through the user API, builds the first screen, and builds each following screen from the
 * intent Robolectric recorded the previous one starting. Results go back by hand with
 * receiveResult. checkOut fills toOptions, toConfirm and toPay while walking the chain, and
 * paidOrderUnwindsToTheCart uses them to return each result to the request that started that
 * screen.
 */
package com.cyvato.o2oApp.superbuy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyvato.o2oApp.CyvaToLoginActivity;
import com.cyvato.o2oApp.MainActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.StubServerTest;
import com.cyvato.o2oApp.address.AddressListActivity;
import com.cyvato.o2oApp.address.struct.AddressClass;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart and the checkout chain: options, confirm and order, card payment.
 */
public class CheckoutTest extends StubServerTest {

    /**
     * Set by openCart; checkOut also returns it as the first of its four screens.
     */
    private CartActivity cart;
    /** The intents each screen of the chain was started with. */
    private Intent toOptions, toConfirm, toPay;

    /** Signs the member in as the login screen does. */
    static void login(String mail, String password) {
        // ProductPageTest calls this too. blockingFirst waits for the login answer, so the
        // member's data is stored before any screen is built.
        mApplication.getInstance().updateUserInfo(Network.getUserApi().login(mail, password, "superbuy").blockingFirst().data);
    }

    /** Opens the cart as the Home toolbar does, signed in as amy (cart: 1 oolong tea at 880, 2 bamboo baskets at 650). */
    private void openCart(String mail, String password) {
        login(mail, password);
        cart = Robolectric.buildActivity(CartActivity.class, new Intent(mApplication.getInstance(), CartActivity.class)).setup().get();
        // Both conditions mark the end of the first load: an adapter alone does not show the
        // loaded rows are in place.
        waitFor(() -> cart.recycler.getAdapter() != null && !cart.refresh.isRefreshing());
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, so the
        // row is scrolled to first and the main looper run until layout binds it.
        cart.recycler.scrollToPosition(position);
        waitFor(() -> cart.recycler.findViewHolderForAdapterPosition(position) != null);
        return cart.recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view and runs the main looper, which lets ButterKnife take the next tap. */
    public static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String price(int value) {
        // Expected prices use the app's own format string, so they match whatever the resource
        // lays out around the number.
        return String.format(cart.getString(R.string.price), value);
    }

    private List<JsonObject> serverCart() {
        // Member 1001 is the member signed in with the first login; its server cart starts with
        // the tea and the baskets.
        return server.checkout.carts.get("1001");
    }

    private static AlertDialog dialog() {
        // ShadowDialog keeps the most recently shown dialog; the cast relies on it being the
        // support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the quantity picker of a row and picks a value as a user would. */
    private void pick(int position, int value) {
        tap(row(position).findViewById(R.id.buy_num_picker));
        // No scroll gestures are played: the test sets the picker's value and then confirms with
        // the positive button.
        NumberPicker picker = dialog().findViewById(R.id.picker);
        picker.setValue(value);
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    // tall enough for every row, so the total row is on screen when an item leaves
    @Test
    @Config(qualifiers = "h800dp")
    public void cartListsItemsChangesQuantityRemovesAndContinuesShopping() {
        openCart("amy@example.com", "secret123");
        // Header row with the first item, the second item, subtotal, total and notice rows.
        assertEquals(5, cart.recycler.getAdapter().getItemCount());
        assertEquals("High mountain oolong tea", text(row(0), R.id.name));
        assertEquals("2", text(row(1), R.id.buy_num));
        // Subtotal 2180 is 880 for the tea plus 2 × 650 for the baskets; with the 100 discount the
        // total is 2080.
        assertEquals(price(2180), text(row(3), R.id.subtotal));
        assertEquals(price(100), text(row(3), R.id.discount));
        assertEquals(price(2080), text(row(3), R.id.total));

        // Row 1 is the baskets, which are also entry 1 of the server cart, so that entry's Num
        // must become 4.
        pick(1, 4);
        // The server takes the change before the app hears back: wait for both.
        waitFor(() -> serverCart().get(1).get("Num").getAsInt() == 4 && text(row(1), R.id.buy_num).equals("4"));

        tap(row(0).findViewById(R.id.remove));
        // Removal asks for confirmation. Afterwards the server cart holds one item and the list
        // drops from five rows to four.
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> serverCart().size() == 1 && cart.recycler.getAdapter().getItemCount() == 4);

        // After the removal, row 1's action leads home; FLAG_ACTIVITY_CLEAR_TOP brings back an
        // existing Main screen instead of stacking a new one.
        tap(row(1).findViewById(R.id.action));
        Intent home = shadowOf(cart).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // the total row, laid out anew after the removal, shows the new sums and checks out
        assertEquals(price(2500), text(row(2), R.id.total));
        // The total of 2500 is four baskets at 650 (2600) less the 100 discount. Checkout is
        // started for a result, which the paid test uses to close the cart.
        tap(row(2).findViewById(R.id.action));
        assertEquals(GetShipmentPaymentOptionActivity.class.getName(),
                shadowOf(cart).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void quantityStaysWithinTheProductLimits() {
        // The bamboo basket has BuyMaxNum 10, so with BuyLimitNum 4 the picker must stop at the
        // smaller of the two.
        server.shop.products.get("P1009").addProperty("BuyLimitNum", 4);
        openCart("amy@example.com", "secret123");
        tap(row(1).findViewById(R.id.buy_num_picker));
        NumberPicker picker = dialog().findViewById(R.id.picker);
        // Bamboo basket: BuyMaxNum 10, BuyLimitNum 4.
        assertEquals(1, picker.getMinValue());
        assertEquals(4, picker.getMaxValue());
        dialog().dismiss();

        // The shop lowers the limit meanwhile: the server refuses 4 and the cart reloads.
        server.shop.products.get("P1009").addProperty("BuyMaxNum", 3);
        // The cart still holds the limits it loaded, so the picker takes 4, while the server now
        // allows only 3. The server refuses, its entry keeps 2, and the app shows the update error
        // and reloads.
        pick(1, 4);
        waitFor(() -> cart.getString(R.string.code_400_update).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, serverCart().get(1).get("Num").getAsInt());
        // The row is read only after the reload ends, so it shows the server's 2 and not the 4
        // that was picked.
        waitFor(() -> !cart.refresh.isRefreshing());
        assertEquals("2", text(row(1), R.id.buy_num));
    }

    @Test
    public void emptyCartGoesBackHome() {
        // This member's server cart is empty, so only the total and notice rows remain, and the
        // action reads back_to_home.
        openCart("ben@example.com", "benpass99");
        // Total and notice rows only.
        assertEquals(2, cart.recycler.getAdapter().getItemCount());
        assertEquals(cart.getString(R.string.back_to_home), text(row(0), R.id.action));
        tap(row(0).findViewById(R.id.action));
        assertEquals(MainActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredKeyOpensLogin() {
        login("amy@example.com", "secret123");
        // Emptying the server's key table makes the stored X-Key unknown, so the cart request gets
        // a 401.
        server.users.byApiKey.clear();
        // Built without an intent, as the cart only needs the stored login.
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> cart.getString(R.string.code_401).equals(ShadowToast.getTextOfLatestToast()));
        Intent login = shadowOf(cart).getNextStartedActivity();
        assertEquals(CyvaToLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told by the "401" extra that it was opened because the key expired.
        assertTrue(login.getBooleanExtra("401", false));
    }

    /** Checkout from the cart: the options screen, started for a result. */
    private GetShipmentPaymentOptionActivity options() {
        openCart("amy@example.com", "secret123");
        // Row 3 of the five-row cart is the total row, whose action starts checkout.
        tap(row(3).findViewById(R.id.action));
        toOptions = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals(GetShipmentPaymentOptionActivity.class.getName(), toOptions.getComponent().getClassName());
        return Robolectric.buildActivity(GetShipmentPaymentOptionActivity.class, toOptions).setup().get();
    }

    /** Picks amy's second address (Idx 2) in the address book's pick mode. */
    private void pickAddress(GetShipmentPaymentOptionActivity options) {
        tap(options.findViewById(R.id.pick_address));
        Intent pick = shadowOf(options).getNextStartedActivityForResult().intent;
        // IS_REQUEST puts the address book in pick mode: a row tap finishes it with a result
        // instead of opening the edit form.
        assertTrue(pick.getBooleanExtra(AddressListActivity.IS_REQUEST, false));
        AddressListActivity book = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        RecyclerView list = book.findViewById(R.id.recycler);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(book.isFinishing());
        // Robolectric does not deliver results between built activities, so the book's result code
        // and intent are passed to the options screen by hand.
        shadowOf(options).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
    }

    /** The options as chosen in the options test, sent on to the confirm screen. */
    private Intent chooseOptions(GetShipmentPaymentOptionActivity options) {
        pickAddress(options);
        options.holidayGet.setChecked(true);
        options.getTime.check(R.id.get_time_afternoon);
        options.securityTake.setChecked(true);
        options.note.setText("Ring twice");
        options.invoice.check(R.id.invoice_carrier);
        tap(options.findViewById(R.id.next));
        // Also kept in toConfirm, for the result the paid test later returns to the options
        // screen.
        return toConfirm = shadowOf(options).getNextStartedActivityForResult().intent;
    }

    @Test
    public void optionsNeedAnAddressAndSendThePostBody() {
        GetShipmentPaymentOptionActivity options = options();
        // With no address chosen, Next only shows a toast and starts nothing.
        tap(options.findViewById(R.id.next));
        assertEquals(options.getString(R.string.choose_address), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(options).getNextStartedActivityForResult());

        Intent confirm = chooseOptions(options);
        assertEquals("David Chen", options.name.getText().toString());
        assertEquals(ConfirmAndGetOrderIdActivity.class.getName(), confirm.getComponent().getClassName());
        // The chosen address travels as a serialized AddressClass, and its Idx is repeated as a
        // string in postBody.
        assertEquals(2, ((AddressClass) confirm.getSerializableExtra("address")).Idx);
        HashMap<String, String> body = new HashMap<>();
        body.put("HollidayGet", "T");
        body.put("GetTime", options.getString(R.string.get_time_afternoon));
        body.put("securityTake", "T");
        body.put("Note", "Ring twice");
        body.put("InvoiceType", "F_e");
        body.put("Idx", "2");
        // postBody must hold exactly these six keys, each with the value its option gives.
        assertEquals(body, confirm.getSerializableExtra("postBody"));
    }

    /** The confirm screen of the chosen options, with the cart loaded. */
    private ConfirmAndGetOrderIdActivity confirm(GetShipmentPaymentOptionActivity options) {
        ConfirmAndGetOrderIdActivity confirm = Robolectric.buildActivity(ConfirmAndGetOrderIdActivity.class, chooseOptions(options)).setup().get();
        // The confirm screen loads the cart on its own; waiting until its refresh ends keeps the
        // total from being read early.
        waitFor(() -> confirm.recycler.getAdapter() != null && !confirm.refresh.isRefreshing());
        return confirm;
    }

    @Test
    public void confirmShowsTheOrderAndPlacesIt() {
        ConfirmAndGetOrderIdActivity confirm = confirm(options());
        // The confirm total matches the cart total, 2180 less the 100 discount.
        assertEquals(price(2080), confirm.total.getText().toString());
        assertEquals("David Chen", confirm.name.getText().toString());
        // Each label stands apart from its value.
        assertTrue(confirm.mobile.getText().toString().startsWith("Mobile: 09"));
        assertEquals("Holiday delivery: Yes", confirm.holidayGet.getText().toString());
        assertEquals("Note: Ring twice", confirm.note.getText().toString());
        assertEquals("Invoice: E-invoice carrier", confirm.invoice.getText().toString());
        assertTrue(confirm.securityTake.isChecked());

        tap(confirm.findViewById(R.id.get_order_id));
        // The order is created on another thread, so peek waits without taking the intent, and the
        // next line takes it.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(SuperCheckOutActivity.class.getName(), pay.getComponent().getClassName());
        // The orderID extra is the key of the server's order record, which stays unpaid until
        // payment.
        JsonObject order = server.checkout.orders.get(pay.getStringExtra("orderID"));
        assertEquals(2080, order.get("Total").getAsInt());
        assertEquals("David Chen", order.getAsJsonObject("Address").get("Name").getAsString());
        assertFalse(order.get("Paid").getAsBoolean());

        tap(confirm.findViewById(R.id.cancel_btn));
        assertTrue(confirm.isFinishing());
    }

    /** Plays the browser on the payment page: sends its card form and finishes the page it leads to. */
    private static void payOnPage(SuperCheckOutActivity pay) throws IOException {
        // Robolectric's WebView only records the URL it is asked to load, so the test posts the
        // card form itself.
        String url = shadowOf(pay.webview).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write("CardNo=4000000000000002".getBytes());
        try (InputStream in = c.getInputStream()) {
            // A \A delimiter makes Scanner return the whole body as one token; the match takes the
            // target after "url=".
            Matcher to = Pattern.compile("url=([^\"]+)").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue(to.find());
            // A relative target is resolved against the page URL, and onPageFinished is then
            // called with it on the activity's own WebViewClient.
            shadowOf(pay.webview).getWebViewClient().onPageFinished(pay.webview, new URL(new URL(url), to.group(1)).toString());
        }
    }

    /** Walks from the cart to the payment page and pays there; returns the four screens. */
    private Activity[] checkOut() throws IOException {
        GetShipmentPaymentOptionActivity options = options();
        ConfirmAndGetOrderIdActivity confirm = confirm(options);
        tap(confirm.findViewById(R.id.get_order_id));
        waitFor(() -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
        toPay = shadowOf(confirm).getNextStartedActivityForResult().intent;
        SuperCheckOutActivity pay = Robolectric.buildActivity(SuperCheckOutActivity.class, toPay).setup().get();
        // The payment page is the server's Payment/ path followed by the order id.
        assertEquals(server.url() + "Payment/" + toPay.getStringExtra("orderID"), shadowOf(pay.webview).getLastLoadedUrl());
        payOnPage(pay);
        return new Activity[] {cart, options, confirm, pay};
    }

    @Test
    public void unpaidOrderKeepsTheCart() throws IOException {
        Activity[] screens = checkOut();
        assertFalse(screens[3].isFinishing());
        // Each test gets a fresh server, so this first order is number 1. With payment left off,
        // the page stays open, the order stays unpaid and the cart keeps its two items.
        assertFalse(server.checkout.orders.get("1").get("Paid").getAsBoolean());
        assertEquals(2, serverCart().size());
    }

    @Test
    public void paidOrderUnwindsToTheCart() throws IOException {
        // Tells the stub server to accept the payment, so the page that follows reports success.
        server.checkout.paid = true;
        Activity[] screens = checkOut();
        Intent[] started = {toOptions, toConfirm, toPay};
        // Each screen hands RESULT_OK to the one that started it, which closes in turn.
        for (int i = 3; i > 0; i--) {
            // Trace: at i = 3 the pay screen must be finishing with RESULT_OK, which goes to
            // confirm through toPay; i = 2 and i = 1 then go from confirm to options and from
            // options to the cart.
            assertTrue(screens[i].isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screens[i]).getResultCode());
            shadowOf(screens[i - 1]).receiveResult(started[i - 1], Activity.RESULT_OK, null);
        }
        // The last result reaches the cart, which then closes; on the server the order is paid and
        // the cart emptied.
        assertTrue(cart.isFinishing());
        assertTrue(server.checkout.orders.get("1").get("Paid").getAsBoolean());
        assertTrue(serverCart().isEmpty());
    }
}

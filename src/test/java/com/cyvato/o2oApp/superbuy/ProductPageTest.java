/*
 * Tests the product page and the favourites list against the stub server. Pages are reached as a
 * user reaches them, from the Home grid or the Member tab's services, by building each next
 * activity from the intent the previous one recorded. Assertions compare the shown text with the
 * server's product, cart and kept data, and the kept set of member 1001 is edited directly to set
 * up cases. A guest who bookmarks, adds to the cart or opens the toolbar cart is sent to the login
 * screen.
 */
package com.cyvato.o2oApp.superbuy;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyvato.o2oApp.CyvaToLoginActivity;
import com.cyvato.o2oApp.InAppBrowserActivity;
import com.cyvato.o2oApp.MainActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.StubServerTest;
import com.cyvato.o2oApp.mApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page (bookmark, quantity, cart, links) and the member's favourites list.
 */
public class ProductPageTest extends StubServerTest {

    /**
     * Set by openFromHome and by the favourites test, whose started intents are read from it.
     */
    private MainActivity main;

    private static String str(int id) {
        return mApplication.getInstance().getString(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Set<String> kept() {
        // The server's kept products for member 1001, read and changed in place to set up and
        // check cases.
        return server.keep.kept.get("1001");
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first because a position without a bound holder gives null; the wait then lets
        // layout bind it.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the product at the given place of the Home grid, as a tap on it does. */
    private ProductActivity openFromHome(int position) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recycler);
        // Waits until the grid holds more items than the position, so the tapped row exists.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > position);
        row(grid, position).performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    private static ProductActivity open(Intent intent) {
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // The page's refresh ending marks the product as loaded, so its fields can be read.
        waitFor(() -> !page.refresh.isRefreshing());
        return page;
    }

    private static void click(ProductActivity page, int id) {
        page.findViewById(id).performClick();
        // lets the debouncing click listener take the next tap
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Intent next(ProductActivity page, Class<?> cls) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call checks a
        // different start.
        Intent i = shadowOf(page).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void productPageShowsTheProductBookmarksAndAddsToCart() {
        CheckoutTest.login("amy@example.com", "secret123");
        ProductActivity page = openFromHome(0);
        View root = page.getWindow().getDecorView();
        assertEquals("Pineapple cake box", text(root, R.id.name));
        assertEquals(String.format(str(R.string.price), 360), text(root, R.id.price));
        assertEquals("Bakery", text(root, R.id.product_line_name));
        // The quantity starts at 1, and the label reads add because the product is not yet kept.
        assertEquals("1", text(root, R.id.buy_num));
        assertTrue(text(root, R.id.detail).contains("pineapple filling"));
        assertEquals(str(R.string.btn_add_bookmark), text(root, R.id.keep_btn));

        // Clicks go to btn_add_bookmark while the label is read from keep_btn. The label changes
        // only once the server has answered, so each click waits for it and then checks the kept
        // set.
        click(page, R.id.btn_add_bookmark);
        waitFor(() -> text(root, R.id.keep_btn).equals(str(R.string.btn_remove_bookmark)));
        assertTrue(kept().contains("P1001"));
        click(page, R.id.btn_add_bookmark);
        waitFor(() -> text(root, R.id.keep_btn).equals(str(R.string.btn_add_bookmark)));
        assertFalse(kept().contains("P1001"));

        click(page, R.id.btn_add_cart);
        waitFor(() -> str(R.string.code_200_create).equals(ShadowToast.getTextOfLatestToast()));
        // The new cart entry is the last one in member 1001's server cart.
        JsonObject added = server.checkout.carts.get("1001").get(server.checkout.carts.get("1001").size() - 1);
        assertEquals("P1001", added.get("ProId").getAsString());
        assertEquals(1, added.get("Num").getAsInt());

        // the story link opens the in-app browser; the toolbar cart opens the cart
        click(page, R.id.story);
        assertEquals("https://www.shop.example/story/P1001.html", next(page, InAppBrowserActivity.class).getStringExtra("url"));
        ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).getActionView().performClick();
        // The cart entry is an action view in the toolbar menu, so its view is clicked directly.
        next(page, CartActivity.class);
    }

    @Test
    public void quantityStaysWithinTheProductsLimits() {
        CheckoutTest.login("ben@example.com", "benpass99");
        // Cabbage: 2 to 6 a time
        ProductActivity page = openFromHome(5);
        View root = page.getWindow().getDecorView();
        // The quantity starts at the product's minimum of 2 instead of 1.
        assertEquals("2", text(root, R.id.buy_num));

        click(page, R.id.buy_num_picker);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.picker);
        assertEquals(2, picker.getMinValue());
        assertEquals(6, picker.getMaxValue());
        assertEquals(2, picker.getValue());
        picker.setValue(5);
        // NumberPicker.setValue does not notify the change listener, so the test calls it with the
        // old value 2 and the new value 5, as a scroll would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 2, 5);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming copies the picked 5 to the page, and the cart request below sends it.
        assertEquals("5", text(root, R.id.buy_num));

        click(page, R.id.btn_add_cart);
        waitFor(() -> str(R.string.code_200_create).equals(ShadowToast.getTextOfLatestToast()));
        // The second member's cart starts empty on a fresh server, so the new entry is at index 0.
        JsonObject added = server.checkout.carts.get("1002").get(0);
        assertEquals("P1006", added.get("ProId").getAsString());
        assertEquals(5, added.get("Num").getAsInt());
    }

    @Test
    public void aProductNotForSaleIsNotSentToTheCart() {
        CheckoutTest.login("amy@example.com", "secret123");
        // BuyMaxNum 0 marks the product as not for sale.
        server.shop.products.get("P1001").addProperty("BuyMaxNum", 0);
        int before = server.checkout.carts.get("1001").size();
        ProductActivity page = openFromHome(0);
        click(page, R.id.btn_add_cart);
        // The toast appears straight after the click, with no server reply to wait for.
        assertEquals(str(R.string.buy_quantity_0), ShadowToast.getTextOfLatestToast());
        // Leaves half a second for any request, so the unchanged cart size shows none was sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(before, server.checkout.carts.get("1001").size());
    }

    @Test
    public void aPageOpenedWithoutAProductCloses() {
        // With no product in its intent, the page finishes during setup.
        assertTrue(Robolectric.buildActivity(ProductActivity.class).setup().get().isFinishing());
    }

    @Test
    public void favouritesRowsShownAgainForOtherProductsShowTheirOwnLineAndPrice() {
        CheckoutTest.login("amy@example.com", "secret123");
        kept().clear();
        kept().add("P1005");
        // The kept set now lists the coffee, P1005, before P1003.
        kept().add("P1003");
        KeepListActivity keep = Robolectric.buildActivity(KeepListActivity.class).setup().get();
        RecyclerView list = keep.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && !keep.refresh.isRefreshing());
        // Binds the second row as well, so after the reorder both holders are reused for other
        // products.
        row(list, 1);
        // the coffee is unkept and kept again elsewhere, so a pull lists it last
        kept().remove("P1005");
        kept().add("P1005");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(keep.refresh, "mListener")).onRefresh();
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, as a pull does.
        waitFor(() -> !keep.refresh.isRefreshing());
        assertEquals("Tea garden", text(row(list, 0), R.id.product_line_name));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.product_line_name).getVisibility());
        assertEquals("Drip coffee pack", text(row(list, 1), R.id.name));
        // The coffee row must show its own name and an empty price, not values left from the
        // product it showed before.
        assertEquals("", text(row(list, 1), R.id.price));
    }

    @Test
    public void aGuestIsSentToLoginToBookmarkOrBuy() {
        // No login: every action that needs a member must open the login screen.
        ProductActivity page = openFromHome(0);
        for (int id : new int[]{R.id.btn_add_bookmark, R.id.btn_add_cart}) {
            click(page, id);
            next(page, CyvaToLoginActivity.class);
        }
        ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).getActionView().performClick();
        next(page, CyvaToLoginActivity.class);
    }

    @Test
    public void favouritesListRemovesAndDropsAProductUnkeptOnItsPage() {
        CheckoutTest.login("amy@example.com", "secret123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_member);
        // Runs the looper so the Member tab's service list is laid out before row 1 is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        row(main.findViewById(R.id.services), 1).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(KeepListActivity.class.getName(), toList.getComponent().getClassName());
        KeepListActivity keep = Robolectric.buildActivity(KeepListActivity.class, toList).setup().get();
        RecyclerView list = keep.findViewById(R.id.recycler);
        View empty = keep.findViewById(R.id.empty);
        waitFor(() -> list.getAdapter() != null && !keep.refresh.isRefreshing());
        // Member 1001 starts with two kept products on a fresh server.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("High mountain oolong tea", text(row(list, 0), R.id.name));
        assertEquals("Clay teapot", text(row(list, 1), R.id.name));
        assertEquals(View.GONE, empty.getVisibility());

        // The remove button is kept so the same view can be clicked again while its row leaves.
        View removed = row(list, 0).findViewById(R.id.remove);
        removed.performClick();
        // runs the main looper a task at a time, up to the row's removal and not its new layout
        long end = System.currentTimeMillis() + 10000;
        // Runs one task at a time until the count drops, stopping before the new layout; isIdle
        // avoids running an empty queue.
        while (list.getAdapter().getItemCount() != 1 && System.currentTimeMillis() < end) {
            if (!shadowOf(android.os.Looper.getMainLooper()).isIdle()) shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // a second tap on the row on its way out does nothing
        removed.performClick();
        // Once no adapter updates are pending, a count still at 1 shows the second tap removed
        // nothing.
        waitFor(() -> !list.hasPendingAdapterUpdates());
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(kept().contains("P1003"));

        // The remaining row opens its page, which shows remove because the product is still kept.
        row(list, 0).performClick();
        Intent toPage = shadowOf(keep).getNextStartedActivity();
        ProductActivity page = open(toPage);
        assertEquals(str(R.string.btn_remove_bookmark), text(page.getWindow().getDecorView(), R.id.keep_btn));
        click(page, R.id.btn_add_bookmark);
        waitFor(() -> text(page.getWindow().getDecorView(), R.id.keep_btn).equals(str(R.string.btn_add_bookmark)));
        // Unkeeping on the page empties the server's kept set.
        assertTrue(kept().isEmpty());
        page.finish();
        // Robolectric does not pass results between built activities, so the page's result goes to
        // the list by hand; the list then drops the product and shows its empty view.
        shadowOf(keep).receiveResult(toPage, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}

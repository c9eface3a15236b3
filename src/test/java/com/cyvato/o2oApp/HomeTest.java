/*
 * Starts MainActivity against the stub server, in the default configuration or in zh-rTW, and
 * checks the home product grid and its paging and headers, the bottom navigation's effect on the
 * toolbar and fragments, and the update prompt. Its package-private static helpers are also
 * imported by CatalogueTest. startMain builds a fully set-up activity, homeGrid finds the list in
 * the fragment tagged HOME, and item scrolls a row into view and returns it. started and opened
 * pick an intent of a given class from the activity's queue of launches.
 */
package com.cyvato.o2oApp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.cyvato.o2oApp.superbuy.ProductActivity;
import com.cyvato.o2oApp.superbuy.struct.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home screen as the app starts it: the product grid, the bottom navigation and the version check.
 */
public class HomeTest extends StubServerTest {

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static RecyclerView homeGrid(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("HOME").getView().findViewById(R.id.recycler);
    }

    static int count(RecyclerView r) {
        // 0 until an adapter is attached, so waits can poll it from the start.
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /** The row at the position, scrolled into view. */
    static View item(RecyclerView r, int position) {
        // Scrolls only when the holder is absent; the wait then lets layout bind the row, since
        // the scroll takes effect on the next layout pass.
        if (r.findViewHolderForAdapterPosition(position) == null) r.scrollToPosition(position);
        waitFor(() -> r.findViewHolderForAdapterPosition(position) != null);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(int id) {
        return mApplication.getInstance().getString(id);
    }

    /** The next started intent for the class, passing over others (such as permission requests). */
    static Intent started(BaseActivity a, Class<?> cls) {
        // Every intent read is consumed, including the ones skipped; those with no component, such
        // as permission requests, never match.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    static Product opened(BaseActivity a) {
        // The product travels as a Serializable extra named product.
        return (Product) started(a, ProductActivity.class).getSerializableExtra("product");
    }

    @Test
    public void homeGridPagesThroughCategory558AndOpensTheProduct() {
        MainActivity a = startMain();
        RecyclerView grid = homeGrid(a);
        // Pages of 6: the first gives 6, each far scroll loads another (12, then 14 with a last
        // page of 2), and one more scroll only brings the not-found toast.
        waitFor(() -> count(grid) == 6);
        assertEquals("Pineapple cake box", ((TextView) item(grid, 0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, item(grid, 0).findViewById(R.id.buy).getVisibility());
        grid.scrollBy(0, 20000);
        waitFor(() -> count(grid) == 12);
        grid.scrollBy(0, 20000);
        waitFor(() -> count(grid) == 14);
        grid.scrollBy(0, 20000);
        waitFor(() -> text(R.string.code_404_product_list).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, count(grid));
        item(grid, 1).performClick();
        // Row 1 is P1002.
        assertEquals("P1002", opened(a).Id);
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void zhHomeShowsFourNewAndEightHotUnderHeaders() {
        MainActivity a = startMain();
        RecyclerView grid = homeGrid(a);
        waitFor(() -> count(grid) == 14);
        assertEquals(text(R.string.category_new), ((TextView) item(grid, 0)).getText().toString());
        // The header at 0 spans both columns, and products under zh-rTW show no buy button.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        assertEquals(View.GONE, item(grid, 1).findViewById(R.id.buy).getVisibility());
        // Row 5 is the hot header: the new header at 0 plus four new products at rows 1 to 4.
        assertEquals(text(R.string.category_hot), ((TextView) item(grid, 5)).getText().toString());

        // A header opens nothing; a product opens its page.
        while (shadowOf(a).getNextStartedActivity() != null) ;
        // With the queue drained just above, the null check sees only what the header click
        // started.
        item(grid, 5).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        item(grid, 6).performClick();
        assertEquals("P1003", opened(a).Id);
    }

    @Test
    public void anEmptyFirstPageTellsThereAreNoProducts() {
        // Removes category 558 from every product, so the first page comes back empty.
        server.shop.products.values().forEach(p -> p.getAsJsonArray("Cat").remove(new com.google.gson.JsonPrimitive(558)));
        MainActivity a = startMain();
        waitFor(() -> text(R.string.code_404_product_list).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(homeGrid(a)));
    }

    @Test
    public void bottomNavigationSwitchesContentTitleAndToolbarItems() {
        MainActivity a = startMain();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        Menu menu = toolbar.getMenu();
        int[][] tabs = {
                // tab, title, shown view, then search, order, cart, notification visible
                {R.id.nav_home, R.string.app_name, R.id.container, 1, 0, 1, 1},
                {R.id.nav_recommend, R.string.nav_recommend, R.id.channel_pager, 0, 0, 0, 0},
                {R.id.nav_opendata, R.string.nav_opendata, R.id.opendate_pager, 0, 0, 0, 0},
                {R.id.nav_experience, R.string.nav_experience, R.id.container, 0, 1, 0, 0},
                {R.id.nav_member, R.string.nav_member, R.id.container, 0, 0, 0, 0},
                {R.id.nav_home, R.string.app_name, R.id.container, 1, 0, 1, 1}};
        for (int[] t : tabs) {
            a.findViewById(t[0]).performClick();
            // Idling lets the tab's fragment transaction and toolbar update run before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(text(t[1]), toolbar.getTitle().toString());
            assertEquals(View.VISIBLE, a.findViewById(t[2]).getVisibility());
            int[] items = {R.id.action_search, R.id.action_order, R.id.action_cart, R.id.action_notification};
            // 1 in the table means the item must be visible.
            for (int i = 0; i < 4; i++) assertEquals(t[3 + i] == 1, menu.findItem(items[i]).isVisible());
        }
        // Leaving a tab hides its fragment rather than removing it, so MEM still exists but is
        // hidden.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("MEM").isHidden());
        assertFalse(a.getSupportFragmentManager().findFragmentByTag("HOME").isHidden());
    }

    @Test
    public void aNewerVersionOffersTheStorePage() {
        // The stub server reports version 16, which the test takes as newer than the installed
        // app.
        server.shop.version = 16;
        MainActivity a = startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.new_version_available), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        while (shadowOf(a).getNextStartedActivity() != null) ;
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The intent queue was drained above, so the next intent is the one started by the
        // positive button.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The positive button opens the app's store page with a view intent.
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.cyvato.o2oApp", i.getDataString());
    }
}

/*
 * Drives MainActivity under the zh-rTW qualifier against the stub server from StubServerTest. It
 * uses HomeTest's static helpers to find rows, count adapter items and pick started intents.
 * openDrawer opens the side drawer and waits for its four main categories. openTea builds on it:
 * it clicks the Drinks category and then the Tea sub-category, checks the launch extras and builds
 * a ProductListActivity from that intent. Every test starts its own MainActivity, and the buying
 * test logs a user in part-way through and then reads the server's checkout carts.
 */
package com.cyvato.o2oApp;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.superbuy.ProductListActivity;
import com.cyvato.o2oApp.superbuy.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.cyvato.o2oApp.HomeTest.count;
import static com.cyvato.o2oApp.HomeTest.homeGrid;
import static com.cyvato.o2oApp.HomeTest.item;
import static com.cyvato.o2oApp.HomeTest.opened;
import static com.cyvato.o2oApp.HomeTest.started;
import static com.cyvato.o2oApp.HomeTest.startMain;
import static com.cyvato.o2oApp.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing the shop: the category drawer, a sub-category's product list and search.
 */
@Config(qualifiers = "zh-rTW")
public class CatalogueTest extends StubServerTest {

    /**
     * Reads the name label of a product row; item scrolls the row into view first, so positions
     * off screen work too.
     */
    private static String name(RecyclerView grid, int position) {
        return ((TextView) item(grid, position).findViewById(R.id.name)).getText().toString();
    }

    /** Opens the drawer with its toggle (unless open), and waits for the main categories. */
    private static RecyclerView openDrawer(MainActivity a) {
        // Waiting for the four rows (the home entry at 0, then the categories) makes sure the list
        // is filled before the drawer is opened.
        RecyclerView categories = a.findViewById(R.id.category);
        waitFor(() -> count(categories) == 4);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The navigation toggle is an ImageButton child of the toolbar; the open state is checked
        // before each child, so a drawer that is already open is left alone.
        for (int i = 0; i < toolbar.getChildCount() && !drawer.isDrawerOpen(GravityCompat.START); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        // Robolectric draws no frames, so the drawer's slide is stepped here.
        waitFor(() -> {
            // Each call moves the drawer's settle on by one step; the wait repeats it until the
            // drawer counts as open.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        return categories;
    }

    /** The product list of the Tea sub-category, opened from the drawer. */
    private static ProductListActivity openTea(MainActivity a) {
        // Position 2 is Drinks; clicking it fills the sub-category list, which must reach three
        // rows before its first row, Tea, is clicked.
        item(openDrawer(a), 2).performClick();
        RecyclerView subs = a.findViewById(R.id.sub_category);
        waitFor(() -> count(subs) == 3);
        item(subs, 0).performClick();
        // started skips intents for other classes and fails if no ProductListActivity intent is
        // queued.
        Intent i = started(a, ProductListActivity.class);
        assertEquals("Tea", i.getStringExtra("name"));
        // A missing extra reads as the default 0 and fails here; the same intent, with its extras,
        // then builds the activity as the app would start it.
        assertEquals(21, i.getIntExtra("id", 0));
        assertEquals(2, i.getIntExtra("type", 0));
        return Robolectric.buildActivity(ProductListActivity.class, i).setup().get();
    }

    @Test
    public void drawerCategorySetsHomeGridAndSubCategoryOpensItsList() {
        MainActivity a = startMain();
        RecyclerView grid = homeGrid(a);
        // 14 rows under zh-rTW: two headers plus four new and eight hot products.
        waitFor(() -> count(grid) == 14);
        RecyclerView categories = openDrawer(a);
        assertEquals(text(R.string.nav_home), ((TextView) item(categories, 0)).getText().toString());
        assertEquals("Drinks", ((TextView) item(categories, 2)).getText().toString());
        // Picking a category replaces the home grid's content with that category's products.
        item(categories, 2).performClick();
        // Drinks holds its sub-categories' six products, newest first.
        waitFor(() -> count(grid) == 6);
        assertEquals("Green tea powder", name(grid, 0));
        // openTea opens the drawer again, whether or not the category click closed it.
        ProductListActivity list = openTea(a);
        assertEquals("Tea", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void backOnTheHotListScrollingLoadsNoOldCategoryPage() {
        MainActivity a = startMain();
        RecyclerView grid = homeGrid(a);
        RecyclerView categories = openDrawer(a);
        item(categories, 2).performClick();
        waitFor(() -> count(grid) == 6);
        item(categories, 0).performClick();
        waitFor(() -> count(grid) == 14);
        // Scrolling far past the end is what asks the grid for a further page, if it has one.
        grid.scrollBy(0, 20000);
        // There is nothing to wait on, so the test idles 1.5 s to let any page request left over
        // from Drinks arrive; the count must still be 14 afterwards, with the New header at row 0.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(14, count(grid));
        assertEquals(text(R.string.category_new), ((TextView) item(grid, 0)).getText().toString());
    }

    @Test
    public void aStaleKeyGoesToLoginAndReloadRetriesTheCategories() {
        // Starting with a key the stub server rejects must send the app to login with the 401
        // flag.
        CONSTANT.X_KEY = "stale";
        MainActivity a = startMain();
        waitFor(() -> {
            // Each read consumes an intent, so other launches are drained until one carries the
            // flag.
            Intent i = shadowOf(a).getNextStartedActivity();
            return i != null && i.getBooleanExtra("401", false);
        });
        View reload = a.findViewById(R.id.reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        // The key was wiped with the session, so the retry goes through as a guest.
        reload.performClick();
        // Reload hides once the categories have loaded, and all four are then listed.
        waitFor(() -> reload.getVisibility() == View.GONE);
        assertEquals(4, count(a.findViewById(R.id.category)));
    }

    @Test
    public void productListBuysTheMinimumAndSendsAGuestToLogin() {
        MainActivity a = startMain();
        ProductListActivity list = openTea(a);
        RecyclerView grid = list.findViewById(R.id.recycler);
        // Tea holds three products.
        waitFor(() -> count(grid) == 3);
        // With no user logged in, buy opens the login screen instead of adding to a cart.
        item(grid, 0).findViewById(R.id.buy).performClick();
        started(list, CyvaToLoginActivity.class);

        // Logs in through the real API client against the stub server and stores the user, so the
        // next buy is made as that user; blockingFirst waits for the reply.
        mApplication.getInstance().updateUserInfo(Network.getUserApi().login("amy@example.com", "secret123", "").blockingFirst().data);
        // ButterKnife takes the next click only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        item(grid, 1).findViewById(R.id.buy).performClick();
        waitFor(() -> text(R.string.code_200_create).equals(ShadowToast.getTextOfLatestToast()));
        // The cart under key 1001 must now hold row 1's product, P1004, with Num 1.
        assertTrue(server.checkout.carts.get("1001").toString().contains("\"ProId\":\"P1004\",\"Num\":1"));
        // A click on the row itself, not on its buy button, opens the product page.
        item(grid, 0).performClick();
        assertEquals("P1003", opened(list).Id);

        // A product with a minimum above one is bought at its minimum, as its page starts at.
        ProductListActivity vegetables = Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra("name", "Vegetables").putExtra("id", 12).putExtra("type", 2)).setup().get();
        // Vegetables (id 12) has two products; row 0, P1006, has a minimum of 2, so it is added
        // with Num 2.
        RecyclerView veg = vegetables.findViewById(R.id.recycler);
        waitFor(() -> count(veg) == 2);
        shadowOf(Looper.getMainLooper()).idle();
        item(veg, 0).findViewById(R.id.buy).performClick();
        waitFor(() -> {
            // The cart is read while holding server's lock, so the check does not race the request
            // that fills it.
            synchronized (server) {
                return server.checkout.carts.get("1001").toString().contains("\"ProId\":\"P1006\",\"Num\":2");
            }
        });
    }

    @Test
    public void searchShowsTheHitsOrTellsThereAreNone() {
        MainActivity a = startMain();
        shadowOf(a).clickMenuItem(R.id.action_search);
        // The search menu item launches SearchActivity; its intent is picked from the queue and
        // built.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(a, SearchActivity.class)).setup().get();
        RecyclerView grid = search.findViewById(R.id.recycler);
        EditText field = search.findViewById(R.id.search_field);

        field.setText("tea");
        search.findViewById(R.id.search_btn).performClick();
        // "tea" gives five hits, led by High mountain oolong tea.
        waitFor(() -> count(grid) == 5);
        assertEquals("High mountain oolong tea", name(grid, 0));
        item(grid, 0).performClick();
        assertEquals("P1003", opened(search).Id);

        field.setText("durian");
        search.findViewById(R.id.search_btn).performClick();
        // A query with no hits must empty the grid and show the not-found toast; a leftover tea
        // list would fail the count.
        waitFor(() -> count(grid) == 0);
        assertEquals(text(R.string.code_404_product_list), ShadowToast.getTextOfLatestToast());
    }
}

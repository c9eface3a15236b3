/*
 * Checks the open-data tab of the main screen, whose pager holds a weather list on page 0 and an
 * exchange-rate list on page 1. In both lists, row 0 carries the data-source text and a spinner,
 * and the later rows are data. Tests edit server.openData before loading or before a pull, then
 * read rows through row and text, which wait for layout first. One test changes the default time
 * zone, and restoreZone puts it back after each test.
 */
package com.cyvato.o2oApp;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvato.o2oApp.adapter.ViewPagerAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The open-data tab: weather and exchange rates from the stub server. */
@Config(qualifiers = "w400dp-h2400dp")
public class OpenDataTest extends StubServerTest {

    /**
     * This is captured when the test object is built, before any test changes it, so restoreZone
     * can restore the zone and later tests see the usual one.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private RecyclerView openDataPage(int page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks the nav item, then selects the page and reaches its fragment's recycler through
        // the ViewPagerAdapter. Needing more than one child means data rows beyond the header row
        // 0 are laid out.
        main.findViewById(R.id.nav_opendata).performClick();
        ViewPager pager = main.findViewById(R.id.opendate_pager);
        pager.setCurrentItem(page);
        RecyclerView recycler = ((ViewPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter() != null && recycler.getChildCount() > 1);
        return recycler;
    }

    /** The row at that position, once the list has been laid out. */
    static View row(RecyclerView recycler, int position) {
        // A row is read only when no adapter update is pending and its holder is bound, so a list
        // that was just refiltered or refreshed is not read stale.
        waitFor(() -> !recycler.hasPendingAdapterUpdates() && recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView recycler, int position, int id) {
        return ((TextView) row(recycler, position).findViewById(id)).getText().toString();
    }

    private static List<String> names(RecyclerView recycler) {
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the header row with the source and spinner.
        for (int i = 1; i < recycler.getAdapter().getItemCount(); i++) names.add(text(recycler, i, R.id.name));
        return names;
    }

    @Test
    public void weatherListsCountiesInCwbOrderWithCurrentTemperatures() {
        // a device in Taiwan: the forecast's times are Taiwan's
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
        // a place outside cwb_order comes after the ordered ones
        JsonObject extra = server.openData.data.getAsJsonArray("weather").get(0).getAsJsonObject().deepCopy();
        // Entry 0 is replaced by a renamed deep copy, so its own county drops out of the list and
        // the new name has no place in cwb_order.
        extra.addProperty("name", "Elsewhere");
        server.openData.data.getAsJsonArray("weather").set(0, extra);
        RecyclerView recycler = openDataPage(0);

        // The expected order is cwb_order without the replaced county, with the unlisted name
        // last.
        List<String> expected = new ArrayList<>(Arrays.asList(recycler.getResources().getStringArray(R.array.cwb_order)));
        expected.remove("嘉義縣");
        expected.add("Elsewhere");
        assertEquals(expected, names(recycler));
        assertEquals(recycler.getResources().getString(R.string.opendata_weather_source), text(recycler, 0, R.id.data_source));
        // Keelung's first period, the one holding the current time
        assertEquals("20-24℃", text(recycler, 1, R.id.temperature));

        // pull to refresh loads the forecast again
        server.openData.data.getAsJsonArray("weather").get(18).getAsJsonObject()
                .getAsJsonArray("periods").get(0).getAsJsonArray().set(2, new JsonPrimitive(27));
        // The assertions show that entry 18 feeds row 1: raising the third value of its first
        // period from 24 to 27 moves the shown range's upper bound once the pull reloads. The
        // refresh layout is the recycler's parent.
        pull((View) recycler.getParent());
        waitFor(() -> text(recycler, 1, R.id.temperature).equals("20-27℃"));
    }

    /** What a pull on the list does: the SwipeRefreshLayout calls its listener. */
    static void pull(View refresh) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Checked reflection failures are wrapped as AssertionError, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void regionSpinnerFiltersCounties() {
        RecyclerView recycler = openDataPage(0);
        Spinner spinner = row(recycler, 0).findViewById(R.id.spinner);

        // Item counts include the header: region 1 gives 7 counties plus the header, regions 3 and
        // 5 give 3 each, and region 0 gives all 22.
        spinner.setSelection(1);
        waitFor(() -> recycler.getAdapter().getItemCount() == 8);
        assertEquals(Arrays.asList("基隆市", "臺北市", "新北市", "桃園市", "新竹市", "新竹縣", "苗栗縣"), names(recycler));
        spinner.setSelection(3);
        waitFor(() -> recycler.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("宜蘭縣", "花蓮縣", "臺東縣"), names(recycler));
        spinner.setSelection(5);
        waitFor(() -> recycler.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("澎湖縣", "金門縣", "連江縣"), names(recycler));
        spinner.setSelection(0);
        waitFor(() -> recycler.getAdapter().getItemCount() == 23);
    }

    @Test
    public void exchangeRatesSwitchBetweenCashAndSpot() {
        RecyclerView recycler = openDataPage(1);
        // The 8 items are the header and 7 currency rows, with USD at position 1 and CNY at
        // position 7.
        assertEquals(8, recycler.getAdapter().getItemCount());
        assertEquals(recycler.getResources().getString(R.string.opendata_exchange_source), text(recycler, 0, R.id.data_source));
        assertEquals("USD", text(recycler, 1, R.id.title));
        assertEquals("30.165", text(recycler, 1, R.id.buying));
        assertEquals("30.835", text(recycler, 1, R.id.selling));

        Spinner spinner = row(recycler, 0).findViewById(R.id.spinner);
        // Selection 1 switches to the other rate kind, so USD changes to 30.49 buying and 30.64
        // selling.
        spinner.setSelection(1);
        waitFor(() -> text(recycler, 1, R.id.buying).equals("30.49"));
        assertEquals("30.64", text(recycler, 1, R.id.selling));
        assertEquals("CNY", text(recycler, 7, R.id.title));
        assertEquals("4.256", text(recycler, 7, R.id.selling));
    }
}

/*
 * Exercises the Experience tab of MainActivity and the activities it launches, against the stub
 * server and on a tall screen. Location comes from Robolectric's LocationManager shadow, and
 * permissions from the application shadow. Permission answers go back to the activity along the
 * result path Android uses. experienceTab builds the activity, switches to the tab and returns its
 * list, where row 0 is a search header and the experiences follow, so every row count is one
 * higher. The controller and main fields hold the current test's activity for answer and for the
 * options test's pause and resume, and clearKey resets the static key that some tests change.
 */
package com.cyvato.o2oApp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvato.o2oApp.experience.ExperienceAreaActivity;
import com.cyvato.o2oApp.experience.ExperienceDetailActivity;
import com.cyvato.o2oApp.experience.ExperienceOrderActivity;
import com.cyvato.o2oApp.experience.MapsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Experience tab, its list options, the experience page, its detail and its map. */
@Config(qualifiers = "w400dp-h2400dp")
public class ExperienceTest extends StubServerTest {

    /**
     * Both location permissions are granted, or asked for, together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * CONSTANT.X_KEY is static, so a key set by one test is reset here to keep it out of the next.
     */
    @After
    public void clearKey() {
        CONSTANT.X_KEY = "";
    }

    /** Location: GPS on (when given a place), network off. */
    private static void locate(Location at) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With null, GPS is off and there is no last location, so no provider can place the user.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, at != null);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
    }

    private static Location taipei() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // The fixed point the expected distances, such as 6.05 km to Tea Farm Walk, are measured
        // from.
        l.setLatitude(25.0330);
        l.setLongitude(121.5654);
        return l;
    }

    private RecyclerView experienceTab(boolean granted) {
        // the phone-state request of the first start is answered before the tab is reached
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Without this grant the app asks for location itself, and the test replies through
        // answer.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.nav_experience).performClick();
        // Running queued main-thread work lets the tab's fragment transaction commit before the
        // fragment is looked up by the tag EXP.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("EXP").getView().findViewById(R.id.recycler);
    }

    private static void waitForRows(RecyclerView recycler, int rows) {
        // Both the adapter count and the laid-out children include the search header, hence rows +
        // 1; checking the children also waits for layout, not only for data.
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == rows + 1
                && recycler.getChildCount() == rows + 1);
    }

    private static String text(RecyclerView recycler, int position, int id) {
        return ((TextView) OpenDataTest.row(recycler, position).findViewById(id)).getText().toString();
    }

    /** The user's answer to a permission request, handed back as Android does. */
    private void answer(ShadowActivity.PermissionsRequest request, int result) {
        // Every requested permission gets the same result; granting also updates the application's
        // permission state, so later checks agree with the answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Delivers the reply with the request code and the names and results extras, along the
        // activity-result path that Android routes to the requester's permission callback.
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private static List<String> column(RecyclerView recycler, int id) {
        List<String> values = new ArrayList<>();
        // Starts at 1 to skip the search header row.
        for (int i = 1; i < recycler.getAdapter().getItemCount(); i++) values.add(text(recycler, i, id));
        return values;
    }

    @Test
    public void listShowsDistancesSearchesAndOpensTheExperiencePage() {
        locate(taipei());
        RecyclerView recycler = experienceTab(true);
        waitForRows(recycler, 4);
        assertEquals(Arrays.asList("Tea Farm Walk", "Pottery Workshop", "Harbour Night Market Tour", "Lake Cycling Day"), column(recycler, R.id.title));
        // Row 1, Tea Farm Walk, is 6.05 km from the fixed point.
        assertEquals("6.05 km", text(recycler, 1, R.id.distance));

        TextView search = OpenDataTest.row(recycler, 0).findViewById(R.id.search_field);
        // "outdoor" keeps two of the four experiences, in their listed order.
        search.setText("outdoor");
        OpenDataTest.row(recycler, 0).findViewById(R.id.search_btn).performClick();
        waitForRows(recycler, 2);
        assertEquals(Arrays.asList("Tea Farm Walk", "Lake Cycling Day"), column(recycler, R.id.title));
        // Cancel brings back all four rows.
        OpenDataTest.row(recycler, 0).findViewById(R.id.cancel_btn).performClick();
        waitForRows(recycler, 4);

        // Row 4 is the last experience, Lake Cycling Day, and the page opened from it must carry
        // that title.
        OpenDataTest.row(recycler, 4).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ExperienceAreaActivity.class.getName(), page.getComponent().getClassName());
        ExperienceAreaActivity area = Robolectric.buildActivity(ExperienceAreaActivity.class, page).setup().get();
        assertEquals("Lake Cycling Day", ((TextView) area.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void optionsSwitchToLargeRowsSortedByDistance() {
        locate(taipei());
        RecyclerView recycler = experienceTab(true);
        waitForRows(recycler, 4);

        shadowOf(main).clickMenuItem(R.id.action_order);
        Intent options = shadowOf(main).getNextStartedActivity();
        assertEquals(ExperienceOrderActivity.class.getName(), options.getComponent().getClassName());
        ExperienceOrderActivity order = Robolectric.buildActivity(ExperienceOrderActivity.class, options).setup().get();
        // Picks sort by distance and large rows, then saves, which closes the options screen.
        order.findViewById(R.id.dist).performClick();
        order.findViewById(R.id.large).performClick();
        order.findViewById(R.id.save).performClick();
        assertTrue(order.isFinishing());

        // Pausing and resuming main makes it take up the saved options; the wait is on the new
        // order because the rows come back asynchronously.
        controller.pause().resume();
        waitFor(() -> recycler.getChildCount() == 5 && text(recycler, 1, R.id.title).equals("Tea Farm Walk")
                && text(recycler, 2, R.id.title).equals("Harbour Night Market Tour"));
        assertEquals(Arrays.asList("Tea Farm Walk", "Harbour Night Market Tour", "Pottery Workshop", "Lake Cycling Day"), column(recycler, R.id.title));
        // Ascending by distance: 6.05 < 22.26 < 25.62 < 148.3 km.
        assertEquals(Arrays.asList("6.05 km", "22.26 km", "25.62 km", "148.3 km"), column(recycler, R.id.distance));
        // large rows: the photo spans the row
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, OpenDataTest.row(recycler, 1).findViewById(R.id.icon).getLayoutParams().width);
    }

    @Test
    public void withoutLocationProvidersFirstOffersSettingsThenSaysGpsDoesNotWork() {
        locate(null);
        RecyclerView recycler = experienceTab(true);
        waitForRows(recycler, 4);
        // The list still loads without a location, with a toast that GPS does not work and a
        // single dialog offering the settings.
        assertEquals(main.getString(R.string.gps_not_work), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(1, dialogs.size());
        ((android.support.v7.app.AlertDialog) dialogs.get(0)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button must lead to the system's location source settings.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // After a refresh through OpenDataTest.pull, the toast shows again but the dialog count
        // stays at one, so the settings offer is not repeated.
        OpenDataTest.pull((View) recycler.getParent());
        assertEquals(main.getString(R.string.gps_not_work), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void grantingTheFragmentsOwnRequestGivesDistances() {
        locate(taipei());
        RecyclerView recycler = experienceTab(false);
        // the first request, through the activity, is denied: the list comes without distances
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        answer(first, PackageManager.PERMISSION_DENIED);
        waitForRows(recycler, 4);
        // After the denial, no row shows a distance.
        assertEquals(View.GONE, OpenDataTest.row(recycler, 1).findViewById(R.id.distance).getVisibility());
        // Remembers the dialog count, so the test can check that granting opens no new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();

        // the fragment asks again itself, and this time the user grants
        ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        // Identity comparison: a new request object, made by the fragment, not the activity's
        // first one.
        assertTrue(again != first);
        answer(again, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> text(recycler, 1, R.id.distance).equals("6.05 km"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // After the grant no further request is made.
        assertEquals(again, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void aSecondDenialKeepsTheListAndAsksNoMore() {
        locate(taipei());
        RecyclerView recycler = experienceTab(false);
        answer(shadowOf(main).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);
        waitForRows(recycler, 4);
        ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        answer(again, PackageManager.PERMISSION_DENIED);
        // Idles 1.5 s so that any further request would have time to appear.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        // Still the second request, so there was no third ask; the list keeps four rows plus its
        // header, 5.
        assertEquals(again, shadowOf(main).getLastRequestedPermission());
        assertEquals(5, recycler.getAdapter().getItemCount());
    }

    @Test
    public void distancesShowWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        // GERMANY uses a comma as its decimal separator, yet the distance must still read 6.05 km;
        // the finally block restores the JVM-wide default for the other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("6.05 km", text(experiencePage(), R.id.distance));
        } finally {
            Locale.setDefault(before);
        }
    }

    private Intent experiencePageIntent() {
        locate(taipei());
        RecyclerView recycler = experienceTab(true);
        waitForRows(recycler, 4);
        // Row 1 is Tea Farm Walk.
        OpenDataTest.row(recycler, 1).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private ExperienceAreaActivity experiencePage() {
        return Robolectric.buildActivity(ExperienceAreaActivity.class, experiencePageIntent()).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void experiencePageShowsItemAndDetail() {
        ExperienceAreaActivity area = experiencePage();
        assertEquals("Tea Farm Walk", text(area, R.id.title));
        assertEquals("Taipei", text(area, R.id.location));
        assertEquals("6.05 km", text(area, R.id.distance));
        // Tea Farm Walk is in two categories.
        assertEquals(2, ((RecyclerView) area.findViewById(R.id.category_list)).getAdapter().getItemCount());
        // The content text arrives later than the title, location and distance, so the test waits
        // for it before checking the detail fields.
        waitFor(() -> text(area, R.id.content).length() > 0);
        assertEquals("Walk the tea terraces and taste the season's oolong.", text(area, R.id.content));
        assertEquals("09:00-17:00", text(area, R.id.business_hour));
        assertEquals("No. 10, Tea Rd., Wenshan Dist., Taipei City", text(area, R.id.address));
    }

    @Test
    public void moreListsTheDetailEntries() {
        ExperienceAreaActivity area = experiencePage();
        waitFor(() -> text(area, R.id.content).length() > 0);
        area.findViewById(R.id.more).performClick();
        Intent intent = shadowOf(area).getNextStartedActivity();
        assertEquals(ExperienceDetailActivity.class.getName(), intent.getComponent().getClassName());
        ExperienceDetailActivity detail = Robolectric.buildActivity(ExperienceDetailActivity.class, intent).setup().get();
        RecyclerView recycler = detail.findViewById(R.id.recycler);
        // Three child views are expected, and the one at index 1 is the detail text checked below.
        waitFor(() -> recycler.getChildCount() == 3);
        assertEquals("Tasting of three teas included.", ((TextView) recycler.getChildAt(1)).getText().toString());
        ViewGroup toolbar = detail.findViewById(R.id.toolbar);
        // Clicking the toolbar's ImageButton, its up button, must finish the detail screen.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void mapMarksTheAddress() {
        ExperienceAreaActivity area = experiencePage();
        waitFor(() -> text(area, R.id.content).length() > 0);
        area.findViewById(R.id.show_gmap).performClick();
        Intent intent = shadowOf(area).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        // Here the map fragment's view is a TextView that lists the marker and camera; the assert
        // message prints it if a check fails.
        String map = ((TextView) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        // The marker is titled with the address at (24.983, 121.587), and the camera is placed on
        // the same point.
        assertTrue(map, map.contains("Marker: No. 10, Tea Rd., Wenshan Dist., Taipei City at lat/lng: (24.983,121.587)"));
        assertTrue(map, map.contains("Camera: lat/lng: (24.983,121.587)"));
    }

    @Test
    public void experiencePageWithAnExpiredKeyRunsCall401() {
        // The intent is fetched while the key is still accepted; only then is the key expired, so
        // just the page's own request gets the 401.
        Intent page = experiencePageIntent();
        CONSTANT.X_KEY = "expired";
        ExperienceAreaActivity area = Robolectric.buildActivity(ExperienceAreaActivity.class, page).setup().get();
        // peek leaves the intent queued for the read that follows.
        waitFor(() -> shadowOf(area).peekNextStartedActivity() != null);
        Intent login = shadowOf(area).getNextStartedActivity();
        assertEquals(CyvaToLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("401", false));
    }
}

/*
 * Drives the notification badge, list and detail screens under Robolectric against the stub server
 * from StubServerTest. That server keeps notification boxes keyed by owner strings, such as
 * "device:" plus a device key or "user:" plus a member name. Each test adds entries to a box, then
 * triggers a reload: a push broadcast, an FCMService callback, a pause and resume, or a
 * pull-to-refresh. It calls waitFor on a condition before asserting, because the server answers
 * concurrently with the test. The private helpers reach views, play a swipe or open the list as
 * the toolbar does, and find reads a box under the server's lock.
 */
package com.cyvato.o2oApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.notification.NotificationActivity;
import com.cyvato.o2oApp.notification.NotificationListActivity;
import com.cyvato.o2oApp.struct.mNotification;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends StubServerTest {

    /**
     * The badge is a view inside the action view of the toolbar's notification menu item, so it is
     * looked up through that item on each call rather than from the activity root.
     */
    private static TextView badge(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.action_notification).getActionView().findViewById(R.id.badge);
    }

    /**
     * Broadcasts the action named by R.string.fcm_msg_received; the tests use it as the signal
     * that makes the main screen fetch its unread count again, with no real push involved.
     */
    private static void push(MainActivity main) {
        main.sendBroadcast(new Intent(main.getString(R.string.fcm_msg_received)));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list screen as the toolbar's notification item opens it. */
    private static NotificationListActivity openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_notification).getActionView().performClick();
        // Robolectric records started activities instead of launching them, so the intent the
        // click produced is replayed into a freshly built NotificationListActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, next).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Returns only once an adapter is set and at least one row is laid out, so callers can
        // read rows straight away.
        waitFor(() -> recycler.getAdapter() != null && recycler.getChildCount() > 0);
        return list;
    }

    /**
     * No touch gesture is played: the private mCallback of each ItemTouchHelper attached as a
     * decoration is read by reflection, and its onSwiped is called with START, which is what a
     * finished swipe triggers. findViewHolderForAdapterPosition gives null for a row that is not
     * laid out, so position must be on screen.
     */
    private static void swipe(RecyclerView recycler, int position) throws Exception {
        for (int i = 0; i < recycler.getItemDecorationCount(); i++) {
            if (recycler.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(recycler.getItemDecorationAt(i)))
                        .onSwiped(recycler.findViewHolderForAdapterPosition(position), ItemTouchHelper.START);
            }
        }
        // Runs the work the swipe posted to the main looper, such as the row removal and the
        // snackbar, before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private JsonObject find(String owner, int sn) {
        // The server changes the box while it answers a request: read it between requests.
        synchronized (server) {
            for (JsonObject n : server.notifications.box(owner)) if (n.get("sn").getAsInt() == sn) return n;
        }
        return null;
    }

    @Test
    public void badgeShowsTheUnreadCountOnStartAndOnAPush() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The badge reads 2 at start, the unread count the stub server holds for this device; one
        // added entry plus a push takes it to 3.
        waitFor(() -> badge(main).getText().toString().equals("2"));
        assertEquals(View.VISIBLE, badge(main).getVisibility());

        server.notifications.add("device:", "Shop", "Flash sale today");
        push(main);
        waitFor(() -> badge(main).getText().toString().equals("3"));
    }

    @Test
    public void badgeIsHiddenAtZeroAndShows99PlusAbove99() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        waitFor(() -> badge(main).getText().toString().equals("2"));

        // Adding 97 to the starting 2 makes 99 unread, still shown as a number; the next add makes
        // 100, which is shown as 99+.
        for (int i = 0; i < 97; i++) server.notifications.add("device:", "Shop", "Sale " + i);
        push(main);
        waitFor(() -> badge(main).getText().toString().equals("99"));

        server.notifications.add("device:", "Shop", "One more");
        push(main);
        waitFor(() -> badge(main).getText().toString().equals("99+"));

        // Every entry is marked read on the server and the activity is resumed to reload the
        // count; at zero the badge is GONE rather than showing 0.
        for (JsonObject n : server.notifications.box("device:")) n.addProperty("readed", 1);
        c.pause().resume();
        waitFor(() -> badge(main).getVisibility() == View.GONE);
    }

    @Test
    public void memberBadgeShowsTheMembersUnreadCount() {
        // Logging in through the user API and storing the result makes the app count the member's
        // box, whose unread count is 1.
        mApplication.getInstance().updateUserInfo(
                Network.getUserApi().login("amy@example.com", "secret123", "superbuy").blockingFirst().data);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> badge(main).getText().toString().equals("1"));
        assertEquals("amy", mApplication.getInstance().getUserName());
    }

    @Test
    public void pushTokenIsRegisteredOnResumeAndAMessageIsReportedAndCounted() {
        // READ_PHONE_STATE is granted before setup. The test then reads the application's device
        // key, which names both the "device:" box and the server's device record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        String key = mApplication.getInstance().getDeviceKey();
        // The test plays the push service: a token, then a message for a new notification.
        FCMService push = Robolectric.setupService(FCMService.class);
        push.onNewToken("push-token-1");
        // After onNewToken, the resume is what the test expects to send the token; the server then
        // maps key/push-token-1 to the guest owner.
        c.pause().resume();
        waitFor(() -> "guest".equals(server.users.devices.get(key + "/push-token-1")));
        // A further second of waiting followed by the GONE check shows that the new device's box
        // has no unread entries and that nothing raised the count meanwhile.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, badge(main).getVisibility());

        Bundle message = new Bundle();
        // The id the server returns for the new entry becomes the message id, so the receipt
        // report can be matched: server.users.received must hold exactly key/guest/id.
        message.putString("google.message_id", String.valueOf(server.notifications.add("device:" + key, "Shop", "Flash sale today")));
        push.onMessageReceived(new RemoteMessage(message));
        waitFor(() -> badge(main).getText().toString().equals("1"));
        synchronized (server) {
            assertEquals(Collections.singletonList(key + "/guest/" + message.getString("google.message_id")), server.users.received);
        }
    }

    @Test
    public void memberListShowsRowsRefreshesAndASwipeDeletesOnTheServer() throws Exception {
        mApplication.getInstance().updateUserInfo(
                Network.getUserApi().login("amy@example.com", "secret123", "superbuy").blockingFirst().data);
        // The member box shows two rows, the first unread with a VISIBLE badge and the second read
        // with an INVISIBLE badge that keeps its space.
        NotificationListActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        assertEquals(2, recycler.getChildCount());
        View first = recycler.getChildAt(0);
        assertEquals("Shop", text(first, R.id.news_title));
        assertEquals("2026-12-10 09:30:00", text(first, R.id.news_date));
        assertEquals(View.VISIBLE, first.findViewById(R.id.badge).getVisibility());
        assertEquals(View.INVISIBLE, recycler.getChildAt(1).findViewById(R.id.badge).getVisibility());

        // pull to refresh brings a new one
        server.notifications.add("user:amy", "Video channels", "Live tonight");
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener is
        // read by reflection and called as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.refresh))).onRefresh();
        // The refreshed list has 3 rows, with the added entry on top.
        waitFor(() -> recycler.getChildCount() == 3);
        assertEquals("Video channels", text(recycler.getChildAt(0), R.id.news_title));

        // The swipe removes the row from the adapter at once, taking 3 rows to 2, while find still
        // sees sn 3 on the server.
        swipe(recycler, 1);
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertTrue(find("user:amy", 3) != null);
        // the snackbar times out: then the delete is sent
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> find("user:amy", 3) == null);
        // Three entries less the deleted one leaves 2 in the member box.
        assertEquals(2, server.notifications.box("user:amy").size());
    }

    @Test
    public void undoPutsTheRowBackAndDeletesNothingOnTheServer() throws Exception {
        // As a guest, the list shows the "device:" box, which holds 3 entries.
        NotificationListActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        swipe(recycler, 0);
        assertEquals(2, recycler.getAdapter().getItemCount());

        // The snackbar's action view is found through the decor view by the design library's id,
        // and clicking it is the undo. Idling past the timeout then shows that no delete follows.
        list.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals(3, server.notifications.box("device:").size());

        // the rows below the restored one open their own notification
        View second = recycler.findViewHolderForAdapterPosition(1).itemView;
        second.performClick();
        mNotification opened = (mNotification) shadowOf(list).getNextStartedActivityForResult().intent.getSerializableExtra("notification");
        assertEquals(text(second, R.id.news_date), opened.createDate);
    }

    @Test
    public void detailMarksReadOpensLinksAndDeletesFromTheList() {
        NotificationListActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Row 0 is opened for result, and the list uses that result later to update the row.
        recycler.getChildAt(0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        // Building the detail from the recorded intent makes it mark the entry read, so the
        // server's sn 5 in the device box gets readed set to 1.
        NotificationActivity detail = Robolectric.buildActivity(NotificationActivity.class, open.intent).setup().get();
        waitFor(() -> find("device:", 5).get("readed").getAsInt() == 1);
        assertEquals("Experiences", ((TextView) detail.findViewById(R.id.tv_notif_titleIn)).getText().toString());
        WebView web = detail.findViewById(R.id.tv_notif_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("A new tea experience"));

        // Calling the WebView client with a link, as a tap in the content would, must start
        // InAppBrowserActivity with that link in its url extra instead of loading it in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.store.example/experience");
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(InAppBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.store.example/experience", browser.getStringExtra("url"));

        detail.finish();
        // Results are not passed between built activities, so the detail's result code is handed
        // to the list by hand. After idling, row 0's badge is INVISIBLE because the entry is now
        // read.
        shadowOf(list).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.INVISIBLE, recycler.getChildAt(0).findViewById(R.id.badge).getVisibility());

        // delete the second one from its menu
        recycler.getChildAt(1).performClick();
        open = shadowOf(list).getNextStartedActivityForResult();
        NotificationActivity second = Robolectric.buildActivity(NotificationActivity.class, open.intent).setup().get();
        // Delete asks for confirmation. The positive button deletes on the server and finishes the
        // detail with result code 2, which the list then handles as a removal.
        shadowOf(second).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(second::isFinishing);
        assertEquals(2, shadowOf(second).getResultCode());
        shadowOf(list).receiveResult(open.intent, 2, null);
        shadowOf(getMainLooper()).idle();
        List<JsonObject> box = server.notifications.box("device:");
        assertEquals(2, box.size());
        assertEquals(2, recycler.getAdapter().getItemCount());
        // With the second entry gone, the former third row moves up to position 1.
        assertEquals("Shop", text(recycler.getChildAt(1), R.id.news_title));
        assertEquals("2026-11-20 10:00:00", text(recycler.getChildAt(1), R.id.news_date));
    }
}

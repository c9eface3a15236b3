/*
 * Drives the app's channel screens under Robolectric against the local server that StubServerTest
 * provides. It covers browsing video and live channels from MainActivity's recommend tab, the
 * show-all and series lists, and PlayerActivity with its marks and comments. Helpers fetch seed
 * items through the Network APIs with blockingFirst, build activities with Robolectric, tap rows,
 * and read private fields with ReflectionHelpers. Lists fill after network answers, so most checks
 * go through waitFor conditions instead of asserting at once. Tests that change data on the server
 * through server.channels or the APIs then read it back through the same APIs, and only tests that
 * call login first get marks and comments accepted.
 */
package com.cyvato.o2oApp.uchannel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvato.o2oApp.CyvaToLoginActivity;
import com.cyvato.o2oApp.MainActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.RecyclerViewFragment;
import com.cyvato.o2oApp.StubServerTest;
import com.cyvato.o2oApp.adapter.ViewPagerAdapter;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.struct.BB;
import com.cyvato.o2oApp.struct.Mark;
import com.cyvato.o2oApp.struct.uChannelLive;
import com.cyvato.o2oApp.struct.uChannelVod;
import com.cyvato.o2oApp.uchannel.adapter.LiveClipAdapter;
import com.cyvato.o2oApp.uchannel.adapter.ReplyAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone-sized screen, so that the player's tabs have room for a few comments. */
@Config(qualifiers = "w360dp-h740dp")
public class ChannelPlayerTest extends StubServerTest {

    // ---- helpers ----

    private static void login() {
        // Logs in through the user API and stores the returned user data in the application, so
        // later mark and comment calls carry that user's name; guestsAreSentToLogin does not call
        // it, which is why its taps end on the login screen.
        mApplication.getInstance().updateUserInfo(
                Network.getUserApi().login("amy@example.com", "secret123", "superbuy").blockingFirst().data);
    }

    private static uChannelVod vod(String category, int index) {
        // Fetches a video category's items as guest with getMchannelContent and picks one by
        // index; the uChannelVod is passed whole as the player's data extra.
        return Network.getUChannelApi().getVideoVod("guest", "getMchannelContent", category).blockingFirst().get(index);
    }

    private static uChannelLive live(String category, int index) {
        // Same as vod for live channels, with getCategoryContent; live category ids in these tests
        // are 11 to 16.
        return Network.getUChannelApi().getChannelLive("guest", "getCategoryContent", category).blockingFirst().get(index);
    }

    private static RecyclerView.Adapter<?> adapterOf(RecyclerView recycler, int count) {
        // count is a lower bound: the wait ends once the adapter exists and has at least count
        // items, so a caller that needs the exact size asserts getItemCount itself.
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() >= count);
        return recycler.getAdapter();
    }

    private static View row(RecyclerView recycler, int position) {
        // findViewHolderForAdapterPosition gives null until that position is laid out, so this
        // waits; a row below the screen only shows up after the caller scrolls to it.
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The recommend tab's page (0 video, 1 live) of a started MainActivity. */
    private static RecyclerView recommendPage(MainActivity main, int page) {
        // The recommend tab must be opened before its pager is looked up.
        main.findViewById(R.id.nav_recommend).performClick();
        ViewPager pager = main.findViewById(R.id.channel_pager);
        // A page's fragment has no view until the pager creates it, so the wait needs both the
        // adapter and that view; page 0 holds the video channels and page 1 the live ones.
        waitFor(() -> pager.getAdapter() != null && ((ViewPagerAdapter) pager.getAdapter()).getItem(page).getView() != null);
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recycler);
    }

    /** Taps item i of the strip of a root row. */
    private static Intent tapStrip(Activity from, RecyclerView root, int row, int item) {
        // Each root row holds its own horizontal strip under the same recycler id, filled
        // separately, so the strip needs item + 1 entries before item can be tapped.
        RecyclerView strip = row(root, row).findViewById(R.id.recycler);
        adapterOf(strip, item + 1);
        row(strip, item).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each tap's intent is
        // read exactly once.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void pullToRefresh(View screen) {
        // SwipeRefreshLayout offers no public trigger, so the private mListener is read by
        // reflection and onRefresh is called as a pull would call it; screen must contain the
        // refresh view.
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
    }

    private static ActivityController<PlayerActivity> playing(Serializable data) {
        // Vods and live channels both reach the player through the one data extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("data", data);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // The pager's adapter may still be unset when setup returns, so this waits; tests that
        // need the controller for lifecycle or configuration calls use playing, the rest use
        // player.
        waitFor(() -> controller.get().pager.getAdapter() != null);
        return controller;
    }

    private static PlayerActivity player(Serializable data) {
        return playing(data).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ShadowVideoView video(PlayerActivity player) {
        // The VideoView's shadow records the path the player set and lets a test set the duration
        // that real playback would supply.
        return shadowOf(player.player);
    }

    private static ArrayList<Mark> marks(PlayerActivity player, int count) {
        // The mark adapter keeps its marks in the private dataSet field; tests compare these lists
        // by reference to see whether a poll installed a new list.
        return ReflectionHelpers.getField(adapterOf(player.markList, count), "dataSet");
    }

    /** The server's count for a mark as the user sees it after the next poll. */
    private static int serverCount(String cfile, int index) {
        // Asks the server directly for the logged-in user's mark list, so a test sees a tap reach
        // the server apart from what the screen shows.
        return Network.getUChannelApi().getMarkList(cfile, mApplication.getInstance().getUserName()).blockingFirst().data.mark.get(index).count;
    }

    private static RecyclerView comments(PlayerActivity player, int count) {
        // Page 1 of the player's pager is the comments list; count includes its header row at
        // position 0, which opens the input screen.
        RecyclerViewFragment page = (RecyclerViewFragment) ((ViewPagerAdapter) player.pager.getAdapter()).getItem(1);
        waitFor(() -> page.getAdapter() != null && page.getAdapter().getItemCount() >= count);
        return (RecyclerView) page.getView().findViewById(R.id.recycler);
    }

    /** Writes a comment through ReplyInputTextActivity as the header row opens it. */
    private static void writeComment(PlayerActivity player, String text) {
        // Tapping the header starts ReplyInputTextActivity for a result; that intent is then built
        // into a real activity so its input and submit button can be used.
        row(comments(player, 1), 0).performClick();
        Intent input = shadowOf(player).getNextStartedActivityForResult().intent;
        ReplyInputTextActivity reply = Robolectric.buildActivity(ReplyInputTextActivity.class, input).setup().get();
        ((EditText) reply.findViewById(R.id.input)).setText(text);
        reply.findViewById(R.id.submit).performClick();
        // The reply's result code and intent are handed to the player by hand, and that is how the
        // written comment reaches the comment list.
        shadowOf(player).receiveResult(input, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
    }

    /** Binds the series row (position 1) again, to the clip at 0: the series icon goes. */
    private static void seriesRowTakesAClip(RecyclerView list) {
        // Position 1 is a series entry (item 1 of the Travel strip opens SeriesActivity); binding
        // that same holder to the clip at 0 must clear the left drawable of the length view, so a
        // reused holder keeps no series icon.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        list.getAdapter().bindViewHolder(holder, 0);
        assertNull(((TextView) holder.itemView.findViewById(R.id.length)).getCompoundDrawables()[0]);
    }

    // ---- jobs ----

    @Test
    public void videoChannelsOpenClipsAndSeriesAndRefresh() {
        // Page 0 lists the video categories; six rows must load, and row 0 is the first category
        // of the seed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView root = recommendPage(main, 0);
        adapterOf(root, 6);
        assertEquals("Travel", ((TextView) row(root, 0).findViewById(R.id.name)).getText().toString());

        // Item 0 of the first strip is a clip and opens the player with its vod; item 1 is a
        // series and opens SeriesActivity with sid 7.
        Intent play = tapStrip(main, root, 0, 0);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("trv-harbour", ((uChannelVod) play.getSerializableExtra("data")).video_file);
        Intent series = tapStrip(main, root, 0, 1);
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(7, series.getIntExtra("sid", 0));
        // Holder reuse is checked both in the strip and in the show-all list, which shows the same
        // kinds of rows.
        seriesRowTakesAClip(row(root, 0).findViewById(R.id.recycler));
        row(root, 0).findViewById(R.id.show_all).performClick();
        ChannelActivity all = Robolectric.buildActivity(ChannelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for the series row at position 1 to be laid out before it is bound again.
        row(all.findViewById(R.id.recycler), 1);
        seriesRowTakesAClip(all.findViewById(R.id.recycler));

        // Renames the first video category in the server's seed object, so the refresh below must
        // bring the new name into row 0.
        JsonObject travel = server.channels.seed.getAsJsonArray("videoCategories").get(0).getAsJsonObject();
        travel.addProperty("name", "Journeys");
        // The refresh layout is the root list's parent.
        pullToRefresh((View) root.getParent());
        // The condition calls row again on each check, since the refresh may bind row 0 anew.
        waitFor(() -> "Journeys".equals(((TextView) row(root, 0).findViewById(R.id.name)).getText().toString()));
    }

    /**
     * Page 1 of the recommend tab: row 0 is the News category, and its first item is channel 101.
     */
    @Test
    public void liveChannelsOpenThePlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView root = recommendPage(main, 1);
        adapterOf(root, 6);
        assertEquals("News", ((TextView) row(root, 0).findViewById(R.id.name)).getText().toString());
        Intent play = tapStrip(main, root, 0, 0);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(101, ((uChannelLive) play.getSerializableExtra("data")).channel_no);
    }

    /**
     * Row 1's strip is loaded to two items first, so show all opens once the category's items
     * exist.
     */
    @Test
    public void showAllListsTheWholeCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView root = recommendPage(main, 0);
        adapterOf((RecyclerView) row(root, 1).findViewById(R.id.recycler), 2);
        row(root, 1).findViewById(R.id.show_all).performClick();
        ChannelActivity all = Robolectric.buildActivity(ChannelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.recycler);
        // Exactly two: the show-all list holds the whole category, and its row 0 is the
        // food-noodles clip.
        assertEquals(2, adapterOf(list, 2).getItemCount());
        row(list, 0).performClick();
        assertEquals("food-noodles", ((uChannelVod) shadowOf(all).getNextStartedActivity().getSerializableExtra("data")).video_file);
    }

    @Test
    public void seriesListsItsEpisodes() {
        // SeriesActivity takes its title and sid from extras; sid 7 is the series opened from the
        // Travel strip, with three episodes, row 1 being the second.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class).putExtra("title", "Island hopping").putExtra("sid", 7);
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
        RecyclerView list = series.findViewById(R.id.recycler);
        assertEquals(3, adapterOf(list, 3).getItemCount());
        row(list, 1).performClick();
        assertEquals("isl-ep2", ((uChannelVod) shadowOf(series).getNextStartedActivity().getSerializableExtra("data")).video_file);
    }

    @Test
    public void playsALocalVideoWithItsInfo() {
        // Category 1, item 0 is the local trv-harbour clip.
        PlayerActivity player = player(vod("1", 0));
        assertEquals("Harbour at dawn", text(player, R.id.title));
        assertEquals("Length 00:03:20", text(player, R.id.length));
        assertEquals("Updated 2019-03-02", text(player, R.id.updated_at));
        assertEquals("By Amy Chen", text(player, R.id.upload_user));
        // The play count shows later than the fixed fields, so it is waited for rather than
        // asserted.
        waitFor(() -> text(player, R.id.play_times).equals("13"));
        assertEquals("https://media.example/cms-user/video/travel/trv-harbour_720.mp4", video(player).getVideoPath());

        // The thumbnail covers the video until the first play; the pause button then toggles
        // between playing and paused.
        assertEquals(View.VISIBLE, player.thumb.getVisibility());
        player.findViewById(R.id.pause).performClick();
        assertTrue(player.player.isPlaying());
        assertEquals(View.GONE, player.thumb.getVisibility());
        player.findViewById(R.id.pause).performClick();
        assertFalse(player.player.isPlaying());
        // With a duration of 200000 ms, the assertion below expects a user seek to progress 500 to
        // land halfway, at 100000 ms.
        video(player).setDuration(200000);
        // The seek listener is private, so it is taken by reflection and called with fromUser
        // true, as a drag would call it.
        SeekBar seek = player.findViewById(R.id.seek_bar);
        ((SeekBar.OnSeekBarChangeListener) ReflectionHelpers.getField(seek, "mOnSeekBarChangeListener")).onProgressChanged(seek, 500, true);
        assertEquals(100000, player.player.getCurrentPosition());

        // A local video gets two pages: page 0 with the description, page 1 with the comments.
        assertEquals(2, player.pager.getAdapter().getCount());
        waitFor(() -> ((ViewPagerAdapter) player.pager.getAdapter()).getItem(0).getView() != null);
        assertEquals("A slow walk along the harbour as the boats come in.",
                text(((ViewPagerAdapter) player.pager.getAdapter()).getItem(0).getView(), R.id.content).trim());
    }

    /**
     * Overload of text that reads from a fragment's view rather than an activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Category 2, item 0 is a YouTube clip: its container shows, the toolbar hides, and the
     * YouTube fragment's view, read as a TextView, must contain the video id.
     */
    @Test
    public void youTubeVideoIsCuedInTheStandIn() {
        PlayerActivity player = player(vod("2", 0));
        assertEquals(View.VISIBLE, player.ytParent.getVisibility());
        assertEquals(View.GONE, player.toolbar.getVisibility());
        View yt = player.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment).getView();
        assertTrue(((TextView) yt).getText().toString().contains("nOoDlEs01"));
        waitFor(() -> text(player, R.id.play_times).equals("41"));
    }

    @Test
    public void playsLiveChannelsStreamOrYouTube() {
        // Live category 12, item 0 is a stream: the seek bar is disabled, the length hidden, the
        // viewer count arrives later, and the channel loads marks like a video.
        PlayerActivity player = player(live("12", 0));
        assertEquals("https://media.example/live/ball/index.m3u8", video(player).getVideoPath());
        assertFalse(player.findViewById(R.id.seek_bar).isEnabled());
        assertEquals(View.GONE, player.findViewById(R.id.length).getVisibility());
        waitFor(() -> text(player, R.id.play_times).equals("901"));
        assertEquals(2, player.pager.getAdapter().getCount());
        assertEquals("Like", marks(player, 3).get(0).outline);

        // Live category 11, item 1 plays on YouTube and gets a single page.
        PlayerActivity yt = player(live("11", 1));
        assertTrue(((TextView) yt.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment).getView()).getText().toString().contains("hArBoUr42"));
        assertEquals(1, yt.pager.getAdapter().getCount());
        // The YouTube recovery dialog's OK is no reply.
        yt.onActivityResult(1, Activity.RESULT_OK, null);
    }

    @Test
    public void aMarkTapSendsItAndTheCountFollows() {
        login();
        ActivityController<PlayerActivity> controller = playing(vod("1", 0));
        PlayerActivity player = controller.get();
        ArrayList<Mark> marks = marks(player, 3);
        // The tap changes the local Mark at once and then sends it to the server.
        row(player.markList, 0).performClick();
        assertEquals(1, marks(player, 3).get(0).count); // counted at the tap, before the listener
        waitFor(() -> serverCount("trv-harbour", 0) == 1);
        // A later poll installs a new list, so reference inequality with the list taken before the
        // tap shows the poll took place.
        waitFor(() -> marks(player, 3) != marks);
        // The count view is a TextSwitcher, so its current child holds the number on screen.
        waitFor(() -> "1".equals(((TextView) ((android.widget.TextSwitcher) row(player.markList, 0).findViewById(R.id.count)).getCurrentView()).getText().toString()));
        assertTrue(marks(player, 3).get(0).check);

        // Back from another screen, the marks are polled again.
        controller.pause().stop().restart().start().resume();
        // The list shown right after resuming is captured so the wait below sees a poll started by
        // the restart.
        ArrayList<Mark> shown = marks(player, 3);
        waitFor(() -> marks(player, 3) != shown);

        // The controller's panel holds the same marks.
        player.controller.show();
        // Showing the media controller exposes a second mark list under mark_list; a tap on its
        // mark 1 must also reach the server.
        RecyclerView panel = player.findViewById(R.id.mark_list);
        adapterOf(panel, 3);
        row(panel, 1).performClick();
        waitFor(() -> serverCount("trv-harbour", 1) == 1);
    }

    @Test
    public void markTogglingFollowsTheMode() {
        login();
        // Single mode: a second mark replaces the first, a tap on the checked one takes it back.
        PlayerActivity single = player(vod("1", 0));
        // trv-harbour is in single mode; marks(single, 3) only waits for the three marks before
        // tapping.
        marks(single, 3);
        row(single.markList, 0).performClick();
        waitFor(() -> marks(single, 3).get(0).check);
        row(single.markList, 1).performClick();
        // Both counts are checked together: choosing mark 1 must also take one from mark 0.
        waitFor(() -> serverCount("trv-harbour", 1) == 1 && serverCount("trv-harbour", 0) == 0);
        waitFor(() -> marks(single, 3).get(1).check && !marks(single, 3).get(0).check);
        row(single.markList, 1).performClick();
        waitFor(() -> serverCount("trv-harbour", 1) == 0);
        waitFor(() -> !marks(single, 3).get(1).check);

        // Multiple mode: every tap adds one.
        PlayerActivity multiple = player(vod("2", 0));
        // food-noodles is in multiple mode, so two taps on mark 2 take its count from 0 to 1 to 2.
        marks(multiple, 3);
        row(multiple.markList, 2).performClick();
        waitFor(() -> serverCount("food-noodles", 2) == 1);
        row(multiple.markList, 2).performClick();
        waitFor(() -> serverCount("food-noodles", 2) == 2);
    }

    @Test
    public void guestsAreSentToLogin() {
        PlayerActivity player = player(vod("1", 0));
        // Without login the mark tap opens CyvaToLoginActivity and the server count stays at 0.
        row(player.markList, 0).performClick();
        assertEquals(CyvaToLoginActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, serverCount("trv-harbour", 0));

        // The header tap shows a dialog whose positive button leads to login; the main looper is
        // idled so that click's work runs before the started activity is read.
        row(comments(player, 2), 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CyvaToLoginActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrittenCommentComesBackAtTheTop() {
        login();
        // Live category 11, item 0 is channel 101; its list starts with the header and one
        // comment.
        PlayerActivity player = player(live("11", 0));
        RecyclerView list = comments(player, 2);
        ReplyAdapter adapter = (ReplyAdapter) list.getAdapter();
        synchronized (server) { // the server answers nothing until its row is bound again
            writeComment(player, "Hello from the harbour");
            // The comment shows at once as row 1, before the server answers, so the list grows
            // from 2 to 3.
            assertEquals(3, adapter.getItemCount());
            assertEquals("Hello from the harbour", text(row(list, 1), R.id.content));
            adapter.bindViewHolder(list.findViewHolderForAdapterPosition(1), 1);
        }
        // Full alpha marks a comment the server accepted; a failed one stays at 0.4.
        waitFor(() -> row(list, 1).findViewById(R.id.content).getAlpha() == 1.0f);
        // The server lists newest first, so the new comment is first and the one after it differs,
        // which shows it was stored once.
        ArrayList<BB> posted = Network.getUChannelApi().ChannelBBList(101).blockingFirst().data;
        assertEquals("Hello from the harbour", posted.get(0).msg);
        assertFalse("Hello from the harbour".equals(posted.get(1).msg));

        // The clean button closes the screen.
        ReplyInputTextActivity reply = Robolectric.buildActivity(ReplyInputTextActivity.class).setup().get();
        // A ReplyInputTextActivity built without an intent still has a clean button that finishes
        // it.
        reply.findViewById(R.id.clean).performClick();
        assertTrue(reply.isFinishing());
    }

    @Test
    public void aFailedCommentIsDimmedAndRetried() {
        login();
        PlayerActivity player = player(vod("1", 0));
        RecyclerView list = comments(player, 2);
        // Closing comments on the server's video object makes the send fail, so row 1 shows retry
        // and dims its text to 0.4.
        server.channels.videos.get("trv-harbour").addProperty("allowBb", false);
        writeComment(player, "Second try");
        waitFor(() -> row(list, 1).findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        assertEquals(0.4f, row(list, 1).findViewById(R.id.content).getAlpha(), 0.01);

        // Comments are open again for the later sends and the retry.
        server.channels.videos.get("trv-harbour").addProperty("allowBb", true);
        // Two later comments put it in row 3; the retry moves it to the top, above them.
        writeComment(player, "Third");
        writeComment(player, "Fourth");
        // Fourth is now row 1, Third row 2 and Second try row 3, below the header.
        waitFor(() -> row(list, 1).findViewById(R.id.content).getAlpha() == 1.0f);
        // Row 3 may lie below the screen, so the list is scrolled before the retry tap.
        list.scrollToPosition(3);
        row(list, 3).findViewById(R.id.retry).performClick();
        list.scrollToPosition(0);
        // After the retry, Second try moves to row 1, sent, with retry hidden and full alpha.
        waitFor(() -> text(row(list, 1), R.id.content).equals("Second try"));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.retry).getVisibility());
        assertEquals(1.0f, row(list, 1).findViewById(R.id.content).getAlpha(), 0.01);
        assertEquals("Second try", Network.getUChannelApi().VideoBBList("trv-harbour").blockingFirst().data.get(0).msg);
        // Rebinding every row shows Fourth moved down to row 2 under Second try.
        list.getAdapter().notifyDataSetChanged();
        assertEquals("Fourth", text(row(list, 2), R.id.content));
    }

    @Test
    public void playerChromeFoldsGoesFullScreenAndKeepsThePosition() {
        ActivityController<PlayerActivity> controller = playing(vod("1", 0));
        PlayerActivity player = controller.get();
        // Each tap on the title's parent toggles the folding head area: shown, then hidden.
        View head = player.findViewById(R.id.head_folding_area);
        ((View) player.findViewById(R.id.title).getParent()).performClick();
        assertEquals(View.VISIBLE, head.getVisibility());
        ((View) player.findViewById(R.id.title).getParent()).performClick();
        assertEquals(View.GONE, head.getVisibility());

        // The full button asks for landscape; Robolectric does not rotate on that request, so a
        // landscape configuration is passed to the controller by hand.
        player.findViewById(R.id.full).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        Configuration land = new Configuration(player.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        assertEquals(View.GONE, player.toolbar.getVisibility());
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // In landscape the container must drop its 16:9 ratio.
        assertFalse("16:9".equals(((ConstraintLayout.LayoutParams) player.playerContainer.getLayoutParams()).dimensionRatio));

        // Plays, seeks to 42000 ms, then pauses and resumes the activity: position and playing
        // state must both survive.
        player.findViewById(R.id.pause).performClick();
        player.player.seekTo(42000);
        controller.pause().resume();
        assertEquals(42000, player.player.getCurrentPosition());
        assertTrue(player.player.isPlaying());
    }

    // ---- faults ----

    /** Live "show all" opened before its row loaded lists live channels, and its refresh works. */
    @Test
    public void liveShowAllFetchesLiveChannels() {
        // Built directly with type channel and a category parsed from JSON; id 11 is the live News
        // category, whose row 0 is channel 101.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class).putExtra("type", "channel")
                .putExtra("channel", new Gson().fromJson("{\"id\":11,\"name\":\"News\"}", com.cyvato.o2oApp.struct.mCategory.class));
        ChannelActivity all = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        RecyclerView list = all.findViewById(R.id.recycler);
        // The list must use LiveClipAdapter, the adapter for live channels.
        assertTrue(adapterOf(list, 2) instanceof LiveClipAdapter);

        // Renaming channel 101 on the server must show in row 0 after the refresh.
        server.channels.channels.get(101).addProperty("name", "City news at six");
        pullToRefresh(all.findViewById(R.id.refresh));
        waitFor(() -> text(row(list, 0), R.id.title).equals("City news at six"));
        row(list, 0).performClick();
        assertEquals(101, ((uChannelLive) shadowOf(all).getNextStartedActivity().getSerializableExtra("data")).channel_no);
    }

    /** After rows are recycled, a strip's tap opens a clip of the category the row now shows. */
    @Test
    @Config(qualifiers = "w320dp-h470dp") // a small screen, where few rows fit and holders are reused
    public void recycledRowsOpenTheirOwnCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the small screen, rows 1 to 5 are scrolled to in turn and their first strip item
        // tapped; at position 3 the expected title is item 0 of category 4 on the video page, or
        // of category 14 on the live page.
        for (int page = 0; page < 2; page++) {
            RecyclerView root = recommendPage(main, page);
            adapterOf(root, 6);
            // Row 0 must be laid out before the list is scrolled.
            row(root, 0);
            for (int position = 1; position < 6; position++) {
                root.scrollToPosition(position);
                Intent play = tapStrip(main, root, position, 0);
                Serializable data = play.getSerializableExtra("data");
                String title = data instanceof uChannelVod ? ((uChannelVod) data).title : ((uChannelLive) data).name;
                String expected = page == 0 ? vod(String.valueOf(position + 1), 0).title : live(String.valueOf(position + 11), 0).name;
                assertEquals(expected, title);
            }
        }
    }

    /** A late strip answers no row that shows another category by then; a new row of a loaded category gets its strip. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void stripsFollowTheirRowsCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int page = 0; page < 2; page++) {
            RecyclerView root = recommendPage(main, page);
            RecyclerView.Adapter adapter = adapterOf(root, 6);
            RecyclerView.ViewHolder first = root.findContainingViewHolder(row(root, 0));
            RecyclerView strip = first.itemView.findViewById(R.id.recycler);
            // The first row's strip is loaded to its two items before the holder is bound
            // elsewhere.
            adapterOf(strip, 2);
            // Bound to the last category (one clip), then back before that one's clips arrive.
            adapter.bindViewHolder(first, 5);
            adapter.bindViewHolder(first, 0);
            // The adapter caches strips by category id in its private dataSet map; the last
            // category's key is 6 on the video page and 16 on the live page.
            Map<?, ?> cache = ReflectionHelpers.getField(adapter, "dataSet");
            int last = page == 0 ? 6 : 16;
            waitFor(() -> cache.containsKey(last));
            // Once the late strip of the last category has arrived, the holder bound back to row 0
            // must still show row 0's two items.
            assertEquals(2, strip.getAdapter().getItemCount());

            // A new holder bound to position 0 must get row 0's already loaded strip.
            RecyclerView.ViewHolder fresh = adapter.createViewHolder(root, 0);
            adapter.bindViewHolder(fresh, 0);
            adapterOf(fresh.itemView.findViewById(R.id.recycler), 2);
        }
    }

    /** A comment whose row is scrolled away before the server answers shows as sent when it is back. */
    @Test
    public void aCommentScrolledAwayIsStillSent() {
        login();
        // Eight earlier comments make the list long enough to scroll; with the header and the
        // seeded comments it holds at least 10 rows.
        for (int i = 0; i < 8; i++) Network.getUChannelApi().ChannelBBSend(101, mApplication.getInstance().getUserName(), "Earlier " + i).blockingFirst();
        PlayerActivity player = player(live("11", 0));
        RecyclerView list = comments(player, 10);
        RecyclerView.ViewHolder sender;
        synchronized (server) { // the server answers once the row is away
            writeComment(player, "Scrolled away");
            sender = list.findContainingViewHolder(row(list, 1));
            // Scrolling far down while the server is held recycles the sending row before the
            // answer comes.
            list.scrollBy(0, 10000);
        }
        // The holder's private sending flag clears once the answer arrives, even though the holder
        // was scrolled away.
        waitFor(() -> !(boolean) ReflectionHelpers.getField(sender, "sending"));
        list.scrollToPosition(0);
        waitFor(() -> row(list, 1).findViewById(R.id.content).getAlpha() == 1.0f);
        assertEquals("Scrolled away", text(row(list, 1), R.id.content));
    }
}

/*
 * Robolectric tests of the account flows against the stub server from StubServerTest: login,
 * sign-up, password reset request, session expiry, logout, profile and password edits, the Member
 * tab's icon routing, the in-app browser and device registration at start. Helpers build an
 * activity, read the intent it started and build the next screen from that intent, and they run
 * the main looper after clicks so posted handlers finish before the assertions. The tests use
 * server.users both to set up cases, such as clearing tokens or refusing devices, and to check
 * what the app sent. Network replies come back asynchronously, so checks that follow a request go
 * through waitFor.
 */
package com.cyvato.o2oApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyvato.o2oApp.address.AddressListActivity;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.questionnaire.QuestionnaireListActivity;
import com.cyvato.o2oApp.superbuy.KeepListActivity;
import com.cyvato.o2oApp.superbuy.UserProfileEditActivity;
import com.cyvato.o2oApp.widget.WebViewForRefresh;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends StubServerTest {

    /**
     * MainActivity asks for this permission at start; tests that need device registration grant it
     * beforehand.
     */
    private static final String PHONE = android.Manifest.permission.READ_PHONE_STATE;

    private mApplication app() {
        return mApplication.getInstance();
    }

    private String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Signs amy in through the app's own login call. */
    private void signIn() {
        // Goes through the real user API against the stub and stores the reply in the application,
        // so screens built afterwards start signed in; blockingFirst waits for the reply.
        app().updateUserInfo(Network.getUserApi().login("amy@example.com", "secret123", "superbuy").blockingFirst().data);
    }

    /**
     * Asserts that the last started activity has the expected class, then builds that class from
     * the same intent so its extras come along.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Selecting the item posts the fragment change, so the looper is idled before the fragment is
     * looked up by its tag.
     */
    private PreferenceFragment2 memberTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_member);
        idle();
        return (PreferenceFragment2) main.getSupportFragmentManager().findFragmentByTag("MEM");
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks and lets the click's posted work run (ButterKnife and dialog buttons post theirs). */
    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void press(AlertDialog d, int button) {
        click(d.getButton(button));
    }

    /** Home as the launcher opens it, with its phone-state request put aside. */
    private MainActivity home() {
        // Clearing the queue makes later getNextStartedActivity calls return only the intents the
        // test itself causes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private AlertDialog dialog() {
        // The newest dialog shown by any activity; tests press its buttons right after the action
        // that opens it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    private View icon(PreferenceFragment2 f, int grid, int position) {
        // The lookup throws if that position has not been laid out, so positions must lie within
        // the laid-out part of the grid.
        return ((RecyclerView) f.getView().findViewById(grid)).findViewHolderForAdapterPosition(position).itemView;
    }

    private CyvaToLoginActivity openLogin(MainActivity main) {
        click(memberTab(main).getView().findViewById(R.id.login_btn));
        CyvaToLoginActivity login = next(main, CyvaToLoginActivity.class);
        // The login screen opens with a privacy notice, and accepting it lets the form be used.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        return login;
    }

    @Test
    public void loginFromMemberTabSignsInRegistersAndReturns() {
        MainActivity main = home();
        CyvaToLoginActivity login = openLogin(main);
        // Waiting for the sign-up link means the screen's start-up request has answered before the
        // form is filled.
        waitFor(() -> login.findViewById(R.id.sign_up_parent).getVisibility() == View.VISIBLE);
        // The address is typed in mixed case, and the login still succeeds.
        type(login, R.id.id, "Amy@Example.com");
        type(login, R.id.password, "secret123");
        click(login.findViewById(R.id.login_btn));
        waitFor(() -> login.isFinishing() && server.users.devices.containsValue("amy"));
        assertEquals("amy", app().getUserName());
        // Opened from the Member tab, it only closes: no new Home.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The stored login date gets its own wait rather than sharing the finish check.
        waitFor(() -> app().getAppPreferences().getString("loginDate", "").length() > 0);
    }

    @Test
    public void loginFormRefusesBadInputAndWrongPassword() {
        MainActivity main = home();
        CyvaToLoginActivity login = openLogin(main);
        // Each row is id, password and an expected error key, which the switch maps to a field and
        // a string; a five-character password, for example, expects the pwd_6_2 message on the
        // password field.
        String[][] cases = {{"", "secret123", "required"}, {"amy@example", "secret123", "not_email"},
                {"amy.example.com", "secret123", "not_email"}, {"amy@example.com", "", "required-pwd"},
                {"amy@example.com", "12345", "short"}};
        for (String[] c : cases) {
            type(login, R.id.id, c[0]);
            type(login, R.id.password, c[1]);
            ((EditText) login.findViewById(R.id.id)).setError(null);
            ((EditText) login.findViewById(R.id.password)).setError(null);
            click(login.findViewById(R.id.login_btn));
            // String.valueOf turns a missing error into the text null, so a field with no error
            // fails the comparison instead of throwing.
            String idError = String.valueOf(error(login, R.id.id)), pwdError = String.valueOf(error(login, R.id.password));
            switch (c[2]) {
                case "required": assertEquals(str(R.string.required), idError); break;
                case "not_email": assertEquals(str(R.string.not_email), idError); break;
                case "required-pwd": assertEquals(str(R.string.required), pwdError); break;
                default: assertEquals(str(R.string.pwd_6_2), pwdError);
            }
        }
        // The id field still holds the last valid address from the table, so only the password is
        // wrong.
        type(login, R.id.password, "wrongpass");
        click(login.findViewById(R.id.login_btn));
        // The login button showing again marks the end of the failed request before the toast is
        // read.
        waitFor(() -> login.findViewById(R.id.login_btn).getVisibility() == View.VISIBLE);
        assertEquals(str(R.string.username_or_email_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("guest", app().getUserName());

        // Refusing the privacy notice closes the screen.
        CyvaToLoginActivity other = Robolectric.buildActivity(CyvaToLoginActivity.class).setup().get();
        // On a fresh screen the privacy notice is declined instead of accepted.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
    }

    @Test
    public void signUpChecksCreatesAndSignsIn() {
        // The sign-up link shows only while the server allows registration.
        server.users.allowRegister = false;
        ActivityController<CyvaToLoginActivity> screen = Robolectric.buildActivity(CyvaToLoginActivity.class).setup();
        CyvaToLoginActivity login = screen.get();
        // Half a second of looper time lets the registration check answer while registration is
        // off.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.GONE, login.findViewById(R.id.sign_up_parent).getVisibility());
        server.users.allowRegister = true;
        // Pausing and resuming makes the screen check again, now with registration allowed.
        screen.pause().resume();
        waitFor(() -> login.findViewById(R.id.sign_up_parent).getVisibility() == View.VISIBLE);
        click(login.findViewById(R.id.signup_btn));
        CyvaToSignUpActivity signUp = next(login, CyvaToSignUpActivity.class);
        type(signUp, R.id.email, "cat@example.com");
        type(signUp, R.id.password, "catpass1");
        // Checks run in order: the confirmation must match, then a gender must be chosen, and the
        // Mrs choice is saved on the server as F.
        type(signUp, R.id.password2, "catpass2");
        click(signUp.findViewById(R.id.login_btn));
        assertEquals(str(R.string.pwd_not_match), String.valueOf(error(signUp, R.id.password2)));
        type(signUp, R.id.password2, "catpass1");
        click(signUp.findViewById(R.id.login_btn));
        assertEquals(str(R.string.gender_required), ShadowToast.getTextOfLatestToast());
        click(signUp.findViewById(R.id.mrs));
        click(signUp.findViewById(R.id.login_btn));
        waitFor(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        assertEquals("F", server.users.byMail("cat@example.com").get("Gender").getAsString());

        // The login screen started sign-up for a result, which is fed back to it by hand; the
        // login screen then signs in as the new account and closes.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        waitFor(login::isFinishing);
        assertEquals("cat@example.com", app().getUserName());
    }

    @Test
    public void requestResetRefusesNonMailsAndUnknownAccounts() {
        CyvaToLoginActivity login = Robolectric.buildActivity(CyvaToLoginActivity.class).setup().get();
        // Accepts the privacy notice so the form links work.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // The "forgot password" link sits just above the sign-up link.
        View signUp = login.findViewById(R.id.sign_up_parent);
        ViewGroup form = (ViewGroup) signUp.getParent();
        click(form.getChildAt(form.indexOfChild(signUp) - 1));
        CyvaToRequestResetActivity reset = next(login, CyvaToRequestResetActivity.class);
        type(reset, R.id.email, "amy.example.com");
        click(reset.findViewById(R.id.login_btn));
        // An address without @ fails locally; an unknown address fails at the server and the
        // screen stays open; a known one closes the screen, and the stub records just that one
        // reset mail.
        assertEquals(str(R.string.account_isnt_a_mail), String.valueOf(error(reset, R.id.email)));
        type(reset, R.id.email, "nobody@example.com");
        click(reset.findViewById(R.id.login_btn));
        waitFor(() -> str(R.string.request_reset_pwd_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        type(reset, R.id.email, "amy@example.com");
        click(reset.findViewById(R.id.login_btn));
        waitFor(reset::isFinishing);
        assertEquals(str(R.string.request_reset_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("amy@example.com"), server.users.resetMails);
    }

    @Test
    public void expiredSessionWipesTheUserAndAsksForLogin() {
        signIn();
        // Clearing both token maps makes every authenticated call to the stub fail as expired.
        server.users.byToken.clear();
        server.users.byApiKey.clear();
        UserProfileEditActivity edit = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        waitFor(() -> app().getUserName().equals("guest"));
        // The stored key is emptied together with the user.
        assertEquals("", CONSTANT.X_KEY);
        Intent i = shadowOf(edit).getNextStartedActivity();
        assertTrue(i.getBooleanExtra("401", false));
        // The login screen built from the profile screen's intent shows the 401 notice; every
        // shown dialog is searched for its title, not only the latest.
        Robolectric.buildActivity(CyvaToLoginActivity.class, i).setup();
        boolean shown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            shown |= title != null && str(R.string.error_401_title).equals(title.getText().toString());
        }
        assertTrue(shown);
    }

    @Test
    public void oneExpiryMetByHomesRequestsOpensOneLoginScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        signIn();
        server.users.byToken.clear();
        server.users.byApiKey.clear();
        // The grid, the notification count and the device registration all meet the expiry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> app().getUserName().equals("guest"));
        // Another 1.5 s lets late replies from the other requests start more login screens before
        // counting.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        int logins = 0;
        // Drains every queued intent and counts only those marked with the 401 extra.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getBooleanExtra("401", false)) logins++;
        }
        assertEquals(1, logins);
    }

    @Test
    public void memberTabRoutesEachIcon() {
        MainActivity main = home();
        PreferenceFragment2 tab = memberTab(main);
        // Signed out, the switcher shows its second child, and each of the first seven service
        // icons leads to login.
        assertEquals(1, ((ViewSwitcher) tab.getView().findViewById(R.id.switcher)).getDisplayedChild());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.logout_btn).getVisibility());
        for (int p = 0; p < 7; p++) {
            click(icon(tab, R.id.services, p));
            assertEquals(CyvaToLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        signIn();
        main = home();
        tab = memberTab(main);
        assertEquals(0, ((ViewSwitcher) tab.getView().findViewById(R.id.switcher)).getDisplayedChild());
        assertEquals("Amy Chen", ((TextView) tab.getView().findViewById(R.id.mail)).getText().toString());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.logout_btn).getVisibility());
        // Web entries are the store base plus the page name and the user's current token as a
        // query, so the expected URLs are built from that token.
        String store = "https://cms.backend.example/cms-user/v1/store/", token = "?token=" + app().getToken();
        List<Object> services = Arrays.asList(store + "phistory" + token, KeepListActivity.class, store + "moneydetail" + token,
                store + "deposit" + token, UserProfileEditActivity.class, store + "servicehistory" + token,
                AddressListActivity.class, "https://www.store.example/o2o_admin/");
        List<Object> settings = Arrays.asList(QuestionnaireListActivity.class, SettingsActivity.class,
                ServicesInfoActivity.class, "https://www.store.example/app_about.php");
        for (int grid : new int[]{R.id.services, R.id.settings}) {
            List<Object> want = grid == R.id.services ? services : settings;
            for (int p = 0; p < want.size(); p++) {
                click(icon(tab, grid, p));
                Intent i = shadowOf(main).getNextStartedActivity();
                // A class entry expects that activity; a string entry expects the in-app browser
                // with the URL in its url extra.
                if (want.get(p) instanceof Class) {
                    assertEquals(((Class<?>) want.get(p)).getName(), i.getComponent().getClassName());
                } else {
                    assertEquals(InAppBrowserActivity.class.getName(), i.getComponent().getClassName());
                    assertEquals(want.get(p), i.getStringExtra("url"));
                }
            }
        }
    }

    @Test
    public void logoutReRegistersTheDeviceAsGuestAndRestarts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        signIn();
        // The token is kept so the test can check afterwards that the server dropped it.
        String token = app().getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> server.users.devices.containsValue("amy"));
        click(memberTab(main).getView().findViewById(R.id.logout_btn));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> app().getUserName().equals("guest"));
        // The stub keys device entries by device key plus a trailing slash.
        assertEquals("guest", server.users.devices.get(app().getDeviceKey() + "/"));
        assertFalse(server.users.byToken.containsKey(token));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must clear the task so no signed-in screen stays behind.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void logoutWipesAndRestartsWhenTheServerRefusesTheDevice() {
        signIn();
        MainActivity main = home();
        // With devices refused, the guest re-registration fails, yet the user is still wiped and
        // Home restarted.
        server.users.refuseDevices = true;
        click(memberTab(main).getView().findViewById(R.id.logout_btn));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> app().getUserName().equals("guest"));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editProfileSavesAndTheMemberTabShowsTheNewName() {
        signIn();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        PreferenceFragment2 tab = memberTab(main);
        // Position 4 of the services grid is the profile editor, as the routing table in
        // memberTabRoutesEachIcon lists.
        click(icon(tab, R.id.services, 4));
        UserProfileEditActivity edit = next(main, UserProfileEditActivity.class);
        waitFor(() -> ((EditText) edit.findViewById(R.id.name)).getText().toString().equals("Amy Chen"));
        // the server refuses another member's mail, and the form says so
        type(edit, R.id.mail, "ben@example.com");
        click(edit.findViewById(R.id.submit));
        // The stub refuses another member's mail, and the screen answers with the failure toast.
        waitFor(() -> str(R.string.submit_send_failed).equals(ShadowToast.getTextOfLatestToast()));
        type(edit, R.id.mail, "amy@example.com");
        type(edit, R.id.name, "Amy Wang");
        click(edit.findViewById(R.id.submit));
        waitFor(() -> str(R.string.code_200_update).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Amy Wang", server.users.byMail("amy@example.com").get("Name").getAsString());
        // Pausing and resuming Home makes the Member tab show the new name.
        home.pause().resume();
        assertEquals("Amy Wang", ((TextView) tab.getView().findViewById(R.id.mail)).getText().toString());
    }

    @Test
    public void passwordChangeNeedsAllThreeFieldsAMatchAndTheOldPassword() {
        signIn();
        UserProfileEditActivity edit = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        waitFor(() -> ((EditText) edit.findViewById(R.id.name)).getText().length() > 0);
        // Each row fills old, new and check, and names the field that should carry the error; a
        // mismatch is flagged on the new-password field with its own message instead of required.
        String[][] cases = {{"secret123", "", "", "pwd_new"}, {"", "newpass1", "newpass1", "pwd_orig"},
                {"secret123", "newpass1", "", "pwd_check"}, {"secret123", "newpass1", "newpass2", "mismatch"}};
        for (String[] c : cases) {
            type(edit, R.id.pwd_orig, c[0]);
            type(edit, R.id.pwd_new, c[1]);
            type(edit, R.id.pwd_check, c[2]);
            click(edit.findViewById(R.id.submit));
            int field = c[3].equals("pwd_orig") ? R.id.pwd_orig : c[3].equals("pwd_check") ? R.id.pwd_check : R.id.pwd_new;
            assertEquals(str(c[3].equals("mismatch") ? R.string.user_profile_edit_chg_pwd_new_not_match : R.string.required),
                    String.valueOf(error(edit, field)));
            ((EditText) edit.findViewById(field)).setError(null);
        }
        // These pass the local checks, but the server refuses the wrong old password.
        type(edit, R.id.pwd_orig, "notmine1");
        type(edit, R.id.pwd_new, "newpass1");
        type(edit, R.id.pwd_check, "newpass1");
        click(edit.findViewById(R.id.submit));
        waitFor(() -> str(R.string.code_400_pwd).equals(ShadowToast.getTextOfLatestToast()));
        type(edit, R.id.pwd_orig, "secret123");
        click(edit.findViewById(R.id.submit));
        waitFor(() -> str(R.string.code_200_update).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass1", server.users.byMail("amy@example.com").get("password").getAsString());
    }

    @Test
    public void settingsClearsTheImageCacheAndServiceInfoShowsItsText() throws Exception {
        MainActivity main = home();
        PreferenceFragment2 tab = memberTab(main);
        click(icon(tab, R.id.settings, 1));
        SettingsActivity settings = next(main, SettingsActivity.class);
        // A file in the image cache folder shows whether the clear removed it.
        File cached = new File(settings.getCacheDir(), "image_manager_disk_cache/picture.0");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        RecyclerView list = ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
        // The first preference clears the cache after a confirmation dialog.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !cached.exists());

        click(icon(tab, R.id.settings, 2));
        ServicesInfoActivity info = next(main, ServicesInfoActivity.class);
        assertEquals(str(R.string.pref_list_9), info.getSupportActionBar().getTitle());
        // The page is the toolbar parent's second child, and its first child holds the text.
        ViewGroup page = (ViewGroup) ((ViewGroup) info.findViewById(R.id.toolbar).getParent()).getChildAt(1);
        assertEquals(str(R.string.services_info), ((TextView) page.getChildAt(0)).getText().toString());
    }

    private InAppBrowserActivity browser(Intent i) {
        // tel:, mailto: and pdf links need an app that takes them.
        for (String uri : new String[]{"tel:123", "mailto:a@example.com", "https://www.store.example/a.pdf"}) {
            // The same fake viewer is registered for each of the three URIs, matched by the view
            // action and the exact URI.
            ResolveInfo r = new ResolveInfo();
            r.activityInfo = new ActivityInfo();
            r.activityInfo.packageName = "viewer";
            r.activityInfo.name = "Viewer";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), r);
        }
        return Robolectric.buildActivity(InAppBrowserActivity.class, i).setup().get();
    }

    @Test
    public void browserLoadsWalksHistoryHandsLinksOnAndCloses() {
        MainActivity main = home();
        click(icon(memberTab(main), R.id.services, 7));
        InAppBrowserActivity b = browser(shadowOf(main).getNextStartedActivity());
        WebViewForRefresh web = b.findViewById(R.id.webview);
        assertEquals("https://www.store.example/o2o_admin/", shadowOf(web).getLastLoadedUrl());
        // The page must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertEquals(str(R.string.pref_list_12), b.getSupportActionBar().getTitle());
        shadowOf(web).pushEntryToHistory("https://www.store.example/o2o_admin/");
        shadowOf(web).pushEntryToHistory("https://www.store.example/o2o_admin/orders");
        // With history, back goes back a page instead of closing the screen.
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(web.canGoForward());
        assertFalse(b.isFinishing());

        for (String link : new String[]{"tel:123", "mailto:a@example.com"}) {
            // Returning true means the WebView does not load the link itself; the app starts a
            // viewer with the same URI.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            assertEquals(Uri.parse(link), shadowOf(b).getNextStartedActivity().getData());
        }
        // A pdf is handed on as a view intent when its page starts loading.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.store.example/a.pdf", null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(b).getNextStartedActivity().getAction());

        shadowOf(web).pushEntryToHistory("https://www.store.example/o2o_admin/more");
        // The close menu item finishes the screen even with history left.
        shadowOf(b).clickMenuItem(R.id.action_close);
        assertTrue(b.isFinishing());

        // The control bar: content, back, next, and close even with history.
        Intent i = new Intent(b, InAppBrowserActivity.class).putExtra("content", "<p>hi</p>").putExtra("controller", true);
        InAppBrowserActivity c = browser(i);
        web = c.findViewById(R.id.webview);
        assertEquals("<p>hi</p>", shadowOf(web).getLastLoadData().data);
        ViewGroup bar = c.findViewById(R.id.controlView);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).pushEntryToHistory("a");
        shadowOf(web).pushEntryToHistory("b");
        // Control bar children by position: 0 goes back, 1 goes forward, 3 makes a shortcut and 4
        // closes.
        click(bar.getChildAt(0));
        click(bar.getChildAt(1));
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        click(bar.getChildAt(4));
        assertTrue(c.isFinishing());
    }

    @Test
    public void shortcutDialogRefusesAnEmptyName() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), InAppBrowserActivity.class)
                .putExtra("url", "https://www.store.example/app_about.php").putExtra("controller", true);
        InAppBrowserActivity b = browser(i);
        shadowOf((WebViewForRefresh) b.findViewById(R.id.webview)).pushEntryToHistory("https://www.store.example/app_about.php");
        click(((ViewGroup) b.findViewById(R.id.controlView)).getChildAt(3));
        AlertDialog first = dialog();
        press(first, AlertDialog.BUTTON_POSITIVE);
        assertEquals(str(R.string.error_shortcut_name_empty), ShadowToast.getTextOfLatestToast());
        // An empty name shows a toast and opens a new dialog in place of the first.
        assertTrue(dialog() != first && dialog().isShowing());
        ((EditText) dialog().findViewById(R.id.shortcut_name)).setText("About");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // The named shortcut goes out as the launcher's install broadcast.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
        assertEquals("About", sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void homeAsksForPhoneStateThenStoresTheDeviceKeyAndRegisters() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing registers before the grant; the test grants it and passes the result to the
        // activity by hand.
        assertEquals(PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> !server.users.devices.isEmpty());
        String key = app().getAppPreferences().getString("device_key", "");
        assertTrue(key.length() > 0);
        assertEquals(key, app().getDeviceKey());
        // A fresh device registers as guest under its stored key plus a slash.
        assertEquals("guest", server.users.devices.get(key + "/"));
    }
}

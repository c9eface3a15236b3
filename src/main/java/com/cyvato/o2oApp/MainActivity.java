/*
 * Runs the app's main screen. A bottom navigation bar switches between three tagged fragments that
 * share one container and two tabbed pagers. A left drawer lists shop categories fetched from the
 * network, and picking one loads that category's sub-categories. onCreate binds the views, widens
 * the drawer, selects the home item and starts the category and version requests; each onResume
 * registers a broadcast receiver, refreshes the unread count and checks the phone-state
 * permission, and sending the push token follows once that permission is granted. Each network
 * call runs on an io thread, delivers on the main thread and is handed to addDisposable, and an
 * HTTP 401 error goes to call401.
 */
package com.cyvato.o2oApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvato.o2oApp.adapter.ViewPagerAdapter;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.experience.ExperienceOrderActivity;
import com.cyvato.o2oApp.notification.NotificationListActivity;
import com.cyvato.o2oApp.superbuy.CartActivity;
import com.cyvato.o2oApp.superbuy.ProductListActivity;
import com.cyvato.o2oApp.superbuy.SearchActivity;
import com.cyvato.o2oApp.superbuy.adapter.CategoryAdapter;
import com.cyvato.o2oApp.superbuy.struct.Category;
import com.cyvato.o2oApp.widget.BottomNavigationViewHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.HttpException;

public class MainActivity extends BaseActivity {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    /**
     * Created only when the default language is "zh"; in any other locale it stays null and the
     * toolbar has no drawer toggle.
     */
    ActionBarDrawerToggle toggle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.opendate_pager)
    ViewPager openPager;
    @BindView(R.id.channel_pager)
    ViewPager channelPager;
    @BindView(R.id.category)
    RecyclerView category;
    @BindView(R.id.sub_category)
    RecyclerView subCategory;
    @BindView(R.id.reload)
    ImageView reload;
    @BindView(R.id.pg)
    ProgressBar pg;
    /**
     * Private preferences that hold device_key, fcm_token, loginDate and reg_success.
     */
    private SharedPreferences pref;
    /**
     * This is the only request code handled here. Other codes of this activity's own requests are
     * forwarded to the NAV_EXPERIENCE fragment in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_PHONE_STATE = 0;
    /**
     * These tags are both the FragmentManager tags and the switch keys in showAFragment, so each
     * fragment is created once and later found by its tag.
     */
    private final String NAV_EXPERIENCE = "EXP";
    private final String NAV_HOME = "HOME";
    private final String NAV_MEMBER = "MEM";
    /**
     * An empty string means no fragment has been shown yet; otherwise showAFragment hides the
     * fragment under this tag before it shows the next one.
     */
    private String currentFragmentTag = "";
    /**
     * These stay null until onCreateOptionsMenu runs, which may happen after the first navigation
     * callback.
     */
    private MenuItem search, order, cart, notification;
    TextView cartBadge;
    TextView notificationBadge;
    /**
     * Last count the server reported; initDrawerBadgeViewCounter turns it into the badge text.
     */
    private int unreadNotificationCount;
    /**
     * A new receiver is made on each resume and unregistered on pause, so broadcasts are handled
     * only while the activity is resumed.
     */
    private UpdateNotificationBadgeReceiver fcmReceiver;
    /**
     * Both adapters are built the first time their tab is chosen and then reused, so their
     * fragments are not created again.
     */
    private ViewPagerAdapter channelAdapter;
    private ViewPagerAdapter openDataAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // The action is a string resource; each matching broadcast makes the receiver fetch the
        // unread count again.
        IntentFilter filter = new IntentFilter(getString(R.string.fcm_msg_received));
        fcmReceiver = new UpdateNotificationBadgeReceiver();
        registerReceiver(fcmReceiver, filter);

        // The count is fetched on every resume because broadcasts sent while the activity was
        // paused were not received.
        getNotificationCount();
        // When the permission is already granted, this sends the push token again on every resume.
        askForPermission();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; it is caught and logged so that onPause always completes.
            unregisterReceiver(fcmReceiver);
        } catch (Exception e) {
            Log.e("badge", "badge not registered.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_main);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must follow setContentView, because the bindings look up views in the window's decor
        // view.
        ButterKnife.bind(this);

        pref = getSharedPreferences("com.cyvato.o2o", Context.MODE_PRIVATE);

        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        // The drawer toggle exists only for the "zh" language; elsewhere showToggle is never
        // called, so the drawer's lock mode is never changed.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            toggle = new ActionBarDrawerToggle(this,
                    drawer,
                    toolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            // superbuy icon
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_apps);
        }

        // nav width
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The drawer is as wide as the screen, so on a screen 1080 px wide the navigation view is
        // also 1080 px wide.
        int nav_width = metrics.widthPixels;
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        params.width = nav_width;
        navigationView.setLayoutParams(params);

        // bottom navigation listener
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            if (drawer.isDrawerOpen(Gravity.LEFT)) {
                drawer.closeDrawer(Gravity.LEFT);
            }
            switch (item.getItemId()) {
                case R.id.nav_home:
                    toolbar.setTitle(R.string.app_name);
                    showAFragment(NAV_HOME);
                    break;
                case R.id.nav_recommend:
                    toolbar.setTitle(R.string.nav_recommend);
                    showChannel();
                    break;
                case R.id.nav_opendata:
                    toolbar.setTitle(R.string.nav_opendata);
                    showOpenData();
                    break;
                case R.id.nav_experience:
                    toolbar.setTitle(R.string.nav_experience);
                    showAFragment(NAV_EXPERIENCE);
                    break;
                case R.id.nav_member:
                    toolbar.setTitle(R.string.nav_member);
                    showAFragment(NAV_MEMBER);
                    break;
            }
            showMenu(item.getItemId());
            if (Locale.getDefault().getLanguage().equals("zh")) {
                // Only the home section gets the drawer toggle and an unlocked drawer.
                showToggle(item.getItemId() == R.id.nav_home);
            }
            return true;
        });

        // Clicking the home item's view runs the listener above, so the home fragment is created
        // and shown at startup.
        bottomNavigationView.findViewById(R.id.nav_home).performClick();
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);

        initCategories();
        checkVersionUpdate();
    }

    /**
     * Also runs when the reload image is clicked, so it can be called more than once.
     */
    @OnClick(R.id.reload)
    public void initCategories() {

        addDisposable(Network.getSuperBuyApi().getCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (list != null) {
                        // A "home" entry with id -1 is put at position 0. A size above 1 means the
                        // server sent at least one category: 3 categories give 4 items and hide
                        // reload, while an empty list gives 1 item and leaves reload as it was.
                        list.add(0, new Category(-1, getString(R.string.nav_home)));

                        if (list.size() > 1) {
                            reload.setVisibility(View.GONE);
                        }
                        // The adapter and its click listener are set up on the first success only;
                        // later successes, such as after a reload, just swap the data.
                        if (category.getAdapter() == null) {
                            category.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                            category.addItemDecoration(new RecyclerDecoration(this));
                            category.setAdapter(new CategoryAdapter(list));

                            ((CategoryAdapter) category.getAdapter()).setOnItemClickListener((view, category) -> {
                                // The -1 home entry closes the drawer and passes -1 on, the same
                                // id the home fragment is created with; sub-categories are then
                                // requested for that id as well.
                                if (category.Id == -1) {
                                    drawer.closeDrawer(Gravity.LEFT);
                                }
                                updateMainCategory(category.Id);
                                updateSubCategory(category.Id);
                            });
                        } else {
                            ((CategoryAdapter) category.getAdapter()).updateDataSet(list);
                        }
                    }
                }, e -> {
                    // Any error shows reload so the user can retry; a 401 also triggers call401.
                    reload.setVisibility(View.VISIBLE);
                    if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                        call401();
                    }
                }));
    }

    private void updateSubCategory(int category) {
        // The progress bar stays visible until the request either succeeds or fails.
        pg.setVisibility(View.VISIBLE);
        addDisposable(Network.getSuperBuyApi().getCategory(category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (list != null) {
                        if (subCategory.getAdapter() == null) {
                            // A two-column grid; tapping a cell opens the product list with that
                            // category's name and id and a type of 2.
                            subCategory.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
                            subCategory.setAdapter(new CategoryAdapter(list));

                            ((CategoryAdapter) subCategory.getAdapter()).setOnItemClickListener((view, cat) -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("name", cat.Name);
                                bundle.putInt("id", cat.Id);
                                bundle.putInt("type", 2);
                                startActivity(new Intent(this, ProductListActivity.class).putExtras(bundle));
                            });
                        } else {
                            ((CategoryAdapter) subCategory.getAdapter()).updateDataSet(list);
                        }
                    }
                    pg.setVisibility(View.GONE);
                }, e -> {
                    pg.setVisibility(View.GONE);
                    if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                        call401();
                    }
                }));
    }

    private void showToggle(boolean show) {
        // With show true the home button and toggle appear and the drawer unlocks; with show false
        // the drawer is locked closed so it cannot be swiped open.
        getSupportActionBar().setDisplayHomeAsUpEnabled(show);
        getSupportActionBar().setHomeButtonEnabled(show);
        drawer.setDrawerLockMode(show ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void showMenu(int id) {
        // A null search item means the menu has not been inflated yet. All four items are assigned
        // together in onCreateOptionsMenu, so checking one of them is enough.
        if (search != null) {
            switch (id) {
                case R.id.nav_home:
                    search.setVisible(true);
                    order.setVisible(false);
                    cart.setVisible(true);
                    notification.setVisible(true);
                    break;
                case R.id.nav_experience:
                    search.setVisible(false);
                    order.setVisible(true);
                    cart.setVisible(false);
                    notification.setVisible(false);
                    break;
                case R.id.nav_recommend:
                case R.id.nav_opendata:
                case R.id.nav_member:
                    search.setVisible(false);
                    order.setVisible(false);
                    cart.setVisible(false);
                    notification.setVisible(false);
                    break;
            }
        }
    }

    private void showChannel() {
        // Both tabs use RecyclerViewFragment with a different argument, and getString supplies
        // each tab's title.
        if (channelAdapter == null) {
            channelAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            channelAdapter.addFragment(RecyclerViewFragment.newInstance(RecyclerViewFragment.ARG_CHANNEL), getString(R.string.uchannel_channel));
            channelAdapter.addFragment(RecyclerViewFragment.newInstance(RecyclerViewFragment.ARG_LIVE), getString(R.string.uchannel_live));
        }
        configPager(openPager, channelPager, channelAdapter);
    }

    private void showOpenData() {
        if (openDataAdapter == null) {
            openDataAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            openDataAdapter.addFragment(RecyclerViewFragment.newInstance(RecyclerViewFragment.ARG_WEATHER), getString(R.string.weather));
            openDataAdapter.addFragment(RecyclerViewFragment.newInstance(RecyclerViewFragment.ARG_EXCHANGE), getString(R.string.exchange_rate));
        }
        configPager(channelPager, openPager, openDataAdapter);
    }

    /**
     * Hides the fragment container and the other pager, then points the single TabLayout at the
     * pager being shown. INVISIBLE keeps a pager's layout space and state, while GONE removes the
     * container.
     */
    private void configPager(ViewPager hide, ViewPager show, PagerAdapter adapter) {
        // The adapter is set only the first time; an offscreen limit of 2 keeps both pages alive
        // when switching tabs.
        if (show.getAdapter() == null) {
            show.setAdapter(adapter);
            show.setOffscreenPageLimit(2);
        }

        findViewById(R.id.container).setVisibility(View.GONE);
        hide.setVisibility(View.INVISIBLE);

        tab.setupWithViewPager(show);
        tab.setVisibility(View.VISIBLE);
        show.setVisibility(View.VISIBLE);
    }

    private void updateMainCategory(int category) {
        // If the home fragment has not been created yet, it is created here with -1, and the
        // chosen id is not passed to it.
        MainProductFragment fragment = (MainProductFragment) getSupportFragmentManager().findFragmentByTag(NAV_HOME);
        if (fragment == null) {
            showAFragment(NAV_HOME);
        } else {
            fragment.setAdapter(category);
        }
    }

    /**
     * Hides both pagers and the tab, then either creates and adds the fragment under its tag or
     * shows the existing one, hiding the current fragment in the same transaction.
     */
    private void showAFragment(String tag) {
        tab.setVisibility(View.GONE);
        openPager.setVisibility(View.INVISIBLE);
        channelPager.setVisibility(View.INVISIBLE);

        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);

        if (f == null) {
            // Only the three NAV_ tags are handled; all callers pass one of them.
            switch (tag) {
                case NAV_HOME:
                    f = MainProductFragment.newInstance(-1);
                    break;
                case NAV_MEMBER:
                    f = PreferenceFragment2.newInstance();
                    break;
                case NAV_EXPERIENCE:
                    f = ExperienceFragment.newInstance();
                    break;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // On the very first call nothing is hidden. If the tag is already current, the same
            // fragment is hidden and shown in one transaction.
            if (currentFragmentTag.length() != 0) {
                transaction.hide(getSupportFragmentManager().findFragmentByTag(currentFragmentTag));
            }
            transaction.add(R.id.container, f, tag);
            transaction.commit();
        } else {
            if (currentFragmentTag.length() != 0) {
                getSupportFragmentManager().beginTransaction()
                        .hide(getSupportFragmentManager().findFragmentByTag(currentFragmentTag))
                        .show(f)
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .show(f)
                        .commit();
            }
        }

        // Recorded after the transaction so the next call knows which fragment to hide.
        currentFragmentTag = tag;

        findViewById(R.id.container).setVisibility(View.VISIBLE);
    }

    private void askForPermission() {
        // Phone state is needed before the device key can be made in sendFcmToken; if the
        // permission is already granted, the token is sent at once.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PHONE_STATE);
        } else {
            sendFcmToken(mApplication.getInstance().getUserName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super hands a fragment's own requests (fragment index in the high bits) to that fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PHONE_STATE) {
            // A denial or an empty result, as when the request is interrupted, shows a dialog
            // whose OK button finishes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // phone state permission granted
                sendFcmToken(mApplication.getInstance().getUserName());
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.fcm_permission_denied)
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> finish())
                        .show();
            }
        } else if ((requestCode >> 16) == 0) {
            // Other codes of the activity's own requests belong to the experience fragment, which
            // gets the result forwarded here.
            Fragment frag = getSupportFragmentManager().findFragmentByTag(NAV_EXPERIENCE);
            if (frag != null) {
                frag.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void sendFcmToken(String userName) {
        // The device key needs the phone state, so it is made here, once, where mApplication reads it.
        if (pref.getString("device_key", "").length() == 0) {
            // Runs only while no key is stored, so the key is made once and reused after that;
            // notifyUserInfoChanged lets the application pick up the new key.
            pref.edit().putString("device_key", new GetDeviceKey().getUniqueID(this)).apply();
            mApplication.getInstance().notifyUserInfoChanged();
        }
        // Both values default to an empty string when missing and are sent as they are.
        String token = pref.getString("fcm_token", "");
        String deviceKey = pref.getString("device_key", "");

        addDisposable(Network.getFcmApi().sendRegID(token, deviceKey, userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // On success the current local time is stored with the pattern yyyy-MM-dd
                    // HH:mm:ss, together with reg_success; errors other than 401 are ignored.
                    if (data.success()) {
                        String loginDate;
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        loginDate = df.format(c.getTime());

                        pref.edit().putString("loginDate", loginDate).putBoolean("reg_success", true).apply();
                    }
                }, e -> {
                    if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                        call401();
                    }
                }));
    }

    private void getNotificationCount() {
        // A stored token goes with the four-argument request; without one the two-argument one is
        // used.
        addDisposable((mApplication.getInstance().getToken().length() > 0 ?
                Network.getNotificationApi().getNotificationCount(
                        mApplication.getInstance().getDeviceKey(),
                        mApplication.getInstance().getToken(),
                        mApplication.getInstance().getUserName(),
                        mApplication.getInstance().getLoginDate()) :
                Network.getNotificationApi().getNotificationCount(
                        mApplication.getInstance().getDeviceKey(),
                        mApplication.getInstance().getUserName()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // The count is stored before the badge is redrawn, so onCreateOptionsMenu can
                    // show it later if the menu is built after this reply.
                    unreadNotificationCount = count.count;
                    initDrawerBadgeViewCounter();
                }, e -> {
                    if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                        call401();
                    }
                }));
    }

    private void initDrawerBadgeViewCounter() {
        // 0 hides the badge, 1 to 99 shows the number, and any other value, for example 150 or a
        // negative one, shows "99+".
        if (unreadNotificationCount == 0) {
            notificationBadge.setVisibility(View.GONE);
            notificationBadge.setText("");
        } else if (unreadNotificationCount > 0 && unreadNotificationCount <= 99) {
            notificationBadge.setVisibility(View.VISIBLE);
            notificationBadge.setText(String.valueOf(unreadNotificationCount));
        } else {
            notificationBadge.setVisibility(View.VISIBLE);
            notificationBadge.setText("99+");
        }
    }

    private void checkVersionUpdate() {
        // The last dot-separated segment of the package name is used, so "com.cyvato.o2oApp" gives
        // "o2oApp".
        String[] split = getPackageName().split("\\.");
        String suffix = split[split.length - 1];
        addDisposable(Network.getVersionApi().getVersion(suffix)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(version -> {
                    // The reply is read as an integer and only a value above 15 shows the dialog.
                    // Failures are logged only, with no 401 handling.
                    if (Integer.parseInt(version) > 15) {
                        showUpdateDialog();
                    }
                }, e -> Log.e("VersionCheck", "version check failed")));
    }

    private void showUpdateDialog() {
        // OK opens this package's store page through an ACTION_VIEW intent; Cancel just dismisses
        // the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.new_version_available)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // back from menu
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * It is a non-static inner class, so it can call the activity's getNotificationCount directly.
     */
    private class UpdateNotificationBadgeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getNotificationCount();
        }
    }

    // superbuy custom menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Assigns the items that showMenu and the badge code depend on; after this point showMenu
        // stops skipping its work.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        search = menu.findItem(R.id.action_search);
        order = menu.findItem(R.id.action_order);
        cart = menu.findItem(R.id.action_cart);
        notification = menu.findItem(R.id.action_notification);

        // The badges are views inside each item's custom action view.
        cartBadge = cart.getActionView().findViewById(R.id.badge);
        notificationBadge = notification.getActionView().findViewById(R.id.badge);
        // A count that arrived before the menu existed shows now.
        initDrawerBadgeViewCounter();

        // These action views take the clicks themselves, so the listeners are set here. The cart
        // needs a stored token; without one, the login screen opens instead.
        notification.getActionView().setOnClickListener(v -> startActivity(new Intent(this, NotificationListActivity.class)));
        cart.getActionView().setOnClickListener(v -> {
            if (mApplication.getInstance().getToken().length() > 0){
                startActivity(new Intent(this, CartActivity.class));
            } else {
                startActivity(new Intent(this, CyvaToLoginActivity.class));
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Notification, order and search each open their own screen; the result of super is
        // returned for every item.
        switch (item.getItemId()) {
            case R.id.action_notification:
                startActivity(new Intent(this, NotificationListActivity.class));
                break;
            case R.id.action_order:
                startActivity(new Intent(this, ExperienceOrderActivity.class));
                break;
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Account screen: a switcher shows either the signed-in header or a login prompt, two icon grids
 * give shortcuts, and there are login and logout buttons. onResume and onHiddenChanged redraw the
 * header from the application's user name. Icon taps go through clickPref, which opens a web page,
 * a native screen, or the login screen when no token is stored. Logout runs as a chain: a
 * confirmation dialog, then sendLogout, then sendFcmToken("guest"), then wipeData. wipeData blanks
 * the stored user fields, clears the default preferences and relaunches the app. pref is set in
 * onCreateView and read by the last two steps.
 */
package com.cyvato.o2oApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvato.o2oApp.adapter.PrefAdapter;
import com.cyvato.o2oApp.address.AddressListActivity;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.questionnaire.QuestionnaireListActivity;
import com.cyvato.o2oApp.struct.PreferenceIcon;
import com.cyvato.o2oApp.superbuy.KeepListActivity;
import com.cyvato.o2oApp.superbuy.UserProfileEditActivity;
import com.cyvato.o2oApp.widget.FixedGridLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PreferenceFragment2 extends BaseFragment{

    @BindView(R.id.switcher)
    ViewSwitcher switcher;

    @BindView(R.id.icon)
    CircleImageView icon;
    @BindView(R.id.mail)
    TextView mail;
    @BindView(R.id.logout_btn)
    TextView logout;

    @BindView(R.id.services)
    RecyclerView services;
    @BindView(R.id.settings)
    RecyclerView settings;

    /**
     * Null until onCreateView runs, so the logout chain needs the view to have been created.
     */
    private SharedPreferences pref;

    public static PreferenceFragment2 newInstance() {
        return new PreferenceFragment2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_preference, container, false);
        ButterKnife.bind(this, view);

        // This same file is read by sendFcmToken and blanked by wipeData.
        pref = mApplication.getInstance().getAppPreferences();

        setAdapter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecks login state on each resume, so returning from the login or profile screens
        // shows the current user.
        handleUserLoginState();
    }

    /**
     * Called when a fragment transaction shows or hides this fragment; onResume does not run in
     * that case, so the state is rechecked here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            handleUserLoginState();
        }
    }

    private void handleUserLoginState() {
        // A user name of "guest" means logged out: child 1 (the login prompt) is shown and logout
        // is hidden. Otherwise child 0 shows a placeholder photo and the display name.
        if (mApplication.getInstance().getUserName().equals("guest")) {
            switcher.setDisplayedChild(1);
            logout.setVisibility(View.GONE);
        } else {
            icon.setImageResource(R.drawable.img_my_memberphoto);
            mail.setText(mApplication.getInstance().getDisplayName());
            switcher.setDisplayedChild(0);
            logout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds two four-column grids. The first PreferenceIcon argument is the id that clickPref
     * switches on, not the item's position: services holds ids 0–5, 10 and 11, and settings holds
     * 6–9. Both grids share the one click handler.
     */
    private void setAdapter() {
        ArrayList<PreferenceIcon> services = new ArrayList<>();
        services.add(new PreferenceIcon(0, R.string.pref_list_1, R.drawable.ic_pref_my_order, true));
        services.add(new PreferenceIcon(1, R.string.pref_list_2, R.drawable.ic_pref_my_favorite, true));
        services.add(new PreferenceIcon(2, R.string.pref_list_3, R.drawable.ic_pref_coupon, true));
        services.add(new PreferenceIcon(3, R.string.pref_list_4, R.drawable.ic_pref_deposit, true));
        services.add(new PreferenceIcon(4, R.string.pref_list_5, R.drawable.ic_pref_account, true));
        services.add(new PreferenceIcon(5, R.string.pref_list_6, R.drawable.ic_pref_services_conversation, true));
        services.add(new PreferenceIcon(10, R.string.pref_list_11, R.drawable.ic_address, true));
        services.add(new PreferenceIcon(11, R.string.pref_list_12, R.drawable.ic_pref_my_order, false));
        this.services.setLayoutManager(new FixedGridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
        this.services.setAdapter(new PrefAdapter(services));
        ((PrefAdapter)this.services.getAdapter()).setOnItemClickListener((v, icon) -> clickPref(icon));

        ArrayList<PreferenceIcon> preferences = new ArrayList<>();
        preferences.add(new PreferenceIcon(6, R.string.pref_list_7, R.drawable.ic_pref_questionnaire, true));
        preferences.add(new PreferenceIcon(7, R.string.pref_list_8, R.drawable.ic_pref_settings, true));
        preferences.add(new PreferenceIcon(8, R.string.pref_list_9, R.drawable.ic_pref_services, true));
        preferences.add(new PreferenceIcon(9, R.string.pref_list_10, R.drawable.ic_pref_about, true));
        this.settings.setLayoutManager(new FixedGridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
        this.settings.setAdapter(new PrefAdapter(preferences));
        ((PrefAdapter)this.settings.getAdapter()).setOnItemClickListener((v, icon) -> clickPref(icon));
    }

    @OnClick(R.id.login_btn)
    void goLogin() {
        Bundle b = new Bundle();
        // Passes "justFinish" true to the login screen, while the login launches in clickPref pass
        // no extras.
        b.putBoolean("justFinish", true);
        startActivity(new Intent(getContext(), CyvaToLoginActivity.class).putExtras(b));
    }

    @OnClick(R.id.logout_btn)
    void showLogoutConfirmDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder
            .setMessage(R.string.logout)
            .setPositiveButton(R.string.ok, (dialog, which) -> sendLogout(mApplication.getInstance().getToken()))
            .setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Ids 0, 2, 3 and 5 open token-bearing web pages with noMenu true, and ids 1, 4 and 10 open
     * native screens. All seven need a non-empty token and open the login screen otherwise. Ids
     * 6–8 open screens and 9 and 11 open fixed pages with no login check; 11 alone has noMenu
     * false. Any other id does nothing.
     */
    private void clickPref(PreferenceIcon icon) {
        Bundle b = new Bundle();

        switch (icon.id) {
            case 0:
                b.putString("url", "https://cms.backend.example/cms-user/v1/store/phistory?token=" + mApplication.getInstance().getToken());
                b.putString("title", getString(R.string.pref_list_1));
                b.putBoolean("noMenu", true);
                if (mApplication.getInstance().getToken().length() > 0) {
                    startActivity(new Intent(getContext(), InAppBrowserActivity.class).putExtras(b));
                } else {
                    startActivity(new Intent(getContext(), CyvaToLoginActivity.class));
                }
                break;
            case 1:
                if (mApplication.getInstance().getToken().length() > 0) {
                    // The favorites screen gets an empty bundle.
                    startActivity(new Intent(getContext(), KeepListActivity.class).putExtras(b));
                } else {
                    startActivity(new Intent(getContext(), CyvaToLoginActivity.class));
                }
                break;
            case 2:
                b.putString("url", "https://cms.backend.example/cms-user/v1/store/moneydetail?token=" + mApplication.getInstance().getToken());
                b.putString("title", getString(R.string.pref_list_3));
                b.putBoolean("noMenu", true);
                if (mApplication.getInstance().getToken().length() > 0) {
                    startActivity(new Intent(getContext(), InAppBrowserActivity.class).putExtras(b));
                } else {
                    startActivity(new Intent(getContext(), CyvaToLoginActivity.class));
                }
                break;
            case 3:
                b.putString("url", "https://cms.backend.example/cms-user/v1/store/deposit?token=" + mApplication.getInstance().getToken());
                b.putString("title", getString(R.string.pref_list_4));
                b.putBoolean("noMenu", true);
                if (mApplication.getInstance().getToken().length() > 0) {
                    startActivity(new Intent(getContext(), InAppBrowserActivity.class).putExtras(b));
                } else {
                    startActivity(new Intent(getContext(), CyvaToLoginActivity.class));
                }
                break;
            case 4:
                if (mApplication.getInstance().getToken().length() > 0) {
                    startActivity(new Intent(getContext(), UserProfileEditActivity.class));
                } else {
                    startActivity(new Intent(getContext(), CyvaToLoginActivity.class));
                }
                break;
            case 5:
                b.putString("url", "https://cms.backend.example/cms-user/v1/store/servicehistory?token=" + mApplication.getInstance().getToken());
                b.putString("title", getString(R.string.pref_list_6));
                b.putBoolean("noMenu", true);
                if (mApplication.getInstance().getToken().length() > 0) {
                    startActivity(new Intent(getContext(), InAppBrowserActivity.class).putExtras(b));
                } else {
                    startActivity(new Intent(getContext(), CyvaToLoginActivity.class));
                }
                break;
            case 6:
                startActivity(new Intent(getContext(), QuestionnaireListActivity.class));
                break;
            case 7:
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            case 8:
                startActivity(new Intent(getContext(), ServicesInfoActivity.class));
                break;
            case 9:
                b.putString("url", "https://www.store.example/app_about.php");
                b.putString("title", getString(R.string.pref_list_10));
                b.putBoolean("noMenu", true);
                startActivity(new Intent(getContext(), InAppBrowserActivity.class).putExtras(b));
                break;
            case 10:
                if (mApplication.getInstance().getToken().length() > 0) {
                    startActivity(new Intent(getContext(), AddressListActivity.class));
                } else {
                    startActivity(new Intent(getContext(), CyvaToLoginActivity.class));
                }
                break;
            case 11:
                b.putString("url", "https://www.store.example/o2o_admin/");
                b.putString("title", getString(R.string.pref_list_12));
                b.putBoolean("noMenu", false);
                startActivity(new Intent(getContext(), InAppBrowserActivity.class).putExtras(b));
                break;
        }
    }

    /**
     * Both success and failure go on to sendFcmToken("guest"), so the local logout happens even
     * when the server call fails.
     */
    private void sendLogout(String token) {
        final ProgressDialog dialog = ProgressDialog.show(getContext(), getString(R.string.logout_title), getString(R.string.logout_msg), true);
        dialog.show();

        addDisposable(Network.getUserApi()
                .logout(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    sendFcmToken("guest");
                    dialog.dismiss();
                }, e -> {
                    sendFcmToken("guest");
                    dialog.dismiss();
                }));
    }

    /**
     * Overwrites the listed user keys with empty values instead of removing them, notifies the
     * application, and clears the default shared preferences entirely. It then starts the
     * package's launch intent with FLAG_ACTIVITY_CLEAR_TASK.
     */
    private void wipeData() {
        pref.edit()
                .putString("username", "")
                .putString("nickname", "")
                .putString("loginToken", "")
                .putString("qgmail", "")
                .putBoolean("save_home_order", false)
                .putString("home_order_string", "")
                .putString("xkey", "")
                .apply();
        mApplication.getInstance().notifyUserInfoChanged();
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().clear().apply();
        // Restart app
        Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Re-registers the stored FCM token and device key under userName. reg_success is set false
     * first, so it stays false if the call fails or reports no success. A success stores loginDate
     * in "yyyy-MM-dd HH:mm:ss" form using the Taiwan locale.
     */
    private void sendFcmToken(String userName) {
        String regId = pref.getString("fcm_token", "");
        String deviceKey = pref.getString("device_key", "");

        pref.edit().putBoolean("reg_success", false).apply();
        addDisposable(Network.getFcmApi()
                .sendRegID(regId, deviceKey, userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The user is wiped whatever the server answers; only a success records the
                    // registration.
                    if (data.success()) {
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
                        String currentDateandTime = sdf.format(calendar.getTime());

                        pref.edit()
                                .putString("loginDate", currentDateandTime)
                                .putBoolean("reg_success", true)
                                .apply();
                    }
                    // clear user info
                    wipeData();
                }, e -> {
                    wipeData();
                }));
    }

    /**
     * OK clears Glide's disk cache on a new thread, because Glide requires clearDiskCache to run
     * off the main thread.
     */
    private void showClearCacheConfirmDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder
            .setMessage(R.string.pref_clear_cache)
            .setPositiveButton(R.string.ok, (dialog, which) -> {
                // clear cache
                new Thread(() -> Glide.get(getContext()).clearDiskCache()).start();
            })
            .setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }


}

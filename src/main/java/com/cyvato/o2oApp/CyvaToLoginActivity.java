/*
 * Runs the login screen. It checks the email and password, sends them to the user API, stores the
 * returned user info in the application, and registers the saved FCM token with the server.
 * Afterwards it either opens MainActivity or, when the "justFinish" extra is set, just closes. The
 * sign-up screen can hand back an account and password through onActivityResult, and these go
 * through the same sendLoginInfo path. Each resume asks the server whether registration is
 * allowed. Each onCreate shows a sensitive-data statement, and refusing it closes the screen.
 */
package com.cyvato.o2oApp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.api.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CyvaToLoginActivity extends BaseActivity {

    @BindView(R.id.id)
    EditText idText;

    @BindView(R.id.password)
    EditText passwordText;

    @BindView(R.id.pg)
    ProgressBar loadingProgress;

    @BindView(R.id.login_btn)
    TextView loginButton;

    @BindView(R.id.signup_btn)
    TextView signUpButton;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.sign_up_parent)
    RelativeLayout signUpParent;

    /**
     * Holds "fcm_token" and "device_key", which are read after a successful login, and "loginDate"
     * and "reg_success", which are written after the token is registered.
     */
    private SharedPreferences pref;
    private boolean justFinish;
    /**
     * Read only in onCreate to decide whether to show the 401 dialog. It stays false when the
     * intent has no extras.
     */
    private boolean is401;

    /**
     * Matched in onActivityResult so that only the sign-up screen's result triggers an automatic
     * login.
     */
    private final int REQUEST_CODE_SIGN_UP = 87;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pref = getSharedPreferences("com.cyvato.o2o", MODE_PRIVATE);

        if (getIntent().getExtras() != null) {
            // "justFinish" set to true means the caller only wants this screen closed after login,
            // without MainActivity being started.
            justFinish = getIntent().getExtras().getBoolean("justFinish", false);
            is401 = getIntent().getExtras().getBoolean("401", false);
            if (is401) {
                dialog401();
            }
        }

        // Any user name other than "guest" counts as already logged in, so the screen closes.
        // finish() does not end this method, so the layout, toolbar and sensitive-data dialog
        // below are still set up.
        if (!mApplication.getInstance().getUserName().equals("guest")) {
            if (!justFinish)
                startActivity(new Intent(CyvaToLoginActivity.this, MainActivity.class));
            finish();
        }

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Runs on every onCreate. The OK button only dismisses the dialog, while the refuse button
        // closes this activity.
        createAlertDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the sign-up area can appear when the server answers success with
        // code 1. Any other code, and any error, leaves the area's visibility as it was.
        checkAllowRegister();
    }

    void createAlertDialog() {

        AlertDialog dialog = new AlertDialog.Builder(CyvaToLoginActivity.this)
                .setTitle(R.string.sensitive_data_title)
                .setMessage(R.string.sensitive_data_statement)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * Both buttons have null listeners, so either one just dismisses the dialog and the user stays
     * on this login form.
     */
    private void dialog401() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_401_title)
                .setMessage(R.string.error_401_msg)
                .setPositiveButton(R.string.login, null)
                .setNegativeButton(R.string.btn_cancel, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void checkAllowRegister() {
        addDisposable(Network.getUserApi().checkAllowRegister()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.success()) {
                        if (resp.code == 1)
                            signUpParent.setVisibility(View.VISIBLE);
                    }
                }, e -> {
                }));
    }

    private void applyTheme() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void login(View view) {

        String error = getString(R.string.required);
        String id = idText.getText().toString();
        String password = passwordText.getText().toString();

        if (id.length() == 0) {
            idText.setError(error);
            return;
        }

        if (id.indexOf("@") == -1 || id.indexOf(".") == -1) {
            idText.setError(getString(R.string.not_email));
            return;
        }

        if (password.length() == 0) {
            passwordText.setError(error);
            return;
        }

        if (password.length() < 6) {
            passwordText.setError(getString(R.string.pwd_6_2));
            return;
        }

        // Hides the tapped view and shows the progress bar. Both failure paths in sendLoginInfo
        // restore visibility through loginButton, not through this view.
        view.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);

        sendLoginInfo(id.toLowerCase(), password);
    }

    private void sendLoginInfo(String id, String password) {
        // Sign-up stays disabled while the request is in flight. Both failure branches enable it
        // again, and on success the screen finishes instead.
        signUpButton.setEnabled(false);
        addDisposable(Network.getUserApi().login(id, password, "superbuy")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.success()) {
                        // The user info is saved before MainActivity starts and before the token
                        // is sent, because resp.data.username is also read below.
                        mApplication.getInstance().updateUserInfo(resp.data);
                        if (!justFinish) {
                            Intent intent = new Intent(CyvaToLoginActivity.this, MainActivity.class);
                            // With CLEAR_TOP, if MainActivity is already in the task, the
                            // activities above it are cleared instead of a second copy being
                            // stacked.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        // Missing values are sent as empty strings. Note the order: fcmToken goes
                        // in as regid and deviceKey as hashKey.
                        String fcmToken = pref.getString("fcm_token", "");
                        String deviceKey = pref.getString("device_key", "");
                        sendFcmToken(resp.data.username, fcmToken,deviceKey);

                        finish();

                    } else {
                        // A response that is not a success is shown as wrong credentials. The form
                        // returns to its pre-request state so the user can try again.
                        Toast.makeText(CyvaToLoginActivity.this, R.string.username_or_email_wrong, Toast.LENGTH_LONG).show();
                        loginButton.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.GONE);
                        signUpButton.setEnabled(true);
                    }

                }, e -> {

                    // A transport or parsing error gets a server-failure toast and the same UI
                    // restore as a rejected login.
                    Toast.makeText(CyvaToLoginActivity.this, R.string.request_reset_server_fail, Toast.LENGTH_SHORT).show();
                    loginButton.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                    signUpButton.setEnabled(true);

                }));

    }

    /**
     * Only a successful response writes the local time as "yyyy-MM-dd HH:mm:ss" under "loginDate"
     * and sets "reg_success" to true. A rejection or an error changes neither preference.
     */
    private void sendFcmToken(String username, String regid, String hashKey) {
        addDisposable(Network.getFcmApi().sendRegID(regid, hashKey, username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.success()) {

                        Calendar c = Calendar.getInstance();

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);

                        String datetime = sdf.format(c.getTime());

                        pref.edit()
                                .putString("loginDate", datetime)
                                .putBoolean("reg_success", true)
                                .apply();
                    }
                }, e -> {
                }));
    }

    public void signup(View view) {
        Intent intent = new Intent(this, CyvaToSignUpActivity.class);
        // The result comes back in onActivityResult under REQUEST_CODE_SIGN_UP.
        startActivityForResult(intent, REQUEST_CODE_SIGN_UP);
    }

    public void handleRequestReset(View view) {
        Intent intent = new Intent(this, CyvaToRequestResetActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful sign-up, the "account" and "password" extras are used to log in at
        // once, with no client-side validation. Any exception thrown while reading them is
        // swallowed.
        if (requestCode == REQUEST_CODE_SIGN_UP && resultCode == RESULT_OK) {
            try {
                loginButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                sendLoginInfo(data.getExtras().getString("account"), data.getExtras().getString("password"));
            } catch (Exception e) {
            }
        }
    }

}

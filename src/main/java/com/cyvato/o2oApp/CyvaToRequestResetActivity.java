/*
 * Runs the password-reset request screen. It takes an email address, checks that it contains '@',
 * and sends it to the user API's requestReset. While the request runs, the button is swapped for a
 * progress bar. A success shows a toast and closes the screen. A rejection or a network error
 * shows a toast and leaves the form open for another try.
 */
package com.cyvato.o2oApp;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.api.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CyvaToRequestResetActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.email)
    EditText mailAddr;

    @BindView(R.id.login_btn)
    TextView loginBtn;

    @BindView(R.id.loading)
    ProgressBar loading;

    public CyvaToRequestResetActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_request_reset);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    public void handleRequestReset(View view) {

        String mail = mailAddr.getText().toString();

        // The only check is for an '@'. So "a@b" is accepted here even though the login form
        // rejects it for lacking a '.'.
        if (mail.contains("@"))
            sendResetRequest(mail);
        else
            mailAddr.setError(getString(R.string.account_isnt_a_mail));
    }

    private void sendResetRequest(String mail) {
        loginBtn.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        addDisposable(Network.getUserApi().requestReset(mail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.success()) {
                        Toast.makeText(this, R.string.request_reset_pwd_success, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, R.string.request_reset_pwd_fail, Toast.LENGTH_SHORT).show();
                    }
                    // These lines also run after finish() on success. That is harmless and leaves
                    // the form usable whenever the screen stays open.
                    loginBtn.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }, e -> {
                    // An error means no server verdict arrived. The toast differs from the
                    // rejection toast, and the form is restored the same way.
                    Toast.makeText(this, R.string.request_reset_server_fail, Toast.LENGTH_SHORT).show();
                    loginBtn.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }));
    }
}

/*
 * Collects a sign-up form, checks it locally, posts it through the user API and returns the
 * entered credentials to the caller as the activity result. ButterKnife fills the view fields in
 * onCreate, which must happen before signup reads them. The finish override and the success path
 * together decide the result code: an ordinary close reports RESULT_CANCELED, while a successful
 * sign-up bypasses the override so RESULT_OK survives.
 */
package com.cyvato.o2oApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.api.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CyvaToSignUpActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.gender)
    RadioGroup  gender;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.password)
    EditText pwd1;
    @BindView(R.id.password2)
    EditText pwd2;
    @BindView(R.id.login_btn)
    TextView signUpBtn;
    @BindView(R.id.pg)
    ProgressBar pg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyvato_sign_up);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow goes through the overridden finish, so leaving this way reports a
        // cancelled result.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Takes a View and returns nothing so it can serve as a click handler. The checks run in order
     * and stop at the first failure, so the passwords are compared only once the first has at
     * least 6 characters.
     */
    public void signup( View v ) {

        if ( email.getText().toString().length() == 0 ) {
            email.setError(getString(R.string.required));
            return;
        } else if ( email.getText().toString().indexOf("@") == -1 ||
                email.getText().toString().indexOf(".") == -1  ) {
            email.setError(getString(R.string.not_email));
            return;
        } else if ( pwd1.getText().toString().length() < 6 ) {
            pwd1.setError(getString(R.string.pwd_6_2));
            return;
        } else if ( ! pwd1.getText().toString().equals(pwd2.getText().toString()) ) {
            pwd1.setError(getString(R.string.pwd_not_match));
            pwd2.setError(getString(R.string.pwd_not_match));
            return;
        } else if ( gender.getCheckedRadioButtonId() == -1 ) {
            Toast.makeText(this, R.string.gender_required, Toast.LENGTH_SHORT).show();
        }else {

            // Any checked button other than R.id.mr maps to "F"; the unchecked case, -1, cannot
            // reach here because the branch above catches it.
            String genderCode = gender.getCheckedRadioButtonId() == R.id.mr ? "M" : "F";
            // Swapping the button for the progress bar blocks a second submit while the request
            // runs; both failure callbacks swap them back.
            signUpBtn.setVisibility(View.GONE);
            pg.setVisibility(View.VISIBLE);

            // The request runs on the io scheduler and its callbacks on the main thread, where
            // views may be touched; the subscription is handed to addDisposable.
            addDisposable(Network.getUserApi().create(email.getText().toString(), pwd1.getText().toString(), genderCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data.success()) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("account", email.getText().toString());
                            bundle.putString("password", pwd1.getText().toString());
                            setResult(RESULT_OK, intent.putExtras(bundle));
                            // super.finish skips this class's finish override, which would
                            // otherwise replace RESULT_OK with RESULT_CANCELED.
                            super.finish();
                        } else {
                            Toast.makeText(this, R.string.username_or_email_wrong, Toast.LENGTH_LONG).show();
                            signUpBtn.setVisibility(View.VISIBLE);
                            pg.setVisibility(View.GONE);
                        }

                    }, error -> {
                        Toast.makeText(this, R.string.request_reset_server_fail, Toast.LENGTH_SHORT).show();
                        signUpBtn.setVisibility(View.VISIBLE);
                        pg.setVisibility(View.GONE);
                    }));

        }

    }

    @Override
    public void finish() {
        setResult(RESULT_CANCELED);
        super.finish();
    }
}

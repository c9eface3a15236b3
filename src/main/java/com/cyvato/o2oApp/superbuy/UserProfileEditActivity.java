/*
 * Shows and edits the signed-in member's profile. onCreate binds the views and calls getInfo,
 * which fetches the profile with the stored token and fills the form. Tapping submit runs
 * checkPwdFields, which validates the three password fields and collects every field into one map.
 * doSubmit2 then sends that map to the user API and reports the outcome by toast. A second path,
 * getEncryptedPwd feeding doSubmit, encrypts both passwords through getEncryptObservable and then
 * posts the map as JSON to the SuperBuy API. Both submit paths swap the submit button for the
 * progress bar until a response or error arrives, and cache a non-empty name as the encoded
 * "displayname" preference.
 */
package com.cyvato.o2oApp.superbuy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.Codec;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.superbuy.struct.Cypher;
import com.cyvato.o2oApp.superbuy.struct.SuperBuyResponse;
import com.cyvato.o2oApp.superbuy.struct.SuperbuyUserLoginInformation;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.HttpException;

public class UserProfileEditActivity extends BaseActivity {
    private final boolean EDIT_USER_VIA_SUPER_BUY = false;
    /**
     * The views below are assigned by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.refresh) SwipeRefreshLayout refresh;
    @BindView(R.id.account) EditText account;
    @BindView(R.id.name) EditText name;
    @BindView(R.id.gender) RadioGroup gender;
    @BindView(R.id.mobile) EditText mobile;
    @BindView(R.id.tel) EditText tel;
    @BindView(R.id.mail) EditText mail;
    @BindView(R.id.newsletter) CheckBox newsLetter;

    /**
     * The three password fields are optional as a group; checkPwdFields enforces that all or none
     * are filled.
     */
    @BindView(R.id.pwd_orig) EditText pwdOrig;
    @BindView(R.id.pwd_new) EditText pwdNew;
    @BindView(R.id.pwd_check) EditText pwdNewCheck;

    @BindView(R.id.submit) TextView submit;
    @BindView(R.id.pg) ProgressBar pg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_edit);
        // Must follow setContentView, because binding looks each id up in the window's views and
        // fails on any that is missing.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        // The account field shows the email held by the application object, not a value from the
        // server profile.
        account.setText(mApplication.getInstance().getUserEmail());

        refresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // With swiping turned off, the refresh layout serves only as the loading spinner that
        // getInfo drives.
        refresh.setEnabled(false);
        getInfo();
    }

    @OnClick(R.id.submit)
    public void submit(){
        // A null map means validation failed and an error is already shown on a field, so nothing
        // is sent.
        HashMap<String, String> map = checkPwdFields();
        if(map != null) {
            doSubmit2(map);
        }
    }

    /**
     * Returns null when any password field is filled but the three are incomplete, or when the new
     * value and its confirmation differ, and marks the first failing field. Checks run in order,
     * so with only the new field filled, the original-password field gets the error. With all
     * three blank, OldPassword and NewPassword are sent as empty strings.
     */
    private HashMap<String, String> checkPwdFields(){
        HashMap<String, String> map = new HashMap<>();
        if(pwdOrig.getText().length() > 0 || pwdNew.getText().length() >0 || pwdNewCheck.getText().length()>0){
            if(pwdOrig.getText().length() == 0){
                pwdOrig.setError(getString(R.string.required));
                return null;
            }
            if(pwdNew.getText().length() == 0){
                pwdNew.setError(getString(R.string.required));
                return null;
            }
            if(pwdNewCheck.getText().length() == 0){
                pwdNewCheck.setError(getString(R.string.required));
                return null;
            }
            // A mismatch is reported on the new-password field, not on the confirmation field.
            if(!pwdNew.getText().toString().equals(pwdNewCheck.getText().toString())){
                pwdNew.setError(getString(R.string.user_profile_edit_chg_pwd_new_not_match));
                return null;
            }
        }
        map.put("OldPassword", pwdOrig.getText().toString());
        map.put("NewPassword", pwdNew.getText().toString());
        map.put("Id", mApplication.getInstance().getMemberId());
        map.put("Name", name.getText().toString());
        map.put("Mobile", mobile.getText().toString());
        map.put("Tel", tel.getText().toString());
        map.put("Email", mail.getText().toString());
        map.put("Epaper", newsLetter.isChecked() ? "1" : "0");
        // An id of -1 means no radio button is checked, which gives an empty string; the mr button
        // gives "M" and any other checked button gives "F".
        map.put("Gender",  gender.getCheckedRadioButtonId()== -1 ?  "" : gender.getCheckedRadioButtonId() == R.id.mr ? "M" : "F");
        return map;
    }
    /**
     * Zip waits for both encryption calls and replaces each password only when its own response
     * reports success, so a failed response leaves that field as typed. The map is changed in
     * place and handed to doSubmit on the main thread. An error from either call shows the
     * server-error toast and sends nothing.
     */
    private void getEncryptedPwd(HashMap<String, String> map){
        addDisposable(Observable.zip(getEncryptObservable(map.get("OldPassword")), getEncryptObservable(map.get("NewPassword")), (rOld, rNew) -> {
            if(rOld.success()){
                map.put("OldPassword", rOld.Result.Estring);
            }
            if(rNew.success()){
                map.put("NewPassword", rNew.Result.Estring);
            }
            return map;
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(m -> {
            doSubmit(m);
        }, err -> {
            Toast.makeText(this, R.string.code_500, Toast.LENGTH_SHORT).show();
        }));
    }

    /**
     * Sends the map's fields as separate parameters along with the session token; the Id entry is
     * not sent on this path.
     */
    private void doSubmit2(HashMap<String, String> map){
        // Hiding submit until a callback restores it blocks a second submission while the request
        // is in flight.
        submit.setVisibility(View.GONE);
        pg.setVisibility(View.VISIBLE);
        addDisposable(Network.getUserApi().edit(mApplication.getInstance().getToken(), map.get("Email"), map.get("Epaper"), map.get("Name"), map.get("Tel"), map.get("Mobile"), map.get("OldPassword"), map.get("NewPassword"), map.get("Gender"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(r -> {
                submit.setVisibility(View.VISIBLE);
                pg.setVisibility(View.GONE);
                if(r.success()){
                    Toast.makeText(this, R.string.code_200_update, Toast.LENGTH_SHORT).show();
                    // Only a non-empty name replaces the cached display name, and
                    // notifyUserInfoChanged is called after the write.
                    if(map.get("Name").length() > 0){
                        mApplication.getInstance().getAppPreferences().edit().putString("displayname", Codec.encode(map.get("Name"))).apply();
                        mApplication.getInstance().notifyUserInfoChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.submit_send_failed, Toast.LENGTH_SHORT).show();
                }
            }, err -> {
                String msg;
                submit.setVisibility(View.VISIBLE);
                pg.setVisibility(View.GONE);
                // Errors that are not HttpException, such as no network, say the server could not
                // be reached.
                if(err instanceof HttpException){
                    HttpException e = (HttpException)err;
                    // Each HTTP status maps to a message; 401 also calls call401. An unlisted
                    // status such as 403 prints the stack trace and shows the bare number "403".
                    switch (e.code()){
                        case 200: msg = getString(R.string.code_200_update); break;
                        case 404: msg = getString(R.string.code_404_member); break;
                        case 400: msg = getString(R.string.code_400_pwd); break;
                        case 401: msg = getString(R.string.code_401); call401(); break;
                        case 500: msg = getString(R.string.code_500); break;
                        default: err.printStackTrace(); msg = String.valueOf(e.code()); break;
                    }
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.request_reset_server_fail, Toast.LENGTH_SHORT).show();
                }
            }));
    }
    /**
     * Posts the whole map, Id included, as one JSON string together with the member id. Any
     * response that is not an error counts as success.
     */
    private void doSubmit(HashMap<String, String> map){
        submit.setVisibility(View.GONE);
        pg.setVisibility(View.VISIBLE);
        String json = new Gson().toJson(map);
        addDisposable(Network.getStringSuperBuyApi().updateUser(mApplication.getInstance().getMemberId(), json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    submit.setVisibility(View.VISIBLE);
                    pg.setVisibility(View.GONE);
                    String msg = getString(R.string.code_200_update);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    // Unlike doSubmit2, this path caches the name but does not call
                    // notifyUserInfoChanged.
                    if(map.get("Name").length() > 0){
                        mApplication.getInstance().getAppPreferences().edit().putString("displayname", Codec.encode(map.get("Name"))).apply();
                    }
                }, err -> {
                    submit.setVisibility(View.VISIBLE);
                    pg.setVisibility(View.GONE);
                    // The status mapping matches doSubmit2, except that unlisted codes are not
                    // printed.
                    if(err instanceof HttpException){
                        HttpException e = (HttpException)err;
                        String msg;
                        switch (e.code()){
                            case 200: msg = getString(R.string.code_200_update); break;
                            case 404: msg = getString(R.string.code_404_member); break;
                            case 400: msg = getString(R.string.code_400_pwd); break;
                            case 401: msg = getString(R.string.code_401); call401(); break;
                            case 500: msg = getString(R.string.code_500); break;
                            default: msg = String.valueOf(e.code()); break;
                        }
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
    /**
     * Wraps the plain string with cypher type "PWDMD5" in a JSON request. The string reply is
     * parsed with a TypeToken, because the generic SuperBuyResponse<Cypher> type cannot be passed
     * as a plain class.
     */
    private Observable<SuperBuyResponse<Cypher>> getEncryptObservable(String string) {
        HashMap<String, String> inputMap = new HashMap<>();
        inputMap.put("Ostring", string);
        inputMap.put("CypherType", "PWDMD5");
        String json = new Gson().toJson(inputMap);
        return Network.getStringSuperBuyApi().encrypt(json)
                .subscribeOn(Schedulers.io())
                .map(strRes ->  (SuperBuyResponse<Cypher>)new Gson().fromJson(strRes, new TypeToken<SuperBuyResponse<Cypher>>(){}.getType()))
                .subscribeOn(Schedulers.computation());
    }
    /**
     * Fills the form from the fetched profile. If the response reports failure, the fields keep
     * their current text. A 401 error calls call401, while other errors only stop the spinner.
     */
    private void getInfo(){
        refresh.setRefreshing(true);
        addDisposable(Network.getUserApi().info(mApplication.getInstance().getToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if(r.success()) {
                        name.setText(r.data.Name);
                        mobile.setText(r.data.Mobile);
                        tel.setText(r.data.Tel);
                        mail.setText(r.data.Email);
                        // Epaper equal to 1 checks the newsletter box; any other value clears it.
                        newsLetter.setChecked(r.data.Epaper == 1);
                        // A null or empty Gender leaves the radio group unchanged; "M" selects mr
                        // and any other value selects mrs.
                        if(r.data.Gender != null && r.data.Gender.length() > 0){
                            if(r.data.Gender.equals("M")){
                                gender.check(R.id.mr);
                            }else{
                                gender.check(R.id.mrs);
                            }
                        }
                        // The fetched name is cached under "displayname", the same key the submit
                        // paths write.
                        if(r.data.Name.length() > 0){
                            mApplication.getInstance().getAppPreferences().edit().putString("displayname", Codec.encode(r.data.Name)).apply();
                        }
                    }
                    refresh.setRefreshing(false);
                }, err -> {
                    refresh.setRefreshing(false);
                    if(err instanceof HttpException){
                        if( ((HttpException)err).code() == 401){
                            call401();
                        }

                    }
                }));
    }
}

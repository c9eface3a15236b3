/*
 * Keeps the logged-in user's profile in memory as the process-wide Application instance, loaded
 * from and saved to one preferences file. updateUserInfo writes a fresh login to storage and
 * memory, notifyUserInfoChanged reloads memory from storage, and wipeData blanks stored login keys
 * and then reloads, so memory follows storage after each. All three also update the static
 * CONSTANT.X_KEY.
 */
package com.cyvato.o2oApp;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.superbuy.struct.SuperbuyUserLoginInformation;

/**
 * Process-wide holder of the current user's details, cached in memory from the "com.cyvato.o2o"
 * preferences file.
 */
public class mApplication extends Application {
   
    private static mApplication instance;
    private String email;
    private String name;
    private String username;
    private String appToken;
    private String id;    
    private String loginDate;
    private String deviceKey;


    /**
     * Null until the platform has run onCreate, which happens before other app components start.
     */
    public static mApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Loads the saved user right away, so the getters return stored values once the instance
        // is set.
        notifyUserInfoChanged();
    }

    public void updateUserInfo(SuperbuyUserLoginInformation memberData){
        // Name and email are stored encoded but kept raw in memory; notifyUserInfoChanged decodes
        // them when reading back.
        final String name = Codec.encode(memberData.Name);
        final String email = Codec.encode(memberData.Email);

        SharedPreferences prefs = this.getSharedPreferences("com.cyvato.o2o", MODE_PRIVATE);

        prefs.edit().putString("username", memberData.username).putString("userid", memberData.Id).
        			 putString("loginToken", memberData.appToken).putString("usermail", email).
        			 putString("displayname", name).putString("xkey", memberData.ApiKey).apply();

        this.username = memberData.username;
        this.appToken = memberData.appToken;
        this.name = memberData.Name;
        this.email = memberData.Email;
        this.id = memberData.Id;

        CONSTANT.X_KEY = memberData.ApiKey;
    }


    public SharedPreferences getAppPreferences() {
        return getSharedPreferences("com.cyvato.o2o", MODE_PRIVATE);
    }

    public void notifyUserInfoChanged(){
        SharedPreferences prefs = getSharedPreferences("com.cyvato.o2o", MODE_PRIVATE);
        // The default display name is encoded too, so it passes through the same decode as a
        // stored value.
        String dname = prefs.getString("displayname", Codec.encode("guest"));
        String umail = prefs.getString("usermail", "");

        this.email = Codec.decode(umail);
        this.name = Codec.decode(dname);
        this.username = prefs.getString("username", "guest");
        this.id = prefs.getString("userid", "");
        this.appToken = prefs.getString("loginToken", "");
        this.loginDate = prefs.getString("loginDate","");
        this.deviceKey = prefs.getString("device_key", "");
        CONSTANT.X_KEY = prefs.getString("xkey","");

        Network.reset();
    }

    public String getUserName() {
        // An empty stored username still reads back as "guest".
        return (username.length() == 0) ? "guest" : username;
    }

    public String getDisplayName() {
        return name;
    }
    public String getDeviceKey() { return deviceKey; }

    public String getGuestMail() {
        // A non-empty token means a logged-in member, who gets an empty guest mail; otherwise an
        // unset or empty stored value falls back to the demo address.
        if(appToken.length() > 0)
            return "";
        else{
            String usermail = getSharedPreferences("com.cyvato.o2o", MODE_PRIVATE).getString("qgmail", "guest-demo@example.com");
            return (usermail.length() == 0) ? "guest-demo@example.com" : usermail;
        }
    }
    public void setGuestMail(String usermail) {
        // Null is ignored, but an empty string is stored and later read back as the demo address.
        if(usermail != null) {
            getSharedPreferences("com.cyvato.o2o", MODE_PRIVATE).edit().putString("qgmail", usermail).apply();
        }
    }
    public String getMemberId() {
        return id;
    }

    public String getToken() {
        return appToken;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public String getUserEmail() {
        return this.email;
    }

    public void wipeAndCall401(){
        wipeData();
    }


    private void wipeData(){

        // Blanks the login token, user name, key and guest mail among others;
        // notifyUserInfoChanged then reloads memory from the file, so getToken returns an empty
        // string and getGuestMail falls back to the demo address.
        getAppPreferences().edit()
                .putString("username", "")
                .putString("nickname", "")
                .putString("loginToken","")
                .putString("qgmail", "")
                .putBoolean("save_home_order",false)
                .putString("home_order_string","")
                .putString("xkey","").apply();
        CONSTANT.X_KEY = "";

        getInstance().notifyUserInfoChanged();

        // The default preferences are a separate store from "com.cyvato.o2o" and are cleared
        // entirely.
        PreferenceManager.getDefaultSharedPreferences(this).edit().clear().apply();
        
    }

}

/*
 * Builds a device key from the IMEI and the ANDROID_ID. When either value is null or its read
 * throws, a fixed placeholder is used instead. Each value is hashed with String.hashCode, written
 * as eight hex digits in two groups of four, and the two are joined by "-" into a
 * "xxxx-xxxx-xxxx-xxxx" key.
 */
package com.cyvato.o2oApp;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Arrays;

public class GetDeviceKey {
    public String getUniqueID(Context context){
        String imei = "no-imei";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = telephonyManager.getDeviceId();
            imei = (id == null) ? "no-imei" : id;
        } catch (Exception ignored) { }

        String androidId = "no-android-id";
        // 設備號碼
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId = (id == null) ? "no-android-id" : id;
        } catch (Exception ignored) { }

        String deviceKey = "";
        try {
            // The same inputs always give the same key, and devices where both placeholders are
            // used all share one key.
            deviceKey = getHexString(imei.hashCode()) + "-" + getHexString(androidId.hashCode());
        } catch (Exception ignored) { deviceKey = "0101-0101-0202-0202"; }

        return deviceKey;
    }

    /**
     * Pads the hash's hex to eight digits, then walks from the end and puts a dash before every
     * fourth digit, dropping the one at the front. For example, 0x1a2b becomes "00001a2b", then
     * "-0000-1a2b", then "0000-1a2b"; negative hashes already have eight digits.
     */
    private String getHexString(int hash) {
        String hex = Integer.toHexString(hash);

        char[] zero = new char[(8 - hex.length())];
        //補零
        Arrays.fill(zero, '0');

        String padded = new String(zero) + hex;
        int cnt = 0;
        String p = "";
        for (int i = padded.length() - 1; i >= 0; i--) {
            cnt++;
            char q = padded.charAt(i);
            p = (q + p);
            //每四層切一刀
            if (cnt == 4) {
                p = "-" + p;
                cnt = 0;
            }
        }
        //去頭
        p = (p.startsWith("-")) ? p.substring(1, p.length()) : p;

        return p;
    }

}

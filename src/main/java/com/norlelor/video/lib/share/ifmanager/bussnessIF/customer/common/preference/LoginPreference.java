package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Static helpers over the keyboard_login prefs file. Every call reloads the file from the given
 * context into the shared field.
 */
public class LoginPreference {
    private static SharedPreferences preferences;

    public static void savePhoneTemp(Context context, String phone) {
        preferences = context.getSharedPreferences("keyboard_login", Context.MODE_PRIVATE);
        // apply writes to disk asynchronously.
        preferences.edit().putString("key_phone_temp", phone).apply();
        LogUtils.i("EPG/LoginPreference", ">>>> savePhoneTemp: ", phone);
    }

    public static String getPhoneTemp(Context context) {
        preferences = context.getSharedPreferences("keyboard_login", Context.MODE_PRIVATE);
        // Returns an empty string when nothing is stored.
        String phone = preferences.getString("key_phone_temp", "");
        LogUtils.i("EPG/LoginPreference", ">>>> getPhoneTemp: ", android.R.attr.value);
        return phone;
    }

    public static void savePhonePre(Context context, String phone) {
        preferences = context.getSharedPreferences("keyboard_login", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is on disk when this returns.
        preferences.edit().putString("key_phone_pre_login", phone).commit();
        LogUtils.i("EPG/LoginPreference", ">>>> savePhonePre: ", phone);
    }

    public static String getPhonePre(Context context) {
        preferences = context.getSharedPreferences("keyboard_login", Context.MODE_PRIVATE);
        String phone = preferences.getString("key_phone_pre_login", "");
        LogUtils.i("EPG/LoginPreference", ">>>> getPhonePre: ", android.R.attr.value);
        return phone;
    }

    public static void clearPhoneTemp() {
        // Clears by storing an empty string, which reads back the same as unset.
        savePhoneTemp(AppRuntimeEnv.get().getApplicationContext(), "");
    }
}

/*
 * Builds a device fingerprint as lowercase SHA-256 hex of the manufacturer, model, hardware, build
 * fingerprint and Android id, joined with "|". run() computes it and reports to the callback on
 * whatever thread executes the task. compute() can also be called directly.
 */
package com.norlelor.data;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * Works out the device fingerprint the player reports: a SHA-256 (hex) of the device's model,
 * hardware, fingerprint of the system build and Android id. The callback is told on the thread
 * that runs the task.
 */
public class DeviceFingerTask implements Runnable {

    public interface Callback {
        void onSuccess(String finger);

        void onFailed(String message);
    }

    private final Context mContext;
    private final Callback mCallback;

    public DeviceFingerTask(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void run() {
        try {
            String finger = compute(mContext);
            if (mCallback != null) {
                mCallback.onSuccess(finger);
            }
        } catch (Exception e) {
            if (mCallback != null) {
                // String.valueOf turns a null exception message into the text "null", so onFailed
                // never gets null.
                mCallback.onFailed(String.valueOf(e.getMessage()));
            }
        }
    }

    /** The fingerprint of this device. */
    public static String compute(Context context) throws Exception {
        // A null context or a missing Android id leaves this part empty; the hash is still
        // computed, just from fewer values.
        String androidId = "";
        if (context != null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId = id != null ? id : "";
        }
        String source = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.HARDWARE + "|" + Build.FINGERPRINT + "|" + androidId;
        // SHA-256 gives 32 bytes, so the result is always 64 hex characters, which is why the
        // builder is sized 64.
        byte[] d = MessageDigest.getInstance("SHA-256").digest(source.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder(64);
        for (byte b : d) {
            // High nibble first, then low: the byte 0xA3 gives 'a' and '3', so "a3". forDigit
            // yields lowercase letters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}

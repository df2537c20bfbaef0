// Stand-in for the device fingerprint SDK (outside code, not in this project): it describes the
// device from its build properties and derives the fingerprint from that description.
package tv.gitv.ptqy.security.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

import java.security.MessageDigest;

import tv.gitv.ptqy.security.fingerprint.callback.FingerPrintCallBack;

public class FingerPrintManager {

    private static final FingerPrintManager sInstance = new FingerPrintManager();

    public static FingerPrintManager getInstance() {
        return sInstance;
    }

    /** The device's environment: its build properties and Android id, as JSON. */
    public String getEnvInfo(Context context) {
        try {
            JSONObject env = new JSONObject();
            env.put("brand", Build.BRAND);
            env.put("model", Build.MODEL);
            env.put("product", Build.PRODUCT);
            env.put("hardware", Build.HARDWARE);
            env.put("sdk", Build.VERSION.SDK_INT);
            env.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            return env.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * The fingerprint: the SHA-256 of the environment, in hex. The callback hears it too; it
     * hears a failure when the environment can't be read.
     */
    public String getFingerPrint(Context context, FingerPrintCallBack callback) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(getEnvInfo(context).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            String fingerPrint = sb.toString();
            if (callback != null) {
                callback.onSuccess(fingerPrint);
            }
            return fingerPrint;
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(String.valueOf(e.getMessage()));
            }
            return null;
        }
    }
}

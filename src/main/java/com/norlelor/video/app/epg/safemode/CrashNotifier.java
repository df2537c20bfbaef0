package com.norlelor.video.app.epg.safemode;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes a crash to every registered listener.
 */
public class CrashNotifier {

    protected Context context;

    protected AppPreference preference;

    private CopyOnWriteArrayList<CrashListener> listeners = new CopyOnWriteArrayList<>();

    public CrashNotifier(Context context, AppPreference preference) {
        this.context = context;
        this.preference = preference;
    }

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so listeners may change during dispatch.
     * Null entries are skipped.
     */
    private void notifyListeners(String uid, String version, String cause) {
        for (CrashListener listener : listeners) {
            if (listener != null) {
                listener.handle(uid, version, cause);
            }
        }
    }

    public void onCrash(String uid, String version, String cause) {
        LogUtils.i("SafeMode/CrashManager", "onCrash, bootCrashCount: ");

        notifyListeners(uid, version, cause);
    }

    public interface CrashListener {
        void handle(String uid, String version, String cause);
    }
}

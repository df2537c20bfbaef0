/*
 * Front object of the downloader: it starts the Java storage clean assistant and collects its
 * reports. Parameters set before StartCube are queued in mPendingParams and applied at start;
 * after that they go straight to the CleanAssistantManager singleton. Reports arrive through the
 * static SetCubeParam into a map shared by all instances, which getCubeParams copies out.
 * SetAssistantParam and StartCube are synchronized on the instance, so queueing and starting don't
 * interleave.
 */
package com.norlelor.hcdndownloader;

import android.content.Context;
import android.util.Log;

import com.norlelor.hcdndownloader.cleanassistant.CleanAssistantManager;
import com.norlelor.hcdndownloader.cleanassistant.IAssistantCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the HCDN downloader ("cube"). This build has no native cube engine (libCube); what it
 * runs is the cube's storage clean assistant, which is Java: {@link #StartCube()} starts it with
 * the parameters given through {@link #SetAssistantParam(String, String)}, and the assistant's
 * reports ({@link #SetCubeParam(String, String)}) are kept and can be read back with
 * {@link #getCubeParams()}.
 */
public class HCDNDownloaderCreator {
    private static final String TAG = "HCDNDownloaderCreator";
    /**
     * Static and synchronized, so reports from any thread land in one map shared by all instances.
     */
    private static final Map<String, String> sCubeParams = Collections.synchronizedMap(new HashMap<String, String>());

    private Context mContext;
    private final Map<String, String> mPendingParams = new HashMap<>();
    private boolean mStarted;

    public void SetContext(Context context) {
        // Keeps the application context, so an Activity passed in isn't held; it falls back to the
        // given context when there is none.
        mContext = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A clean assistant parameter ("root_config_path", "package_name", "clean_switch",
     * "clean_available"); kept until StartCube when the assistant is not running yet.
     */
    public synchronized void SetAssistantParam(String param, String value) {
        // Null names or values are dropped silently.
        if (param == null || value == null) {
            return;
        }
        if (mStarted) {
            CleanAssistantManager.getInstance().setParam(param, value);
        } else {
            mPendingParams.put(param, value);
        }
    }

    /** Starts the clean assistant; false without a context. */
    public synchronized boolean StartCube() {
        if (mStarted) {
            return true;
        }
        if (mContext == null) {
            return false;
        }
        CleanAssistantManager manager = CleanAssistantManager.getInstance();
        // the config path and switches must be in place before init reads the config
        for (Map.Entry<String, String> e : mPendingParams.entrySet()) {
            // clean_available is held back here and set only after init (below).
            if (!"clean_available".equals(e.getKey())) {
                manager.setParam(e.getKey(), e.getValue());
            }
        }
        manager.init(mContext, new IAssistantCallback() {
            @Override
            public void onAssistantEvent(int what, Object object) {
                Log.d(TAG, "assistant event " + what);
            }
        });
        // Applied last, after init has read the config.
        String available = mPendingParams.get("clean_available");
        if (available != null) {
            manager.setParam("clean_available", available);
        }
        mPendingParams.clear();
        // Later calls return true at once without re-initialising, and later parameters bypass the
        // queue.
        mStarted = true;
        return true;
    }

    /** A report of the clean assistant (a name and a value, often JSON). */
    public static void SetCubeParam(String param, String value) {
        if (param == null) {
            return;
        }
        // A repeated name overwrites the earlier value.
        sCubeParams.put(param, value);
        Log.d(TAG, "cube param " + param + "=" + value);
    }

    /** The reports received so far (a copy). */
    public static Map<String, String> getCubeParams() {
        // Copying iterates the map, which a synchronized map requires to be done while holding its
        // lock.
        synchronized (sCubeParams) {
            return new HashMap<>(sCubeParams);
        }
    }
}

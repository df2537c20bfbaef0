/*
 * Holds one process-wide client: initialize creates it, instance fetches it and release drops it,
 * and creating a new one first disconnects the old one with ERROR_RELEASED. connect only succeeds
 * when the target package is null, empty or the app's own. It then sets a volatile flag that
 * dispatchVoiceEvent checks before forwarding to the in-process VoiceManager. Every listener
 * callback passes through notifyListener, which runs it at once on the main thread or posts it
 * there from any other thread.
 */
package com.norlelor.tv.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.tv.voice.core.Log;
import com.norlelor.tv.voice.service.VoiceManager;

/**
 * Sends voice events (from a voice assistant integration) to the voice service of an app.
 * <p>
 * The voice service is {@link VoiceManager}, which lives in the app's own process; a client
 * initialized for the app's own package connects to it directly. Any other package has no
 * service this client can reach: connect() then reports {@link #ERROR_NO_SERVICE} and events are
 * not delivered.
 * </p>
 * Listener calls arrive on the main thread.
 */
public class VoiceClient {
    private static final String TAG = "VoiceClient";
    public static final int ERROR_NO_SERVICE = 1;
    public static final int ERROR_RELEASED = 2;

    /**
     * Guarded by the class lock through the three synchronized static methods; null before
     * initialize and after release.
     */
    private static VoiceClient sInstance;

    private final Context mContext;
    private final String mTargetPackage;
    /**
     * Bound to the main looper so callbacks posted from worker threads always run on the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because connect, dispatch and setListener may run on different threads without a
     * lock.
     */
    private volatile ConnectionListener mListener;
    private volatile boolean mConnected;

    private VoiceClient(Context context, String targetPackage) {
        mContext = context;
        mTargetPackage = targetPackage;
    }

    /** Sets up the client for the app whose package is targetPackage (replacing an earlier one). */
    public static synchronized void initialize(Context context, String targetPackage) {
        if (sInstance != null) {
            // The old client's listener hears ERROR_RELEASED, but only if that client was
            // connected.
            sInstance.disconnect(ERROR_RELEASED);
        }
        // Holding the application context keeps the singleton from pinning a caller's activity; it
        // falls back to the given context, even null, when there is none.
        Context app = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInstance = new VoiceClient(app, targetPackage);
    }

    /** The client set up by initialize; throws IllegalStateException before. */
    public static synchronized VoiceClient instance() {
        if (sInstance == null) {
            throw new IllegalStateException("VoiceClient.initialize was not called");
        }
        return sInstance;
    }

    /** Drops the client; its listener is told with {@link #ERROR_RELEASED}. */
    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.disconnect(ERROR_RELEASED);
            sInstance = null;
        }
    }

    public void setListener(ConnectionListener listener) {
        mListener = listener;
    }

    /** Connects to the target app's voice service; the listener is told the outcome. */
    public void connect() {
        // A repeated connect reports success again without checking the package a second time.
        if (mConnected) {
            notifyListener(true, 0);
            return;
        }
        // Nothing is bound: the service is the same-process VoiceManager, so connecting is only
        // setting the flag.
        if (isOwnPackage()) {
            mConnected = true;
            notifyListener(true, 0);
        } else {
            Log.w(TAG, "no voice service reachable in package " + mTargetPackage);
            notifyListener(false, ERROR_NO_SERVICE);
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Hands event to the target app's voice actions; true when one of them handled it. False
     * when not connected.
     */
    public boolean dispatchVoiceEvent(VoiceEvent event) {
        // A null event is rejected here, before it ever reaches the service.
        if (!mConnected || event == null) {
            return false;
        }
        return VoiceManager.instance().dispatchVoiceEvent(event);
    }

    private boolean isOwnPackage() {
        // With no context the own package is unknown, so connect reports ERROR_NO_SERVICE.
        if (mContext == null) {
            return false;
        }
        String own = mContext.getPackageName();
        // A null or empty target counts as the own package; for example, target "a.b" with own
        // package "a.b" matches, while "a.c" does not.
        return mTargetPackage == null || mTargetPackage.isEmpty() || mTargetPackage.equals(own);
    }

    private void disconnect(int code) {
        // Only a real change from connected to disconnected notifies, so release after a failed
        // connect stays silent.
        boolean was = mConnected;
        mConnected = false;
        if (was) {
            notifyListener(false, code);
        }
    }

    private void notifyListener(final boolean connected, final int code) {
        // The listener is read once, so a setListener call made meanwhile cannot swap it between
        // the null check and the call.
        final ConnectionListener l = mListener;
        if (l == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    l.onConnected();
                } else {
                    l.onDisconnected(code);
                }
            }
        };
        // On the main thread the callback runs inline, before connect returns; from any other
        // thread it is posted and arrives later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }
}

package com.norlelor.sdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.sdk.util.Logger2;
import com.norlelor.sdk.player.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Java facade over the native player library. Until initialization reports success, most getters
 * return a neutral value ("", -1, null or the media passed in), so their native counterparts are
 * never reached before that.
 */
public class UniPlayerSdk {
    public static final int INIT_OK = 0;
    public static final int INIT_ERR_UNKNOWN = -1;

    private static final String TAG = "UniPlayerSdk";

    private Handler mMainHandler;
    private Context mContext;

    private boolean mInitizlizeSuccess;
    private SdkError mInitialError;
    private IMediaProfile mMediaProfile;

    private final Object mLock = new Object();
    private PlayerSdk.OnQosListener mOnQosListener;
    private PlayerSdk.OnPlayerCapabilityListener mOnPlayerCapabilityListener;
    private PlayerSdk.OnWhiteListListener mOnWhiteListListener;

    private OnNativePluginStateChangedListener mPluginStateChangedListener;

    private UniPlayerSdk() {
        // Bound to the main looper so native_initialize always runs on the main thread, whatever
        // thread calls initialize.
        mMainHandler = new Handler(Looper.getMainLooper());
        mMediaProfile = new MediaProfile();
    }

    private static UniPlayerSdk sInstance;

    /**
     * Lazily created; synchronized so concurrent first calls share one instance.
     */
    public static synchronized UniPlayerSdk getInstance() {
        if (sInstance == null) {
            sInstance = new UniPlayerSdk();
        }
        return sInstance;
    }

    /**
     * Blocks the caller until the native side reports through onInitialized. Returns null on
     * success or when already initialized, otherwise the reported error. Must not be called on the
     * main thread: the posted runnable cannot run while that thread waits here.
     */
    public ISdkError initialize(final Context context, final Parameter parameter) {
        //库已经初始化的话
        if (mInitizlizeSuccess) {
            return null;
        }

        // Runs on the calling thread before the posted native_initialize.
        native_init();

        mContext = context;
        mInitialError = null;

        //在主线程中执行native初始化
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A weak reference is handed over so the native side does not keep this object
                // alive; the post* callbacks resolve it and drop events once it is cleared.
                native_initialize(new WeakReference<UniPlayerSdk>(UniPlayerSdk.this),
                        context, parameter);
            }
        });
        //加锁
        synchronized (mLock) {
            // Checking under mLock, with onInitialized notifying under the same lock, means a
            // result that arrived before this point skips the wait and one arriving later wakes
            // it.
            if (!mInitizlizeSuccess && mInitialError == null) {
                try {
                    //等待onInitialized回调
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return mInitizlizeSuccess ? null : mInitialError;
    }

    public Context getContext() {
        return mContext;
    }

    public void release() {
        if (mInitizlizeSuccess) {
            native_release();
            mInitizlizeSuccess = false;
        }
    }

    public void setLogLevel(int level) {
        if (mInitizlizeSuccess) {
            native_setLogLevel(level);
        }
    }

    public String getVersion() {
        return !mInitizlizeSuccess ? "" : native_getVersion();
    }

    public IMedia correctMedia(final IMedia media) {
        return mInitizlizeSuccess ? native_correctMedia(media) : media;
    }

    public IMediaProfile getMediaProfile() {
        // Returns the profile created in the constructor; native_getMediaProfile is not used here.
        return !mInitizlizeSuccess ? null : mMediaProfile;
    }

    public void invokeParams(final Parameter parameter) {
        if (mInitizlizeSuccess && parameter != null) {
            native_invokeParams(parameter);
        }
    }

    public AccountManagerImpl getAccountManager() {
        return !mInitizlizeSuccess ? null : AccountManagerImpl.getInstance();
    }

    public AdCacheManagerImpl getAdCacheManager() {
        return !mInitizlizeSuccess ? null : AdCacheManagerImpl.getInstance();
    }

    public PingbackCacheManagerImpl getPingbackCacheManager() {
        return !mInitizlizeSuccess ? null : PingbackCacheManagerImpl.getInstance();
    }

    public VideoPreloaderImpl getVideoProloader() {
        return !mInitizlizeSuccess ? null : VideoPreloaderImpl.getInstance();
    }

    public WhiteList getWhiteList() {
        return !mInitizlizeSuccess ? null : WhiteList.getInstance();
    }

    public String getCurrentEventId() {
        return !mInitizlizeSuccess ? "" : native_getCurrentEventId();
    }

    public String getLog(int flag) {
        return !mInitizlizeSuccess ? "" : native_getLog(flag);
    }

    public String getBuildJsParams() {
        return !mInitizlizeSuccess ? "" : native_getBuildJsParams();
    }

    public int getDefaultPlayerType() {
        return !mInitizlizeSuccess ? -1 : native_getDefaultPlayerType();
    }

    public String getPbPublicFiledsForTvSdk() {
        return "";
    }

    /**
     * Not gated on initialization, unlike the other native getters.
     */
    public long getServerTimeMillis() {
        long time = native_getServerTimeMillis();
        LogUtils.d(TAG, "getServerTimeMillis=" + time);
        return time;
    }

    /**
     * Any nonzero result counts as success. The fields are written before the lock is taken so the
     * woken initialize sees them.
     */
    private void onInitialized(int result, SdkError error) {
        Logger2.debug(TAG, "onInitialized(result=" + result + ", error=" + error + "), mLock=" + mLock + ", hashCode=" + Integer.toHexString(hashCode()));
        mInitizlizeSuccess = result != 0;
        mInitialError = error;

        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    /**
     * Called back by the native side with the WeakReference passed to native_initialize; events
     * are dropped if the SDK object has been collected.
     */
    private static void postEventFromNative(Object weakThis, int result, SdkError error) {
        Logger2.debug(TAG, "postEventFromNative(result=" + result + ", error=" + error + ")");
        UniPlayerSdk player = (UniPlayerSdk) ((WeakReference) weakThis).get();
        if (player != null) {
            player.onInitialized(result, error);
        }
    }

    private static void postLogUpload(Object weakThis, SdkError error) {
        Logger2.debug(TAG, "postLogUpload( error=" + error + ")");
        UniPlayerSdk player = (UniPlayerSdk) ((WeakReference) weakThis).get();
        if (player != null) {
            player.notifyLogUpload(error);
        }
    }

    private static void postNdResultFinished(Object weakThis, int error, String result) {
        UniPlayerSdk player = (UniPlayerSdk) ((WeakReference) weakThis).get();
        if (player != null) {
            player.notifyNdResultFinished(error, result);
        }
    }
    
    private static void postPlayerCapabilityUpdated(Object weakThis, int id) {
        UniPlayerSdk player = (UniPlayerSdk) ((WeakReference) weakThis).get();
        if (player != null) {
            player.notifyPlayerCapabilityUpdated(id);
        }
    }

    private static void postWhiteListUpdated(Object weakThis, int id) {
        UniPlayerSdk player = (UniPlayerSdk) ((WeakReference) weakThis).get();
        if (player != null) {
            player.notifyWhiteListUpdated(id);
        }
    }

    private static void postPluginOnUpdateEventFromNative(Object weakThis, Map<String, String> info) {
        Logger2.debug(TAG, "postPluginOnUpdateEventFromNative()");
        UniPlayerSdk player = (UniPlayerSdk) ((WeakReference) weakThis).get();
        if (player != null) {
            player.notifyPluginOnUpdate(info);
        }
    }

    private static void postPluginOnLoadedEventFromNative(Object weakThis, Map<String, String> info) {
        Logger2.debug(TAG, "postPluginOnLoadedEventFromNative()");
        UniPlayerSdk player = (UniPlayerSdk) ((WeakReference) weakThis).get();
        if (player != null) {
            player.notifyPluginOnLoaded(info);
        }
    }

    private void notifyPluginOnUpdate(Map<String, String> info) {
        if (mPluginStateChangedListener != null) {
            mPluginStateChangedListener.onUpdated(info);
        }
    }

    private void notifyPluginOnLoaded(Map<String, String> info) {
        if (mPluginStateChangedListener != null) {
            mPluginStateChangedListener.onLoaded(info);
        }
    }
    
    /**
     * Each listener slot holds a single listener; setting replaces the previous one and null stops
     * notifications.
     */
    public void setOnNativePluginStateChangedListener(OnNativePluginStateChangedListener listener) {
        mPluginStateChangedListener = listener;
    }

    public void setOnQosListener(PlayerSdk.OnQosListener listener) {
        mOnQosListener = listener;
    }

    public void notifyLogUpload(ISdkError error) {
        if (mOnQosListener != null) {
            mOnQosListener.onLogUpload(error);
        }
    }

    public void notifyNdResultFinished(int error, String result) {
        if (mOnQosListener != null) {
            mOnQosListener.onNdResultFinished(error, result);
        }
    }

    public void initNativeCrash() {
        native_InitNativeCrash();
    }
    
    public void setPlayerCapabilityListener(PlayerSdk.OnPlayerCapabilityListener listener) {
        mOnPlayerCapabilityListener = listener;
    }
    
    public void notifyPlayerCapabilityUpdated(int id) {
        if (mOnPlayerCapabilityListener != null) {
            mOnPlayerCapabilityListener.onUpdated(id);
        }
    }

    public void setWhiteListListener(PlayerSdk.OnWhiteListListener listener) {
        mOnWhiteListListener = listener;
    }

    public void notifyWhiteListUpdated(int id) {
        if (mOnWhiteListListener != null) {
            mOnWhiteListListener.onUpdated(id);
        }
    }

    /**
     * Keys that may appear in the info map passed to onUpdated and onLoaded.
     */
    public interface OnNativePluginStateChangedListener {
        String PLUGIN_ID = "pluginid";
        String OLD_VERSION = "oldsdkv";
        String NEW_VERSION = "newsdkv";
        String DATA_PATH = "dataPath";
        String CONFIG_PATH = "configPath";
        String MODULE_JSON_PATH = "moduleJsonPath";
        String FINAL_TYPE = "finalType";

        void onUpdated(Map<String, String> info);
        void onLoaded(Map<String, String> info);
    }

    //其中，native开头的函数都是动态库中的c/c++函数
    public native void native_InitNativeCrash();

    private static final native void native_init();

    private native void native_initialize(Object weak_thiz, Context context, Parameter parameter);

    private native MediaProfile native_getMediaProfile();

    private native void native_release();

    private native void native_setup(Object weak_thiz);

    private native IMedia native_correctMedia(IMedia media);

    private native String native_getCurrentEventId();

    private native int native_getDefaultPlayerType();

    private native String native_getBuildJsParams();

    private native String native_getLog(int flag);

    private native void native_setLogLevel(int level);

    private native String native_getVersion();

    private native void native_invokeParams(Parameter parameter);

    private native long native_getServerTimeMillis();

    private native String native_getPbPublicFiledsForTvSdk();
}

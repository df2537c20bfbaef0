package com.norlelor.video.plugincenter.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.video.plugincenter.InterfaceExternal.DynamicLoaderImpl;
import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.plugincenter.sdk.cache.ReceiverCache;
import com.norlelor.video.plugincenter.sdk.internal.utils.PluginUtil;
import com.norlelor.video.plugincenter.start.HostPluginStarter;
import com.norlelor.video.plugincenter.start.PluginCallback;

import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Installed as the ActivityThread handler's mCallback. Returning true consumes a message;
 * returning false lets the handler process it normally.
 */
public class HandlerCallbackInterceptor implements Handler.Callback {

    private static final String TAG = "Gala_HandlerCallbackInterceptor";

    private Context mContext;

    private Handler mActivityThreadHandler;

    private PluginManager mPluginManager;

    private ConcurrentLinkedQueue<Message> mCacheMessageQueue;

    private HashSet<String> mHostComponent;

    public HandlerCallbackInterceptor(Context context, PluginManager pluginManager, Handler activityThreadHandler) {
        this.mContext = context;
        this.mPluginManager = pluginManager;
        // Cached messages are re-sent to this handler once the plugin has loaded.
        this.mActivityThreadHandler = activityThreadHandler;
        this.mHostComponent = new HashSet<>();
        this.mCacheMessageQueue = new ConcurrentLinkedQueue<Message>();
    }

    private static final String NO_PACKAGE_PROXY_RECEIVER = "plugincenter.sdk.delegate.ProxyReceiver";

    private static final String PROXY_RECEIVER = "com.norlelor.video.plugincenter.sdk.delegate.ProxyReceiver";

    @Override
    public boolean handleMessage(Message msg) {
        PluginDebugLog.runtimeLog(TAG, "handling: " + ActivityThreadHandlerHelper.codeToString(msg.what));
        boolean flag = false;
        // Messages in the remote process, in one-apk mode, after plugin load, or for host
        // components pass straight through.
        if (!isNeedInterceptMessage(msg)) {
            return false;
        }

        // Once any message is queued, every later intercepted message is queued behind it, so
        // replay keeps the original order.
        if (cacheMessage(msg)) {
            PluginDebugLog.runtimeLog(TAG, "Cache message, result -> " + true + ","
                    + "handling: " + safeToString(msg));
            return true;
        }

        // Codes are ActivityThread handler constants. Any other code reaching here returns false
        // and runs normally.
        switch (msg.what) {
            case 100: // LAUNCH_ACTIVITY
                flag = interceptActivity(msg);
                break;

            case 113: // RECEIVER
                flag = interceptReceiver(msg);
                break;

            case 114: // CREATE_SERVICE
                flag = interceptService(msg);
                break;
        }

        PluginDebugLog.runtimeLog(TAG, "result -> " + flag + "," + "handling: " + safeToString(msg));
        return flag;
    }

    private boolean interceptActivity(Message msg) {
        return handleComponentMessage(msg, "msg_activity");
    }

    private boolean interceptService(Message msg) {
        return handleComponentMessage(msg, "msg_service");
    }

    private boolean interceptReceiver(Message msg) {
        return handleReceiverMessage(msg);
    }

    private boolean handleComponentMessage(final Message msg, final String componentName) {
        // Copied because the looper recycles the original once dispatch returns.
        mCacheMessageQueue.add(Message.obtain(msg));

        HostPluginStarter.getInstance().loadPlugin(mContext, new PluginCallback() {
            @Override
            public void onPluginLoadSuccess() {
                // sendMessage only enqueues, so the replayed messages are handled after this drain
                // has emptied the queue. Only success replays; both outcomes clear the host
                // service tokens.
                dispatchCachedMessage();
                clearHostComponent();
            }

            @Override
            public void onPluginLoadFailure() {
                mCacheMessageQueue.clear();
                clearHostComponent();
            }
        }, componentName, safeToString(msg));

        // Consumes the message; the component is created only when the copy is replayed.
        return true;
    }

    /**
     * Use the proxy receiver to replace the original receiver
     *
     * @param msg The system message
     * @return false: shouldn't intercept handle
     */
    private boolean handleReceiverMessage(Message msg) {
        // Returns false, so the rewritten broadcast is delivered now to ProxyReceiver. The real
        // broadcast is replayed later from ReceiverCache.
        Intent intent = PluginUtil.getIntent(msg);

        if (intent != null) {
            // The clone is cached before the rewrite, so the original action and target survive
            // for the re-broadcast.
            ReceiverCache.add((Intent)intent.clone());

            // For package "a.b" the action becomes "a.b.plugincenter.sdk.delegate.ProxyReceiver".
            intent.setAction(mContext.getPackageName() + "." + "plugincenter.sdk.delegate.ProxyReceiver");
            intent.setClassName(mContext.getPackageName(), PROXY_RECEIVER);

            // From API 28 the receiver class is instantiated from info.name, so it is renamed as
            // well as the intent's class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ActivityInfo info = PluginUtil.getActivityInfo(msg);
                if (info != null) {
                    info.name = PROXY_RECEIVER;
                }
                PluginDebugLog.runtimeLog(TAG,"handleReceiverMessage: activity -> "+ info);
            }

        }

        return false;
    }

    /**
     * Cache message:
     *     If the cache message queue isn't empty, we don't dispatch the messages,
     *     but we need cache them to the queue.
     */
    private boolean cacheMessage(Message message) {
        boolean dispatched = false;
        // A non-empty queue means a plugin load is still pending.
        if (!mCacheMessageQueue.isEmpty()) {
            mCacheMessageQueue.add(Message.obtain(message));
            dispatched = true;
        }
        return dispatched;
    }

    private void dispatchCachedMessage() {
        while (!mCacheMessageQueue.isEmpty()) {
            Message msg = mCacheMessageQueue.poll();
            if (msg != null) {
                PluginDebugLog.runtimeLog(TAG, "dispatchCachedMessage -> " + msg.what);
                mActivityThreadHandler.sendMessage(msg);
            }
        }
    }

    /**
     * The checks run in order and the first match wins. isHostService is reached only for messages
     * not already excluded, and it records tokens as it runs.
     */
    private boolean isNeedInterceptMessage(Message msg) {
        boolean flag = false;
        if (ProcessHelper.isRemoteProcess()) {
            PluginDebugLog.runtimeLog(TAG, "This is remote process, don't need intercept message, "
                    + "msg -> " + safeToString(msg));
        } else if (DynamicLoaderImpl.getInstance().isOneApk(mContext)) {
            PluginDebugLog.runtimeLog(TAG, "One apk, don't need intercept message, "
                    + "msg -> " + safeToString(msg));
        } else if (HostPluginStarter.getInstance().isPluginLoadComplete()) {
            PluginDebugLog.runtimeLog(TAG, "Plugin load complete, don't need intercept message, "
                    + "msg -> " + safeToString(msg));
        } else if (isHostActivity(msg)) {
            PluginDebugLog.runtimeLog(TAG, "This is host activity, don't need intercept message, "
                    + "msg -> " + safeToString(msg));
        } else if (isHostReceiver(msg)) {
            PluginDebugLog.runtimeLog(TAG, "This is host receiver, don't need intercept message, "
                    + "msg -> " + safeToString(msg));
        } else if (isHostService(msg)) {
            PluginDebugLog.runtimeLog(TAG, "This is host service, don't need intercept message, "
                    + "msg -> " + safeToString(msg));
        } else {
            flag = true;
        }
        return flag;
    }

    private String safeToString(Message msg) {
        String text = "";
        // On API 15 and below toString is guarded and an exception leaves "". Code 159
        // (EXECUTE_TRANSACTION) logs a fixed class name instead of the message text.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                text = msg.toString();
            } catch (Exception e) {

            }
        } else {
            // EXECUTE_TRANSACTION
            if (159 == msg.what) {
                text = "android.app.servertransaction.ClientTransaction";
            } else {
                text = msg.toString();
            }
        }
        return text;
    }

    private boolean isHostActivity(Message message) {
        if (message.what == 100) {
            return PluginUtil.isHostActivity(message);
        }
        return false;
    }

    private boolean isHostReceiver(Message message) {
        if (message.what == 113) {
            return PluginUtil.isHostReceiver(message);
        }
        return false;
    }

    /**
     * Tokens of host services are recorded at CREATE_SERVICE. Later bind, args, unbind, stop and
     * 123 messages for the same token also pass through. Tokens are keyed by their toString value.
     */
    private boolean isHostService(Message message) {
        boolean result = false;
        String msg = ActivityThreadHandlerHelper.codeToString(message.what);
        IBinder token = null;
        switch (message.what) {
            case 114: // CREATE_SERVICE
                result = PluginUtil.isHostService(message);
                if (result) {
                    token = PluginUtil.getIBinder(message);
                    if (token != null) {
                        mHostComponent.add(token.toString());
                    }
                }
                break;

            case 121: // BIND_SERVICE
                token = PluginUtil.getIBinder(message);
                if (token != null) {
                    result = mHostComponent.contains(token.toString());
                }
                break;

            case 115: // SERVICE_ARGS
                token = PluginUtil.getIBinder(message);
                if (token != null) {
                    result = mHostComponent.contains(token.toString());
                }
                break;

            case 122: // UNBIND_SERVICE
                token = PluginUtil.getIBinder(message);
                if (token != null) {
                    result = mHostComponent.contains(token.toString());
                }
                break;

            case 116: // STOP_SERVICE, obj is the service token
                // STOP_SERVICE carries the token itself in obj, not a wrapper.
                token = (IBinder) message.obj;
                if (token != null) {
                    result = mHostComponent.contains(token.toString());
                }
                break;

            case 123:
                token = PluginUtil.getIBinder(message);
                if (token != null) {
                    result = mHostComponent.contains(token.toString());
                }
                break;

            default:
                break;
        }

        PluginDebugLog.runtimeLog(TAG, "isHostService: " + msg + " -> " + result + ", iBinder -> " + token);

        return result;
    }

    /**
     * Called after every load attempt, so recorded tokens do not outlive that load.
     */
    private void clearHostComponent() {
        if (mHostComponent != null && !mHostComponent.isEmpty()) {
            mHostComponent.clear();
        }
    }

}

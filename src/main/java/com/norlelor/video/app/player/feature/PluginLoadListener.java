package com.norlelor.video.app.player.feature;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a PlayerInitCallback with a loading dialog. Once the dialog is canceled, a later success
 * is never passed on.
 */
public class PluginLoadListener implements IPlayerProvider.PlayerInitCallback {
    private static String TAG = "OnStateChangedListener";
    private AtomicBoolean canceled = new AtomicBoolean(false);
    private Context context;
    private Handler handler;
    private IPlayerProvider.PlayerInitCallback listener;
    private PluginLoader pluginLoader;

    PluginLoadListener(Context context, Looper looper, IPlayerProvider.PlayerInitCallback listener) {
        this.context = context;
        PluginLoader pluginLoader = this.pluginLoader;
        if (pluginLoader == null || !pluginLoader.isSameContext(this.context)) {
            PluginLoader previousLoader = this.pluginLoader;
            if (previousLoader != null) {
                previousLoader.dismiss();
            }
            // This loader is shown by startLoading() and dismissed in onSuccess().
            this.pluginLoader = new PluginLoader(this.context);
        }
        // Without a looper no handler is created, and onSuccess() then calls the listener on the
        // calling thread.
        if (looper != null) {
            this.handler = new Handler(looper);
        }
        this.listener = listener;
    }

    public void startLoading() {
        this.pluginLoader.setOnCancelListener(this.cancelListener);
        this.pluginLoader.show();
    }

    private final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            LogUtils.d(PluginLoadListener.TAG, "loadDialog onCanceled!! myListener=" + PluginLoadListener.this.listener);
            // The flag is set before the listener is told, so a success arriving afterwards is
            // suppressed.
            PluginLoadListener.this.canceled.set(true);
            if (PluginLoadListener.this.listener != null) {
                PluginLoadListener.this.listener.onCanceled();
            }
        }
    };

    @Override
    public void onCanceled() {
        IPlayerProvider.PlayerInitCallback playerInitCallback = this.listener;
        if (playerInitCallback != null) {
            playerInitCallback.onCanceled();
        }
    }

    @Override
    public void onSuccess() {
        LogUtils.d(TAG, "loadPlayerPluginAsync() onSuccess!! canceled=" + this.canceled + ", myListener=" + this);
        // The dialog is dismissed even when loading was canceled.
        this.pluginLoader.dismiss();
        if (!this.canceled.get()) {
            // With both a handler and a listener, success is posted to the looper's thread;
            // otherwise it is delivered synchronously.
            if (this.handler != null && this.listener != null) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PluginLoadListener.this.listener.onSuccess();
                    }
                });
            } else {
                IPlayerProvider.PlayerInitCallback playerInitCallback = this.listener;
                if (playerInitCallback != null) {
                    playerInitCallback.onSuccess();
                }
            }
        }
    }
}

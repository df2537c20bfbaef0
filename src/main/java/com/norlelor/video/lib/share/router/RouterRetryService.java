package com.norlelor.video.lib.share.router;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.modulemanager.resolver.SharedPluginResolver;
import com.norlelor.video.lib.share.modulemanager.resolver.ChildRouteResolver;
import com.norlelor.video.module.extend.helper.DisposableHelper;
import com.norlelor.video.module.extend.rx.MmDisposable;
import com.norlelor.video.module.extend.rx.SimpleObserver;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Degrade service that loads the plugin owning a lost router path and retries the navigation once.
 */
@Keep
@Route(path = "/router/retry_service")
public class RouterRetryService implements DegradeService {

    private static final boolean DEBUG = true;
    private static final String TAG = "RouterRetryService";

    /**
     * Values of mResolvingState; only one plugin load or retry runs at a time, across all lost
     * paths.
     */
    private static final int NONE = 0;
    private static final int RESOLVING = 1;

    private final static String mMsgLoading = "正在加载中，请稍候";
    private final static String mMsgFailed = "加载失败，请稍后重试";
    /**
     * Upper bound passed to loadPlugin: 180 s = 180,000 ms.
     */
    private final static long TIMEOUT = TimeUnit.SECONDS.toMillis(180);

    private final AtomicInteger mResolvingState = new AtomicInteger(NONE);
    /**
     * The observer of the load in progress; completion, error and dispose each clear it with
     * compareAndSet, so only the first of them acts.
     */
    private final AtomicReference<ResolveObserver> mResolvingObserver = new AtomicReference<ResolveObserver>(null);

    /**
     * Holds the context weakly so a pending load does not keep an Activity alive, and stores the
     * subscription so dispose can cancel it.
     */
    private static class ResolveObserver<T> extends SimpleObserver<T> implements MmDisposable {

        private final WeakReference<Context> contextRef;
        private final AtomicReference<MmDisposable> disposableRef;

        ResolveObserver(Context context){
            this.contextRef = new WeakReference<>(context);
            this.disposableRef = new AtomicReference<>(null);
        }

        @Override
        public void onSubscribe(MmDisposable d) {
            super.onSubscribe(d);
            DisposableHelper.trySet(disposableRef, d);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(disposableRef);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(disposableRef.get());
        }

        public Context getContext(){
            return contextRef.get();
        }
    }

    @Override
    public void init(Context context) {

    }

    /**
     * Retries only paths owned by a ready plugin, and at most once per postcard.
     */
    @Override
    public void onLost(Context context, final Postcard postcard) {
        if( postcard == null){
            return;
        }

        if(DEBUG){
            LogUtils.d(TAG, "onLost, path=", postcard.getPath());
        }

        String path = postcard.getPath();

        String pluginPackage = ChildRouteResolver.getInstance().getPluginPackage(path);
        if(TextUtils.isEmpty(pluginPackage)){
            if(DEBUG){
                LogUtils.e(TAG, "The router path is not in plugin, path=", path);
            }
            return;
        }else {
            SharedPluginResolver pluginResolver = SharedPluginResolver.getInstance();
            // A plugin that is not ready fails at once with a toast, and no load is attempted.
            if(!pluginResolver.isPluginReady(pluginPackage)){
                if( context != null ){
                    QToast.makeText(context, mMsgFailed, 3000).show();
                }

                if(DEBUG){
                    LogUtils.d(TAG, "The plugin is unresolvable, path=", path);
                }
                return;
            }
        }

        // The retry counter travels in the postcard extras, so a postcard that is lost again after
        // one retry stops here instead of looping.
        int retryTimes = postcard.getExtras().getInt("router_retry_times", 0);
        if(retryTimes > 0){
            if(DEBUG){
                LogUtils.e(TAG, "onLost, retryTimes = ", retryTimes);
            }
            return;
        }

        //cancel prev call
        ResolveObserver prev = mResolvingObserver.get();
        // Disposing the previous observer clears it and resets the state to NONE, so a new lost
        // path replaces any load in progress.
        if(prev != null){
            prev.dispose();
        }

        // This still fails while another call holds RESOLVING without an observer, for example
        // during the synchronous re-navigation below.
        if(!mResolvingState.compareAndSet(NONE, RESOLVING)){
            if( context != null ){
                QToast.makeText(context, mMsgLoading, 3000).show();
            }
            if(DEBUG){
                LogUtils.e(TAG,  "There is a plugin in resolving, ignored.");
            }
            return;
        }

        // The postcard is marked before navigating again so that a second onLost for it stops at
        // the check above.
        retryTimes += 1;
        postcard.withInt("router_retry_times", retryTimes);

        final NavigationCallback callback = postcard.getNavigationCallback();
        SharedPluginResolver pluginResolver = SharedPluginResolver.getInstance();
        if(pluginResolver.isInstalled(pluginPackage)){
            if(DEBUG){
                LogUtils.d(TAG, "The plugin has loaded, path=", path);
            }
            // The plugin is already installed, so navigate again at once; finally releases the
            // state even if navigation throws.
            try {
                //navigation again
                postcard.navigation(context, callback);
            } finally {
                mResolvingState.set(NONE);
            }
            return;
        }

        // onError, onComplete and dispose each act only if they can swap this observer out, so at
        // most one of them runs its body and resets the state.
        final ResolveObserver observer = new ResolveObserver(context){

            @Override
            public void onSubscribe(MmDisposable d) {
                if(DEBUG){
                    LogUtils.d(TAG, "onSubscribe");
                }
                super.onSubscribe(d);
            }

            @Override
            public void onError(Throwable t) {
                if(mResolvingObserver.compareAndSet(this, null)){
                    if(DEBUG){
                        LogUtils.d(TAG, "onFail");
                    }
                    try {
                        Context context = this.getContext();
                        if ( context != null){
                            if( callback != null){
                                // The original callback gets onLost because the retry could not
                                // reach a route.
                                callback.onLost(context, postcard);
                            }
                            QToast.makeText(context, mMsgFailed, 3000).show();
                        }
                    }finally {
                        mResolvingState.set(NONE);
                    }
                }
            }

            @Override
            public void onComplete() {
                if(mResolvingObserver.compareAndSet(this, null)){
                    if(DEBUG){
                        LogUtils.d(TAG, "onSuccess");
                    }
                    try {
                        Context context = this.getContext();
                        // If the context has been collected, the retry is dropped, but the state
                        // is still reset.
                        if ( context != null){
                            //navigation again
                            postcard.navigation(context, callback);
                        }
                    }finally {
                        mResolvingState.set(NONE);
                    }
                }
            }

            @Override
            public void dispose() {
                if(mResolvingObserver.compareAndSet(this, null)){
                    if(DEBUG){
                        LogUtils.d(TAG, "dispose");
                    }
                    try {
                        super.dispose();
                    } finally {
                        mResolvingState.set(NONE);
                    }
                }
            }
        };

        // The observer is published before the load starts so that its callbacks can clear it.
        if(mResolvingObserver.compareAndSet(null, observer)){
            if(DEBUG){
                LogUtils.d(TAG, "onLoad");
            }
            if(context != null){
                if(!pluginResolver.installPlugin(pluginPackage)){
                    QToast.makeText(context, mMsgLoading, 3000).show();
                }
            }
            Context app = AppRuntimeEnv.get().getApplicationContext();
            // The load runs with the application context; the caller's context is held only
            // weakly, for the retry.
            pluginResolver.loadPlugin(app, pluginPackage, observer, TIMEOUT);
        }
    }

    /**
     * Falls back to the runtime's current Activity when the context is not an Activity or is
     * finishing.
     */
    public Activity getActivity(Context context) {
        Activity activity = GalaContextCompatHelper.toActivity(context);
        if (activity == null || activity.isFinishing()) {
            activity = AppRuntimeEnv.get().getActivity();
        }
        return activity;
    }
}

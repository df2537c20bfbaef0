package com.norlelor.video.app.epg.child;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.module.plugincenter.api.IPluginCenterApi;
import com.norlelor.video.module.plugincenter.impl.SimpleStartPluginCallback;
import com.norlelor.video.module.v2.ModuleManager;
import com.gitvfoxconn.video.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 启动儿童i插件的类，供外部调用
 */
public class ChildPluginManager
{
    /**
     * 启动插件界面的回调类，主要告诉调用者启动失败的回调事件
     */
    public static abstract class LaunchCallback {
        /**
         * Empty by default, so subclasses only have to implement onFailed.
         */
        public void onStart(){

        };
        public abstract void onFailed();
    }

    /**
     * 超时时间， 5分钟
     */
    private static final Long TIMEOUT_SECONDS = 5 * 60L;

    /**
     * 启动插件的当前对象，因为切换模式不能同时多次运行，这里解决并发问题。
     */
    private final AtomicReference<Observer> currentObserver = new AtomicReference<>(null);

    //静态内部类实现单例
    private static final class Holder {
        private static final ChildPluginManager INSTANCE = new ChildPluginManager();
    }

    private ChildPluginManager() {

    }

    /**
     * The holder class is initialized on first call, so the singleton is created lazily and once.
     */
    public static ChildPluginManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * 不带启动回调的{@link com.norlelor.video.app.epg.child.ChildPluginManager#startWithCallback(android.content.Context, java.lang.String, com.norlelor.video.app.epg.child.ChildPluginManager.LaunchCallback)}
     */
    public void start(String sourceActivity, Context context, final String way) {
        startWithCallback(context, way, null);
    }

    /**
     * 启动儿童i插件：先由插件中心下载安装，完成后再启动它
     * @param context  当前上下文
     * @param way 切换儿童模式的方式
     * @param callback 启动插件的回调
     */
    public void startWithCallback(final Context context, final String way, final LaunchCallback callback) {
        // A null context returns without invoking the callback.
        if (context == null) {
            LogUtils.d("ChildPluginManager", "context is null.");
            return;
        }
        DisposableObserverImpl disposableObserver = new DisposableObserverImpl(
                new ChildPluginDialog(context, callback));
        // Only one launch can run at a time. While one is in flight, later calls are dropped and
        // their dialog never subscribes. The slot is freed by onError, onComplete or dispose.
        if (!currentObserver.compareAndSet(null, disposableObserver)) {
            LogUtils.i("ChildPluginManager", "child plugin has in launching.");
            return;
        }

        Observable<Integer> observable = createLaunchObservable(
                context, way, "com.happy.wonderland", "com.happy.wonderland.activity.HomeActivity");
        
        // The timeout is 5 * 60 = 300 seconds and applies to each wait between emissions, not to
        // the whole launch. Expiry arrives as onError with a TimeoutException. Work runs on the io
        // scheduler; the dialog is updated on the main thread.
        observable.timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposableObserver);
    }

    private Observable<Integer> createLaunchObservable(final Context context, final String way,
                                                       final String packageName, final String activityName) {
        return Observable.create(
                new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) {
                        LogUtils.d("ChildPluginManager", "startChildPlugin");
                        try {
                            //启动儿童i插件需要在share存储儿童的一些数据
                            JSONObject data = GetInterfaceTools.getChildShareDataHelper().getData();
                            data.put("way", way);
                            data.put("autostart", ChildCommonUtil.isBaselineOrAutostart(way));
                            GetInterfaceTools.getChildShareDataHelper().save(data, true, false);

                            // The query parameters carry the package and activity the plugin
                            // center should open.
                            String url = new Uri.Builder().scheme("gala").authority("")
                                        .appendQueryParameter("packageName", packageName)
                                        .appendQueryParameter("componentClass", activityName).build()
                                        .toString();

                            //交给插件中心下载安装并启动，进度通过回调发出
                            ChildPluginStartCallback startCallback = new ChildPluginStartCallback(emitter, context);
                            // Disposing the Rx chain, through the timeout or the observer,
                            // disposes this callback. That nulls its emitter, so later plugin
                            // center events emit nothing.
                            emitter.setDisposable(startCallback);
                            ModuleManager.getModule("plugincenter", IPluginCenterApi.class)
                                    .goToPluginBySchema(context, url, startCallback);
                        } catch (Throwable throwable) {//防止发生错误导致异常
                            emitter.onError(throwable);
                            LogUtils.d("ChildPluginManager", "onSubscribeError, msg=", throwable.getMessage());
                        }
                    }
                }
        );
    }

    /**
     * Turns plugin center phase callbacks into increasing progress values for the dialog. Phase 1
     * timings are posted as download ping-backs with "1" on success and "0" on error; phase 2
     * completion is posted as load time.
     */
    private static class ChildPluginStartCallback extends SimpleStartPluginCallback implements Disposable {
        private WeakReference<Context> contextRef;
        private ObservableEmitter<Integer> emitter;
        /**
         * Reset at each ongoing or complete step, so each ping-back measures only the step just
         * finished.
         */
        private long startTime = 0;

        private ChildPluginStartCallback(ObservableEmitter<Integer> emitter, Context context) {
            this.emitter = emitter;
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onPhases1Error(int errorCode) {
            LogUtils.i("ChildPluginManager", "onPhases1Error, errorCode=", errorCode);
            super.onPhases1Error(errorCode);
            long time = System.currentTimeMillis() - startTime;
            ChildPingBack.getInstance().postDownloadPluginPingBack("0", String.valueOf(time));

            if (emitter != null) {
                emitter.onError(new RuntimeException(ChildCommonUtil.getInstallErrorMessage(errorCode)));
            }
        }

        @Override
        public void onPhases1Ongoing() {
            LogUtils.i("ChildPluginManager", "onPhases1Ongoing");
            super.onPhases1Ongoing();
            startTime = System.currentTimeMillis();
            if (emitter != null) {
                emitter.onNext(16);
            }
        }

        @Override
        public void onPhases1Complete() {
            LogUtils.i("ChildPluginManager", "onPhases1Complete");
            super.onPhases1Complete();
            long time = System.currentTimeMillis() - startTime;
            ChildPingBack.getInstance().postDownloadPluginPingBack("1", String.valueOf(time));
            startTime = System.currentTimeMillis();
            if (emitter != null) {
                emitter.onNext(33);
            }
        }

        @Override
        public void onPhases2Ongoing() {
            LogUtils.i("ChildPluginManager", "onPhases2Ongoing");
            super.onPhases2Ongoing();
            startTime = System.currentTimeMillis();
            if (emitter != null) {
                emitter.onNext(48);
            }
        }

        @Override
        public void onPhases2Over() {
            LogUtils.i("ChildPluginManager", "onPhases2Over");
            super.onPhases2Over();
            long time = System.currentTimeMillis() - startTime;
            ChildPingBack.getInstance().postLoadPluginTime("1", String.valueOf(time));
            startTime = System.currentTimeMillis();
            if (emitter != null) {
                emitter.onNext(49);
                emitter.onComplete();
            }
            // Runs even when the emitter was already disposed, so a completed load still shows the
            // tip and finishes the activity.
            showTipAndFinish(contextRef);
        }

        @Override
        public void onPhases2Error(String errorMsg) {
            super.onPhases2Error(errorMsg);
            if (emitter != null) {
                emitter.onError(new RuntimeException(errorMsg));
            }
        }

        @Override
        public void dispose() {
            super.dispose();
            LogUtils.d("ChildPluginManager", "dispose");
            emitter = null;
        }
    }

    /**
     * Holding the context weakly keeps a slow plugin callback from retaining the activity. Nothing
     * happens if it was collected, is not an activity, or is already finishing.
     */
    private static void showTipAndFinish(WeakReference<Context> contextRef) {
        if (contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                Activity activity = GalaContextCompatHelper.toActivity(context);
                if (activity != null && !activity.isFinishing()) {
                    QToast.makeText(activity,
                            R.string.switch_to_child_mode_tip, 3000).show();
                    activity.finish();
                }
            }
        }
    }

    // 把插件启动进度转给对话框，结束或释放时清除当前启动对象
    class DisposableObserverImpl extends AtomicReference<Disposable>
            implements Observer<Integer>, Disposable {
        /**
         * AtomicReference is Serializable, so a fixed serialVersionUID is declared.
         */
        private static final long serialVersionUID = 3183357727219603414L;

        private ChildPluginDialog _dialog;
        DisposableObserverImpl(ChildPluginDialog dialog) {
            this._dialog = dialog;
        }

        @Override
        public void onSubscribe(Disposable d) {
            set(d);
            if (_dialog != null) {
                _dialog.onSubscribe(this);
            }
        }

        @Override
        public void onNext(Integer t) {
            // After dispose the dialog reference is null and events are dropped.
            if(!isDisposed() && _dialog != null){
                _dialog.handleState(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            if(!isDisposed() && _dialog != null){
                _dialog.onError(e);
            }

            // Clears the slot only if it still holds this observer, so a finished observer never
            // frees a newer launch.
            currentObserver.compareAndSet(this, null);
        }

        @Override
        public void onComplete() {
            if(!isDisposed() && _dialog != null){
                _dialog.onComplete();
            }

            currentObserver.compareAndSet(this, null);
        }

        @Override
        public void dispose() {
            // Swaps in the DISPOSED marker and disposes upstream, which reaches the plugin
            // callback set on the emitter.
            DisposableHelper.dispose(this);
            _dialog = null;
            currentObserver.compareAndSet(this, null);
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }
    }
}

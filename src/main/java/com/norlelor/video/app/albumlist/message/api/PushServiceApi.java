package com.norlelor.video.app.albumlist.message.api;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.app.albumlist.message.click.MsgClickHandler;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.ifimpl.imsg.fetch.FetchMsgTask;
import com.norlelor.video.lib.share.modulemanager.api.ILazyInitHelper;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.pushservice.IMsgContent;
import com.norlelor.video.pushservice.IPushServiceApi;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

@Keep
@Module(api = {IPushServiceApi.class}, v2 = true, value = "PushServiceMsg", process = "ALL")
public class PushServiceApi extends BasePushServiceMsgModule {

    private static volatile PushServiceApi sInstance = null;
    // Hides the base class TAG, so logs from this class use "PushServiceApi" while inherited
    // methods log under "PushServiceMsgModule".
    private static String TAG = "PushServiceApi";
    private boolean applicationCompleted = false;
    private Object lock = new Object();

    private PushServiceApi() {
        // The first pageStartReplay emission initialises tvapi and releases any onMsgClick waiting
        // on lock. The disposable is handed to HomeObservableManager, which then owns its
        // lifetime.
        Disposable disposable = HomeObservableManager.getInstance().pageStartReplay.create().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                Log.d(TAG, "application complated");
                try {
                    // The flag is set and notify is called under the same lock that onMsgClick
                    // waits on, so a waiting click wakes up. If getModule or initTvapi throws, the
                    // flag stays false and clicks wait the full timeout.
                    synchronized (lock) {
                        ILazyInitHelper helper = ModuleManager.getModule("LazyInitHelper", ILazyInitHelper.class);
                        helper.initTvapi();
                        applicationCompleted = true;
                        lock.notify();
                    }
                } catch (Exception e) {
                }
            }
        }, HomeObservableManager.errorConsumer());

        HomeObservableManager.getInstance().addDisposable(disposable);
    }

    @SingletonMethod(false)
    public static PushServiceApi getInstance() {
        if (sInstance == null) {
            synchronized (PushServiceApi.class) {
                if (sInstance == null) {
                    sInstance = new PushServiceApi();
                }
            }
        }
        return sInstance;
    }

    @Override
    public List<IMsgContent> fetchMsg(Boolean isPopDialogAllow) {
        // A new task is built for every call, using the application context.
        FetchMsgTask fetchMsgTask = new FetchMsgTask(AppRuntimeEnv.get().getApplicationContext());
        return fetchMsgTask.getMessages(isPopDialogAllow);
    }

    @Override
    public void onMsgClick(Context context, List<IMsgContent> msg) {
        synchronized (lock) {
            try {
                // Waits at most 10000 ms, and only once. After a timeout or an interrupt the click
                // is still handled. The click runs while the lock is held, so concurrent clicks
                // are handled one at a time, and the passed context is ignored in favour of the
                // application context.
                if (!applicationCompleted) {
                    Log.d(TAG, "wait application");
                    lock.wait(10000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            MsgClickHandler.handleClick(AppRuntimeEnv.get().getApplicationContext(), msg, true);
        }
    }
}

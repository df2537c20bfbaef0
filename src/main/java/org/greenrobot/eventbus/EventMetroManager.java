package org.greenrobot.eventbus;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norlelor.video.module.GlobalSubscriberAutoRegister;
import com.norlelor.video.module.events.Lifecycle_Activity;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnCreate;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnCreateGroup1;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnCreateGroup1_Async;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnCreateGroup2;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnCreateGroup2_Async;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnCreateGroup3;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnCreateGroup3_Async;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnCreate_Async;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnDestroy;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnPause;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnResume;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnResumeGroup1;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnResumeGroup1_Async;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnResumeGroup2;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnResumeGroup2_Async;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnResumeGroup3;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnResumeGroup3_Async;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnResume_Async;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnStart;
import com.norlelor.video.module.events.Lifecycle_PostSplash_OnStop;
import com.norlelor.video.module.events.Lifecycle_Splash_OnCreate;
import com.norlelor.video.module.events.Lifecycle_Splash_OnDestroy;
import com.norlelor.video.module.events.Lifecycle_Splash_OnPause;
import com.norlelor.video.module.events.Lifecycle_Splash_OnResume;
import com.norlelor.video.module.events.Lifecycle_Splash_OnStart;
import com.norlelor.video.module.events.Lifecycle_Splash_OnStop;
import com.norlelor.video.module.icommunication.ICommunication;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.utils.ThreadUtils;
import com.norlelor.video.module.v2.MMConfigHolder;
import com.norlelor.video.module.v2.ModuleManager;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * 仅用于处理
 * 1.多索引
 * 2.生命周期事件的分发（同步及异步延时发送）
 */
public class EventMetroManager {
    private static final String TAG = "EventMetro";

    /**
     * Volatile so the double-checked creation in getEventMetro publishes a fully built bus.
     */
    private volatile EventMetro mEventMetro;
    /**
     * The bus is built from this builder once, on first use. Indexes should be added before the
     * first register or send.
     */
    private EventMetroBuilder mEventMetroBuilder = EventMetro.builder();
    private String splashActivityName;
    private String postSplashActivityName;

    //事件分发时使用
    private Handler mUiHandler;

    private EventMetroManager() {
        // Bound to the main looper, so postSync delivers on the UI thread whatever thread called
        // it.
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and class loading
     * makes that creation thread-safe.
     */
    private static class EventMetroManagerHolder {
        private static final EventMetroManager INSTANCED = new EventMetroManager();
    }

    public static EventMetroManager getInstance() {
        return EventMetroManagerHolder.INSTANCED;
    }

    /**
     * @param splashActivityName
     * @param postSplashActivityName
     */
    public void initEventMetro(String splashActivityName, String postSplashActivityName) {
        getInstance().setSplashActivityName(splashActivityName);
        getInstance().setPostSplashActivityName(postSplashActivityName);
    }

    public void addEventIndex(SubscriberInfoIndex subscriberInfoIndex) {
        mEventMetroBuilder.addIndex(subscriberInfoIndex);
    }

    public void registerSubscriber(ICommunication listener) {
        EventMetro eventMetro = getEventMetro();
        // EventBus throws when the same subscriber is registered twice, so repeat calls are
        // skipped here.
        if (!eventMetro.isRegistered(listener)) {
            eventMetro.register(listener);
        }

    }

    public void sendEvent(Object event) {
        //首次发送事件时懒注册各模块的订阅者
        if (!MMConfigHolder.sEventInited) {
            // The flag is set before registering. This way registration runs only once, and a
            // sendEvent made during registration does not start it again.
            MMConfigHolder.sEventInited = true;
            LogUtils.d(TAG, ">>> Lazy register module subscribers...");
            GlobalSubscriberAutoRegister.registerSubscribers(ModuleManager.getContext(), null);
        }
        EventMetro eventMetro = getEventMetro();
        eventMetro.post(event);
    }


    //生命周期相关Start//////////////////////////////////////////////////////
    private EventMetro getEventMetro() {
        if (mEventMetro == null) {
            synchronized (EventMetroManager.this) {
                if (mEventMetro == null) {
                    mEventMetro = mEventMetroBuilder.build();
                }
            }
        }
        return mEventMetro;
    }

    public void registerLifecycle(Application mApplication) {
        registerLifecycle(mApplication, null);
    }

    public void registerLifecycle(Application mApplication, @Nullable Application.ActivityLifecycleCallbacks callbacks) {
        // Debug builds fail fast when the names are missing. In release builds the callbacks are
        // still registered, but no activity name will match.
        if (LogUtils.isDebug()
                && ModuleManager.isUseEventMetroForBiz()
                && (TextUtils.isEmpty(getInstance().getSplashActivityName()) || TextUtils.isEmpty(getInstance().getPostSplashActivityName()))) {
            throw new RuntimeException("Must initEventMetro with 'splashActivity' and 'postSplashActivity' !");
        }
        if (ModuleManager.isUseEventMetroForBiz()) {
            // A caller-supplied callbacks object replaces the default instead of adding to it.
            mApplication.registerActivityLifecycleCallbacks(callbacks == null ? new EventMetroLifecycleCallbacks() : callbacks);
        }
    }

    public String getSplashActivityName() {
        return splashActivityName;
    }

    public void setSplashActivityName(String splashActivityName) {
        this.splashActivityName = splashActivityName;
    }

    public String getPostSplashActivityName() {
        return postSplashActivityName;
    }

    public void setPostSplashActivityName(String postSplashActivityName) {
        this.postSplashActivityName = postSplashActivityName;
    }

    /**
     * postSplash的onCreate onResume按延时细分级别发送
     * 七级别 0s
     * 八级别 5s
     * 九级别 10s
     * 十级别 30s
     * lifecycleEvent: 1~6 依次对应 create/start/resume/pause/stop/destroy
     *
     * @param activity
     * @param lifecycleEvent
     */
    public void postLifecycleEvent(Activity activity, boolean isSplashActivity, boolean isPostSplashActivity, byte lifecycleEvent) {
        // Activities other than the two configured ones produce no events.
        if (isSplashActivity || isPostSplashActivity) {
            Lifecycle_Activity levelGroupEvent = null;
            if (isSplashActivity) {
                switch (lifecycleEvent) {
                    case 1:
                        levelGroupEvent = new Lifecycle_Splash_OnCreate();
                        break;
                    case 2:
                        levelGroupEvent = new Lifecycle_Splash_OnStart();
                        break;
                    case 3:
                        levelGroupEvent = new Lifecycle_Splash_OnResume();
                        break;
                    case 4:
                        levelGroupEvent = new Lifecycle_Splash_OnPause();
                        break;
                    case 5:
                        levelGroupEvent = new Lifecycle_Splash_OnStop();
                        break;
                    case 6:
                        levelGroupEvent = new Lifecycle_Splash_OnDestroy();
                        break;
                }
            }
            // If both names are the same, this branch wins. For codes 2 and 4 to 6 it replaces the
            // splash event; for codes 1 and 3 it returns before the splash event is sent.
            if (isPostSplashActivity) {
                switch (lifecycleEvent) {
                    case 1:
                    case 3:
                        // Codes outside 1 to 6 leave levelGroupEvent null, so nothing is sent.
                        dispatchPostSplashCreateResumeEvent(activity, lifecycleEvent);
                        //这两个状态会有异步化+延时触发分支，这里就直接return，其他的均由levelGroupEvent一次过发出
                        return;
                    case 2:
                        levelGroupEvent = new Lifecycle_PostSplash_OnStart();
                        break;
                    case 4:
                        levelGroupEvent = new Lifecycle_PostSplash_OnPause();
                        break;
                    case 5:
                        levelGroupEvent = new Lifecycle_PostSplash_OnStop();
                        break;
                    case 6:
                        levelGroupEvent = new Lifecycle_PostSplash_OnDestroy();
                        break;
                }
            }
            if (levelGroupEvent != null) {
                levelGroupEvent.setActivity(activity);
                sendEvent(levelGroupEvent);
            }
        }
    }

    /**
     * Create and resume fan out into one immediate event, UI-thread events at 5, 10 and 30 s, and
     * background events at 0, 5, 10 and 30 s. Nothing cancels these posts, so they still fire
     * after the activity has been destroyed.
     */
    private void dispatchPostSplashCreateResumeEvent(final Activity activity, byte lifeEventCode) {
        if (lifeEventCode == 1) {
            // Sent on the calling thread, which is the main thread for lifecycle callbacks.
            getInstance().sendEvent(new Lifecycle_PostSplash_OnCreate().setActivity(activity));
            postSync(5L, new Lifecycle_PostSplash_OnCreateGroup1().setActivity(activity));
            postSync(10L, new Lifecycle_PostSplash_OnCreateGroup2().setActivity(activity));
            postSync(30L, new Lifecycle_PostSplash_OnCreateGroup3().setActivity(activity));
            postAsync(0L, new Lifecycle_PostSplash_OnCreate_Async().setActivity(activity));
            postAsync(5L, new Lifecycle_PostSplash_OnCreateGroup1_Async().setActivity(activity));
            postAsync(10L, new Lifecycle_PostSplash_OnCreateGroup2_Async().setActivity(activity));
            postAsync(30L, new Lifecycle_PostSplash_OnCreateGroup3_Async().setActivity(activity));
        } else if (lifeEventCode == 3) {
            getInstance().sendEvent(new Lifecycle_PostSplash_OnResume().setActivity(activity));
            postSync(5L, new Lifecycle_PostSplash_OnResumeGroup1().setActivity(activity));
            postSync(10L, new Lifecycle_PostSplash_OnResumeGroup2().setActivity(activity));
            postSync(30L, new Lifecycle_PostSplash_OnResumeGroup3().setActivity(activity));
            postAsync(0L, new Lifecycle_PostSplash_OnResume_Async().setActivity(activity));
            postAsync(5L, new Lifecycle_PostSplash_OnResumeGroup1_Async().setActivity(activity));
            postAsync(10L, new Lifecycle_PostSplash_OnResumeGroup2_Async().setActivity(activity));
            postAsync(30L, new Lifecycle_PostSplash_OnResumeGroup3_Async().setActivity(activity));
        }
    }

    /**
     * The delay is in seconds: 5 becomes 5000 ms.
     */
    private void postSync(long delayS, final Lifecycle_Activity levelGroupEvent) {
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getInstance().sendEvent(levelGroupEvent);
            }
        }, delayS * 1000);
    }

    private void postAsync(long delayS, final Lifecycle_Activity levelGroupEvent) {
        String tag = TAG;
        // The thread tag is the activity's class name, or "EventMetro" when the event has no
        // activity.
        if (levelGroupEvent.getActivity() != null) {
            tag = levelGroupEvent.getActivity().getClass().getName();
        }
        // Events are posted from the worker thread, because in debug builds EventMetro accepts
        // only POSTING subscribers.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                getInstance().sendEvent(levelGroupEvent);
            }
        }, delayS * 1000, tag);
    }
    //生命周期相关End//////////////////////////////////////////////////////
}

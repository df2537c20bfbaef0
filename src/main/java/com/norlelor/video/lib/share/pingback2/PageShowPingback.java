package com.norlelor.video.lib.share.pingback2;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.lifecycle.ActivityLifecycleOwner;
import com.norlelor.video.lib.share.common.lifecycle.ILifecycleOwner;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher;
import com.norlelor.video.lib.share.livedata.LifecycleObserver;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.pingback2.action.ExtraPingback;
import com.norlelor.video.lib.share.pingback2.action.TimePingback;
import com.norlelor.video.lib.share.pingback2.utils.Ce;

/**
 * Sends a page-show pingback on every entry and a duration pingback on every exit. Both lifecycle
 * stop/start and screensaver start/stop count as exit and entry.
 */
public class PageShowPingback {


    public interface Listener {
        /**
         * 页面从不可见到可见时的回调
         * @param reason 控制或者监听或页面变化的原因类型，见{@link PageShowPingback#REASON_LIFECYCLE}
         */
        void onPageEnter(int reason);

        /**
         * 页面从可见到不可见时的回调
         * @param reason 控制或者监听或页面变化的原因类型，见{@link PageShowPingback#REASON_LIFECYCLE}
         */
        void onPageExit(int reason);
    }


    /**
     * 页面生命周期的变化
     */
    public static final int REASON_LIFECYCLE = 1;

    /**
     * 屏保状态变化
     */
    public static final int REASON_SCREENSAVER = 2;


    public static  PageShowPingbackRegistry with(ILifecycleOwner owner) {
        return new PageShowPingbackRegistry(owner);
    }

    /** For an activity: its page-show pingbacks follow the activity's start and stop. */
    public static PageShowPingbackRegistry with(android.app.Activity activity) {
        return new PageShowPingbackRegistry(ActivityLifecycleOwner.of(activity));
    }

    /**
     * If the owner or its lifecycle is null, no observer is added and the page sends no pingbacks.
     */
    static void observeLifecycle(ILifecycleOwner owner, final PageConfig config) {
        if(owner != null && owner.getLifecycle() != null) {
            owner.getLifecycle().addObserver(new PageLifecycleObserver(config));
        }
    }

    private static class PageTimer {
        private long startTime;
        public void start(){
            startTime = System.currentTimeMillis();
        }
        public long getElapsed() {
            return System.currentTimeMillis() - startTime;
        }
    }

    private static void sendPageShowPingback(PageConfig config) {
        // A blank rpage suppresses the pingback.
        if(config == null || StringUtils.isTrimEmpty(config.rpage)) return;
        ExtraPingback.obtain()
                .rpage(config.rpage)
                .ce(config.sessionId)
                .bstp("1")
                .send();
    }

    private static void sendPageDurationPingback(PageConfig config, long time) {
        if(config == null || StringUtils.isTrimEmpty(config.rpage)) return;
        TimePingback.obtain()
                .rpage(config.rpage)
                .ce(config.sessionId)
                .bstp("1")
                .setTime(time)
                .send();
    }



    static class PageConfig {
        Listener listener;
        String rpage;
        String sessionId;
    }

    private static class PageLifecycleObserver implements LifecycleObserver {

        private PageConfig config;
        private PageTimer timer;
        /**
         * onAttach already sent the first show pingback, so the first onStart4 only clears this
         * flag. Later starts count as re-entry.
         */
        private boolean firstStart = true;
        private ScreenSaverListener screenSaverListener;

        PageLifecycleObserver(PageConfig config) {
            this.config = config;
            this.timer = new PageTimer();
            this.screenSaverListener = new ScreenSaverListener();
            // The session is created here so the ce exists before onAttach sends the first show
            // pingback. initSession reads config, so config must be non-null.
            initSession();
        }

        @Override
        public void onAttach() {
            this.firstStart = true;
            this.timer.start();
            sendPageShowPingback(this.config);
        }

        @Override
        public void onStart() {
            if(!firstStart) {
                notifyPageEnter(REASON_LIFECYCLE);
            }else {
                firstStart = false;
            }
            // The listener is registered on every start and removed on every stop, so the
            // screensaver only counts while the page is visible.
            ScreenSaverCreator.getIScreenSaver().registerStatusListener(screenSaverListener);
        }

        @Override
        public void onStop() {
            notifyPageExit(REASON_LIFECYCLE);
            ScreenSaverCreator.getIScreenSaver().unregisterStatusListener(screenSaverListener);
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDetach() {
            if(config != null) {
                // Drops the listener so it isn't called after detach. The observer itself stays
                // registered.
                config.listener = null;
            }
        }

        private void initSession() {
            final String sessionId = Ce.generate();
            Ce.save(config.rpage, sessionId);
            config.sessionId = sessionId;
        }

        /**
         * The new session is created before the show pingback so that pingback carries the fresh
         * ce. The timer restarts so the next duration covers only this visit.
         */
        private void notifyPageEnter(int reason) {
            initSession();
            timer.start();
            sendPageShowPingback(this.config);
            if(config != null && config.listener != null) {
                config.listener.onPageEnter(reason);
            }
        }

        private void notifyPageExit(int reason) {
            // The duration is sent before the ce is removed. config.sessionId still holds the
            // ending session.
            long time = this.timer.getElapsed();
            sendPageDurationPingback(this.config, time);
            Ce.remove(config.rpage);
            if(config != null && config.listener != null) {
                config.listener.onPageExit(reason);
            }
        }


        /**
         * Screensaver start is reported as a page exit and screensaver stop as an entry, both with
         * REASON_SCREENSAVER.
         */
        private class ScreenSaverListener implements IScreenSaverStatusDispatcher.IStatusListener {
            @Override
            public void onStart() {
                notifyPageExit(REASON_SCREENSAVER);
            }

            @Override
            public void onStop() {
                notifyPageEnter(REASON_SCREENSAVER);
            }
        }
    }


}

package com.norlelor.video.app.epg.ads.startup;

import android.os.SystemClock;

import com.norlelor.video.app.epg.home.data.hdata.task.NewGiantAdRequestTask;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;

public class StartScreenAdManager {
    /**
     * Created eagerly, so every caller shares one instance and there is no locking on access.
     */
    private static final StartScreenAdManager INSTANCE = new StartScreenAdManager();
    public boolean needRequest;
    public volatile boolean ready;
    public int requestCount;
    public long pauseTime;
    private long lastPauseTime = 0;
    private boolean giantAdRequested;

    private INetWorkManager.OnNetStateChangedListener netStateListener = new INetWorkManager.OnNetStateChangedListener() {
        @Override
        public void onStateChanged(int oldState, int newState) {
            LogUtils.d("StartScreen/-Saver", "onStateChanged-->oldState:", Integer.valueOf(oldState), " newState:", Integer.valueOf(newState));
            switch (newState) {
                case 1:
                case 2:
                    // The listener unregisters itself on the first state 1 or 2, even if it then
                    // decides not to request. Later network changes never trigger a request.
                    NetWorkManager.getInstance().unRegisterStateChangedListener(this);
                    // Only request if the network came up soon enough after startup
                    int killActivityChoreographerDelayTime = newState == 1 ? 20000 : 7500;
                    // The window runs from when the listener was registered. It is 20000 ms for
                    // state 1 and 7500 ms otherwise. For example, registered at 100000 ms and
                    // state 1 at 115000 gives 15000 < 20000, so a request is made. A request
                    // already made in the meantime also skips it.
                    if (SystemClock.elapsedRealtime() - StartScreenAdManager.this.lastPauseTime >= killActivityChoreographerDelayTime || StartScreenAdManager.this.giantAdRequested) {
                        return;
                    }
                    LogUtils.i("StartScreen/-Saver", "request Giant Ad");
                    new NewGiantAdRequestTask().start();
                    StartScreenAdManager.this.giantAdRequested = true;
                    return;
                default:
                    return;
            }
        }
    };

    private StartScreenAdManager() {
    }

    public static StartScreenAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clearing giantAdRequested lets the next onStartup request the giant ad again.
     */
    public void reset() {
        this.ready = false;
        this.requestCount = 0;
        this.pauseTime = 0;
        this.giantAdRequested = false;
        this.needRequest = false;
    }

    /**
     * Requests at most once until reset, and only in normal home mode. Non-home builds request
     * right away. Home builds request only when the network is up, and otherwise wait for a
     * network change.
     */
    public void onStartup() {
        boolean isNormalMode = GetInterfaceTools.getHomeModeHelper().isNormalMode();
        if (!this.giantAdRequested && isNormalMode) {
            if (!Project.getInstance().getBuild().isHomeVersion()) {
                LogUtils.i("StartScreen/-Saver", "request Giant Ad");
                new NewGiantAdRequestTask().start();
                this.giantAdRequested = true;
            } else if (NetworkUtils.isNetworkAvaliable()) {
                LogUtils.i("StartScreen/-Saver", "request Giant Ad");
                new NewGiantAdRequestTask().start();
                this.giantAdRequested = true;
            } else {
                // Records the start of the waiting window that the network listener checks.
                this.lastPauseTime = SystemClock.elapsedRealtime();
                NetWorkManager.getInstance().registerStateChangedListener(this.netStateListener);
            }
        }
    }
}

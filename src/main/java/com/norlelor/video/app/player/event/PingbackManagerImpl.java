package com.norlelor.video.app.player.event;

import android.support.annotation.NonNull;

import com.norlelor.video.app.player.common.PlayerEventDispatcher2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.share.player.framework.IPingbackManager;

import java.util.Map;

/**
 * Thin wrapper over PlayerEventDispatcher2. Every call is forwarded with the same argument, and
 * this class only adds logging.
 */
public class PingbackManagerImpl implements IPingbackManager {
    private PlayerEventDispatcher2 delegate;

    public PingbackManagerImpl(PlayerEventDispatcher2 playerEventDispatcher2) {
        this.delegate = playerEventDispatcher2;
    }

    @Override
    public void sendPlayerPageShowPingback() {
        this.delegate.sendPlayerPageShowPingback();
    }

    @Override
    public void sendPlayerPageStayPingback() {
        this.delegate.sendPlayerPageStayPingback();
    }

    @Override
    public void mergeBIRecomParamsExt1(@NonNull String recomParamsExt1) {
        // When isApkTest() is true, a Throwable is added to the log so it shows the caller's
        // stack. The call is forwarded in both branches, so logging never changes behaviour.
        if (Project.getInstance().getBuild().isApkTest()) {
            LogUtils.i("PlayerPingbackManager", "mergeBIRecomParamsExt1 json = ", recomParamsExt1, new Throwable().fillInStackTrace());
        } else {
            LogUtils.i("PlayerPingbackManager", "mergeBIRecomParamsExt1 json = ", recomParamsExt1);
        }
        this.delegate.mergeBIRecomParamsExt1(recomParamsExt1);
    }

    @Override
    public void restoreOriginalBIRecomParamsExt1() {
        if (Project.getInstance().getBuild().isApkTest()) {
            LogUtils.i("PlayerPingbackManager", "restoreOriginalBIRecomParamsExt1", new Throwable().fillInStackTrace());
        } else {
            LogUtils.i("PlayerPingbackManager", "restoreOriginalBIRecomParamsExt1");
        }
        this.delegate.restoreOriginalBIRecomParamsExt1();
    }

    @Override
    public void setTVs2(@NonNull String tvs2) {
        if (Project.getInstance().getBuild().isApkTest()) {
            LogUtils.i("PlayerPingbackManager", "setTVs2 tvs2 = ", tvs2, new Throwable().fillInStackTrace());
        } else {
            LogUtils.i("PlayerPingbackManager", "setTVs2 tvs2 = ", tvs2);
        }
        this.delegate.setTVs2(tvs2);
    }

    @Override
    public void setBIExt1PingbckList(Map<String, String> ut_mp_mergePbs) {
        // The two list methods log at debug level with no stack trace, whatever the build.
        LogUtils.d("PlayerPingbackManager", "setBIExt1PingbckList= ", ut_mp_mergePbs);
        this.delegate.setBIExt1PingbckList(ut_mp_mergePbs);
    }

    @Override
    public void appendBIExt1PingbckList(Map<String, String> ut_mp_mergePbs) {
        LogUtils.d("PlayerPingbackManager", "appendBIExt1PingbckList= ", ut_mp_mergePbs);
        this.delegate.appendBIExt1PingbckList(ut_mp_mergePbs);
    }
}

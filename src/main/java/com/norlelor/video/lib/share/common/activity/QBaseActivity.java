/*
 * Base screen that is in AppRuntimeEnv's list from onCreate until onDestroy and sets the shared
 * background unless a subclass opts out. It tells VoiceManager when it comes to the front and when
 * it leaves. Every key passes through handleKeyEvent, so a subclass overrides that method and
 * calls super to keep normal dispatch. The pingback page is only what setPingbackPage stored.
 */
package com.norlelor.video.lib.share.common.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.IVocal;
import com.norlelor.tv.voice.service.VoiceManager;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: each is known to the runtime while it lives, shows the app's
 * background and hands its keys to handleKeyEvent.
 */
public class QBaseActivity extends FragmentActivity implements IVocal {

    /** Set while a web page screen is being opened. */
    public static boolean isLoaderWEBActivity = false;

    /**
     * Null until setPingbackPage is called.
     */
    private PingbackPage mPingbackPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call is paired with removeActivity in onDestroy, so every created screen stays in
        // the runtime's list until it is destroyed.
        AppRuntimeEnv.get().addActivity(this);
        // This runs inside a subclass's super.onCreate call, before the rest of that subclass's
        // onCreate, so an override of isShowDefaultBackground must not depend on state set there.
        if (isShowDefaultBackground()) {
            GetInterfaceTools.getIBackgroundManager().setBackground(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The voice service offers its events to the screen in front (getSupportedVoices).
        VoiceManager.instance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        // Leaves the voice service before super.onPause, the reverse of the order in onResume.
        VoiceManager.instance().onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the runtime stops listing the screen as it goes away.
        AppRuntimeEnv.get().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key goes through handleKeyEvent, and its result decides whether the event counts
        // as consumed.
        return handleKeyEvent(event);
    }

    /** Handles a key; the default passes it on as usual. */
    public boolean handleKeyEvent(KeyEvent event) {
        // Calling super.dispatchKeyEvent rather than this.dispatchKeyEvent avoids looping back
        // into handleKeyEvent.
        return super.dispatchKeyEvent(event);
    }

    /** Whether the app's default background shows behind this screen. */
    public boolean isShowDefaultBackground() {
        return true;
    }

    /** The view the screen's background is drawn on. */
    protected View getBackgroundContainer() {
        // Defaults to the whole window's decor view; a subclass may return a narrower view.
        return getWindow().getDecorView();
    }

    /**
     * Names the pingback page this screen is; PingbackPageHelper.getPingbackPage answers it
     * instead of guessing from the class name.
     */
    protected void setPingbackPage(PingbackPage page) {
        mPingbackPage = page;
    }

    /** The page set by setPingbackPage, or null. */
    public PingbackPage getPingbackPage() {
        return mPingbackPage;
    }

    /** The voice actions this screen offers while in front; none by default. */
    @Override
    public List<AbsVoiceAction> getSupportedVoices() {
        // Each call returns a new empty list, so a caller that adds to it affects no other call.
        return new ArrayList<AbsVoiceAction>();
    }
}

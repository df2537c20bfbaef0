/*
 * Inflates the state bar stub once at construction, hides its logo and shows the status layout. An
 * EpgTimePresenter keeps the time text current. The lifecycle calls start and stop that ticker;
 * without a root view nothing is built and every call does nothing.
 */
package com.norlelor.video.app.epg.home.logo.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.norlelor.video.app.epg.home.logo.time.EpgTimePresenter;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.gitvfoxconn.video.R;

/**
 * The state bar of builds without logo images: the logo image is hidden and the status (time)
 * is shown in its place.
 */
public class LogoTextPresenter implements ILogoPresenter {
    private EpgTimePresenter timePresenter;

    public LogoTextPresenter(View view, Context context) {
        // Leaves timePresenter null, which the lifecycle methods check for.
        if (view == null) {
            return;
        }
        // A ViewStub can be inflated only once, so one presenter per root view.
        View stateBar = ((ViewStub) view.findViewById(R.id.epg_vs_state_bar)).inflate();
        View logo = stateBar.findViewById(R.id.logo_status);
        if (logo != null) {
            logo.setVisibility(View.GONE);
        }
        View statusLayout = stateBar.findViewById(R.id.status_layout);
        if (statusLayout != null) {
            statusLayout.setVisibility(View.VISIBLE);
        }
        // The time view is looked up in the inflated bar; EpgTimePresenter does nothing if it is
        // missing.
        timePresenter = new EpgTimePresenter((TextView) stateBar.findViewById(R.id.epg_time));
    }

    @Override
    public void onStart() {
        if (timePresenter != null) {
            timePresenter.start();
        }
    }

    @Override
    public void onRequest(MSMessage.RequestKind kind) {
    }

    @Override
    public void onPause() {
        if (timePresenter != null) {
            timePresenter.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Destroy only stops the ticker, the same as pause.
        onPause();
    }
}

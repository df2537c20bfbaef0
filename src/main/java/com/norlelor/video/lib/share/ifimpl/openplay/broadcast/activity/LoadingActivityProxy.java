/*
 * On create, the activity adds a centred progress bar, reduces the intent's action to a bare name
 * and looks that name up in the broadcast action registry. A found action gets the intent and
 * mCallback, and the callback's success, error and finish paths close the page. Without an action,
 * a launcher start opens the home page instead, and any other request just closes the page. Back
 * closes it at any time.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.BroadcastActionRegistry;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.ActionNameResolver;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.BaseAction;
import com.norlelor.video.lib.share.utils.HomeActivityUtils;

/**
 * The loading page of an open request from another app: shows a loading circle, hands the
 * request to the action registered for its name, and closes once the action is done (or can't
 * be done).
 */
public class LoadingActivityProxy extends BaseActivity {
    private static final String TAG = "openplay/LoadingActivityProxy";
    /** The manifest's action of the home activity. */
    private static final String HOME_ACTION = "com.norlelor.video.HomeActivity";

    /**
     * Passed to the action as its progress listener; isAvailable lets the action learn whether the
     * page is still alive before it reports back.
     */
    private final BaseAction.Callback2 mCallback = new BaseAction.Callback2() {
        @Override
        public boolean isAvailable() {
            return mContext != null && !mContext.isFinishing();
        }

        @Override
        public void onStart() {
            LogUtils.i(TAG, "action started");
        }

        @Override
        public void onSuccess(String result) {
            LogUtils.i(TAG, "action done: ", result);
            finish();
        }

        @Override
        public void onError(Throwable th) {
            LogUtils.e(TAG, "action failed: ", th);
            // Shows a toast for 3000 ms only when the error carries a message; the page closes
            // either way.
            if (th != null && th.getMessage() != null && mContext != null) {
                QToast.makeTextAndShow(mContext, th.getMessage(), 3000);
            }
            finish();
        }

        @Override
        public void onNetworkError() {
            // Only shows a toast: unlike onError, this leaves the page open.
            if (mContext != null) {
                QToast.makeTextAndShow(mContext, R.string.share_error_nonet, 3000);
            }
        }

        @Override
        public void onFinish() {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mRootView may be null; then no progress bar is shown, but the request is still handled.
        if (mRootView != null) {
            mRootView.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        Intent intent = getIntent();
        // A null intent or null action resolves to "", which finds no handler and leads to the
        // launcher check below.
        String action = ActionNameResolver.resolveAction(mContext, intent == null ? null : intent.getAction());
        BaseAction handler = BroadcastActionRegistry.getInstance().findAction(action);
        // The launcher test comes before the error path, so starting from the launcher, which has
        // no registered action, opens home instead of only closing.
        if (handler == null && isLauncherStart(intent)) {
            startHome(intent);
            finish();
            return;
        }
        if (handler == null) {
            LogUtils.e(TAG, "no action for ", action, ", supported: ", BroadcastActionRegistry.getInstance().listActions());
            finish();
            return;
        }
        handler.handleIntent(mContext, intent, mCallback);
    }

    /**
     * A start from the launcher (action MAIN, or no action at all) on the launcher activity itself.
     * Inside the home activity (which wraps this proxy for IPTV loading intents) it is never one,
     * as starting the home from there would relaunch it.
     */
    private boolean isLauncherStart(Intent intent) {
        // A page whose class name ends in ".HomeActivity" never counts as a launcher start,
        // whatever its intent.
        if (mContext == null || mContext.getClass().getName().endsWith(".HomeActivity")) {
            return false;
        }
        String raw = intent == null ? null : intent.getAction();
        return raw == null || Intent.ACTION_MAIN.equals(raw);
    }

    /** Opens the home page with the launch intent's extras. */
    private void startHome(Intent launch) {
        // The action name goes through HomeActivityUtils.getActionName, and setPackage keeps the
        // intent inside this app.
        Intent home = new Intent(HomeActivityUtils.getActionName(HOME_ACTION));
        home.setPackage(mContext.getPackageName());
        if (launch != null && launch.getExtras() != null) {
            home.putExtras(launch.getExtras());
        }
        // A failed start is only logged; the caller still finishes the page.
        try {
            mContext.startActivity(home);
            LogUtils.i(TAG, "launcher start: home opened");
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "launcher start: can't open the home ", e);
        }
    }

    /** Back leaves the loading page. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of Back closes the page; every other event, including the press of
        // Back, returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return true;
        }
        return false;
    }
}

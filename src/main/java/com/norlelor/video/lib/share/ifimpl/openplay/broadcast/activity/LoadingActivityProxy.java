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

/**
 * The loading page of an open request from another app: shows a loading circle, hands the
 * request to the action registered for its name, and closes once the action is done (or can't
 * be done).
 */
public class LoadingActivityProxy extends BaseActivity {
    private static final String TAG = "openplay/LoadingActivityProxy";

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
            if (th != null && th.getMessage() != null && mContext != null) {
                QToast.makeTextAndShow(mContext, th.getMessage(), 3000);
            }
            finish();
        }

        @Override
        public void onNetworkError() {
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
        if (mRootView != null) {
            mRootView.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        Intent intent = getIntent();
        String action = ActionNameResolver.resolveAction(mContext, intent == null ? null : intent.getAction());
        BaseAction handler = BroadcastActionRegistry.getInstance().findAction(action);
        if (handler == null) {
            LogUtils.e(TAG, "no action for ", action, ", supported: ", BroadcastActionRegistry.getInstance().listActions());
            finish();
            return;
        }
        handler.handleIntent(mContext, intent, mCallback);
    }

    /** Back leaves the loading page. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return true;
        }
        return false;
    }
}

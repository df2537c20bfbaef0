package com.norlelor.video.app.albumlist.message.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.msg.MsgDialogParams;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.pushservice.MsgOrderIntervalModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

@RemoteViews.RemoteView
public class BaseMsgDialog extends Dialog {
    /**
     * Uses the main looper, so the auto-hide runnable always runs on the UI thread whatever thread
     * built the dialog.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    protected Context context;
    protected DialogLifecycleListener lifecycleListener;
    protected DialogKeyListener keyListener;
    // 弹窗数据
    protected MsgDialogParams msgData;

    protected Disposable subscription;

    /**
     * onTimeout fires first, then dismiss fires onDismiss, so a timed-out dialog reports both, in
     * that order.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (lifecycleListener != null) {
                lifecycleListener.onTimeout(BaseMsgDialog.this, msgData);
            }
            if (isShowing())
                dismiss();
        }
    };

    protected boolean timingFinished = false;
    protected int msgType = 0;
    protected long displayTime = -1;
    public boolean enabled = true;    //是否启用

    public BaseMsgDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Closes the dialog when downTabShown emits true; the subscription is disposed in dismiss.
        subscription = HomeObservableManager.getInstance().downTabShown.create().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean t)  {
                if (t) {
                    dismiss();
                }
            }
        }, HomeObservableManager.errorConsumer());
        // The returned model is read without a null check, so it must not be null.
        MsgOrderIntervalModel msgOrderIntervalModel = LocalTimeStore.getInstance().
                fetchMsgOrderInterval(this.context);
        LogUtils.d("iMsg/BaseMsgDialog", "MsgDialog show msgOrderIntervalModel -> ", msgOrderIntervalModel);
        // Field initialisers run before this body, so displayTime is still -1 here and this branch
        // always runs. The finish time is in seconds, for example 15 gives 15000 ms.
        if (displayTime < 0) {
            displayTime = msgOrderIntervalModel.getFinishTimeInApp() * 1000;
            LogUtils.d("iMsg/BaseMsgDialog", "not mIsSystem", displayTime);
            timingFinished = false;
        } else {
            timingFinished = true;
        }
        LogUtils.d("iMsg/BaseMsgDialog", "MsgDialog show time -> ", displayTime, ", mIsTimingFinish -> ", timingFinished);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN reaches the key listener, but every event, including key up, restarts
        // the timer.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            notifyKeyEvent(event);
        }
        refreshDismissTimer();
        return super.dispatchKeyEvent(event);
    }

    public void onDialogAttached(DialogEventListener event) {
    }

    public void onDialogDetached(DialogEventListener event) {
    }

    public void setLifecycleListener(DialogLifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public void setKeyListener(DialogKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setMsgData(MsgDialogParams msgData) {
        this.msgData = msgData;
        // msgData must be non-null because style is read directly.
        msgType = msgData.style;
    }

    public void onInit() {
    }

    @Override
    public void show() {
        configureWindow();
        super.show();
        // displayTime is read here, so setDisplayTime must be called before show for the first
        // timeout to use it.
        handler.postDelayed(hideRunnable, displayTime);
        Log.d("iMsg/BaseMsgDialog", "show dialog, delay time = " + displayTime);
        if (lifecycleListener != null) {
            lifecycleListener.onShow(this, msgData);
        }
    }

    @Override
    public void cancel() {
        handler.removeCallbacks(hideRunnable);
        super.cancel();
    }

    @Override
    public void dismiss() {
        // dismiss can run several times (timeout, downTabShown, caller). Disposal is guarded, but
        // onDismiss fires on every call.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        handler.removeCallbacks(hideRunnable);
        if (lifecycleListener != null) {
            lifecycleListener.onDismiss(this, msgData);
        }
        super.dismiss();
    }

    private void notifyKeyEvent(KeyEvent event) {
        if (keyListener != null) {
            this.keyListener.onKeyEvent(this, event, msgData);
        }
    }

    private void refreshDismissTimer() {
        // timingFinished is false after construction, so every key event pushes the timeout back
        // by a full displayTime.
        if (!timingFinished) {
            handler.removeCallbacks(hideRunnable);
            Log.d("iMsg/BaseMsgDialog", "refresh cancel runnable, delay time = " + displayTime);
            handler.postDelayed(hideRunnable, displayTime);
        }
    }

    public void setDisplayTime(long duration) {
        // Zero or negative durations are ignored and the configured time is kept.
        if (duration > 0) {
            displayTime = duration;
        }
    }

    /**
     * 窗口宽高铺满屏幕，靠左上显示，不拦截窗口外的触摸事件
     */
    void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.TOP | Gravity.LEFT);
            attributes.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            window.setAttributes(attributes);
        }
    }

    public interface DialogEventListener {
        public void onTimeout(Dialog dialog, MsgDialogParams data, int dialogPriority);
    }

    public interface DialogLifecycleListener {
        void onShow(Dialog dialog, MsgDialogParams data);

        void onTimeout(Dialog dialog, MsgDialogParams data);

        void onDismiss(Dialog dialog, MsgDialogParams data);
    }

    public interface DialogKeyListener {
        void onKeyEvent(Dialog dialog, KeyEvent event, MsgDialogParams data);
    }
}

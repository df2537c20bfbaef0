/*
 * Keeps a first-in, first-out queue of messages that ask for a dialog, plus one slot for the
 * dialog on screen. showNext is the single gate; it runs when home arrives, a message comes in,
 * another dialog ends or the current one is dismissed. The public entry points and onDismiss are
 * synchronized on the singleton, so the queue and the slot change under one lock. The home Context
 * is held weakly, so a home page that has gone away stops new dialogs rather than being kept
 * alive.
 */
package com.norlelor.video.app.albumlist.message.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.video.app.albumlist.message.click.MsgClickHandler;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.pushservice.IMsgContent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.msg.MsgDialogParams;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Shows incoming messages as dialogs over the home page, one at a time and only while the home
 * page is in front and no other dialog of the app is up. Floating messages answer the menu key;
 * confirming (or the menu key) opens the message, cancelling just closes it.
 */
public class MsgDispatcher implements BaseMsgDialog.DialogEventListener, BaseMsgDialog.DialogLifecycleListener {
    private static final String TAG = "imsg/MsgDispatcher";
    private static final MsgDispatcher INSTANCE = new MsgDispatcher();

    /**
     * Messages waiting in arrival order; only those with isShowDialog set are ever queued.
     */
    private final LinkedList<IMsgContent> pending = new LinkedList<IMsgContent>();
    private boolean onHome;
    private WeakReference<Context> homeContext;
    /**
     * The dialog on screen, or null; while it is set, no other dialog is shown.
     */
    private BaseMsgDialog showing;

    public static MsgDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void setHomeActivityFlag(boolean flag, Context context) {
        onHome = flag;
        // The context is replaced on every call, even with null; a null context keeps messages
        // waiting even while on home.
        homeContext = context == null ? null : new WeakReference<Context>(context);
        // Arriving home tries to show a waiting message. Leaving home dismisses the current
        // dialog, and queued messages stay until home returns.
        if (flag) {
            showNext();
        } else if (showing != null) {
            showing.dismiss();
        }
    }

    /**
     * A null message (the screen saver has ended) only lets a waiting message show.
     */
    public synchronized void dispatchMessage(IMsgContent msg) {
        // A message without isShowDialog is dropped, but it still triggers a show attempt for
        // queued ones.
        if (msg != null && msg.isShowDialog) {
            pending.add(msg);
        }
        showNext();
    }

    /**
     * Another dialog of the app has closed: the next waiting message may show.
     */
    public synchronized void onOtherDialogCompleted() {
        showNext();
    }

    private void showNext() {
        Context context = homeContext == null ? null : homeContext.get();
        // Not on home, a dialog already up, nothing queued or a collected home context each leave
        // the queue untouched.
        if (!onHome || showing != null || pending.isEmpty() || context == null) {
            return;
        }
        IMsgContent msg = pending.poll();
        MsgDialogParams params = new MsgDialogParams(msg.url_window, msg.msg_title, msg.style,
                Collections.singletonList(msg), msg.mDelayCancelTime);
        BaseMsgDialog dialog;
        // Style 0 gets a floating dialog, set as MsgPushManager's listener until it is dismissed;
        // every other style gets a MsgDialog.
        if (msg.style == 0) {
            FloatDialog floatDialog = new FloatDialog(context);
            MsgPushManager.getInstance().setListener(floatDialog);
            dialog = floatDialog;
        } else {
            dialog = new MsgDialog(context);
        }
        LogUtils.d(TAG, "show message ", msg.msg_id);
        dialog.setMsgData(params);
        dialog.setLifecycleListener(this);
        // MsgDialog takes its confirm listener on attach and its cancel listener on detach.
        dialog.onDialogAttached(this);
        dialog.onDialogDetached(this);
        // The slot is taken before onInit, so a message arriving while the picture loads is queued
        // instead of opening a second dialog.
        showing = dialog;
        // Shows the dialog once its picture has loaded (or failed).
        dialog.onInit();
    }

    @Override
    public void onTimeout(Dialog dialog, MsgDialogParams data, int key) {
        // DPAD_CENTER or MENU opens the message contents as a dialog click through
        // MsgClickHandler; any other key only closes the dialog.
        if ((key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_MENU) && data != null) {
            MsgClickHandler.handleClick(dialog.getContext(), data.contents, true);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onShow(Dialog dialog, MsgDialogParams data) {
    }

    @Override
    public void onTimeout(Dialog dialog, MsgDialogParams data) {
    }

    @Override
    public synchronized void onDismiss(Dialog dialog, MsgDialogParams data) {
        // Only the tracked dialog frees the slot; a dismiss from any other dialog is ignored.
        if (dialog == showing) {
            if (dialog instanceof FloatDialog) {
                // The floating dialog stops being MsgPushManager's listener once it is gone.
                MsgPushManager.getInstance().clearListener();
            }
            ((BaseMsgDialog) dialog).onDialogDetached(this);
            showing = null;
            // Freeing the slot lets the next queued message show at once.
            showNext();
        }
    }
}

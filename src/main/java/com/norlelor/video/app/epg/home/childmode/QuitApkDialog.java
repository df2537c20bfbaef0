/*
 * Shows a three-button dialog and turns the chosen button into one call on the listener. onInit
 * wires all three buttons to the dialog itself and starts focus on the wait button. onClick
 * dismisses first and then reports exit, wait or exit-kid by view id. The listener is optional and
 * can be set at any time before a click.
 */
package com.norlelor.video.app.epg.home.childmode;

import android.view.View;

import com.norlelor.video.lib.share.common.dialog.BaseDialog;
import com.gitvfoxconn.video.R;

/**
 * Asked on back in child mode: leave the app, keep watching, or leave child mode.
 */
public class QuitApkDialog extends BaseDialog implements View.OnClickListener {
    private ApkQuitListener apkQuitListener;

    public interface ApkQuitListener {
        void onExitApk();

        void onWait();

        void onExitKid();
    }

    public static QuitApkDialog newInstance() {
        return new QuitApkDialog();
    }

    public void setApkQuitListener(ApkQuitListener listener) {
        apkQuitListener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.epg_dialog_quit_apk;
    }

    @Override
    protected void onInit(View root) {
        root.findViewById(R.id.epg_quit_apk_exit).setOnClickListener(this);
        root.findViewById(R.id.epg_quit_apk_exit_kid).setOnClickListener(this);
        View wait = root.findViewById(R.id.epg_quit_apk_wait);
        wait.setOnClickListener(this);
        // Focus starts on the wait button, so a careless confirm keeps the user watching instead
        // of quitting.
        wait.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is dismissed before the listener runs, and also when no listener is set, so
        // every click closes it.
        dismiss();
        if (apkQuitListener == null) {
            return;
        }
        if (id == R.id.epg_quit_apk_exit) {
            apkQuitListener.onExitApk();
        } else if (id == R.id.epg_quit_apk_wait) {
            apkQuitListener.onWait();
        } else if (id == R.id.epg_quit_apk_exit_kid) {
            apkQuitListener.onExitKid();
        }
    }
}

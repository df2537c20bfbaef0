package com.norlelor.video.app.epg.autostart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.boot.BootManager;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.utils.FocusShakeHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Full-screen prompt that lets the user turn on auto start. Call setWelcomeBitmap before the first
 * show(), because onCreate copies the welcome bitmap into the view only once. The success bitmap
 * is read later, at click time.
 */
public class AutoStartHomeDialog extends AlertDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private ImageView backgroundView;
    /**
     * Bound to the main looper, so the delayed dismiss always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private View.OnKeyListener keyListener = new View.OnKeyListener() { // from class: com.norlelor.video.app.epg.autostart.AutoStartHomeDialog.1
        @Override // android.view.View.OnKeyListener
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Hands the key to FocusShakeHelper with the decor view as root. Returning false
            // leaves the event unconsumed, so the click still fires.
            FocusShakeHelper.getInstance().onFocusKey((ViewGroup) AutoStartHomeDialog.this.decorView, v, event);
            return false;
        }
    };
    private View decorView;
    private Bitmap successBitmap;
    private TextView openButton;
    private Bitmap welcomeBitmap;

    AutoStartHomeDialog(Context context) {
        super(context, R.style.New_user_welcome_dialog);
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_layout_bootup_home_dialog);
        setOnShowListener(this);
        setOnDismissListener(this);
        initWindow();
        initViews();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils.w("AutoStartHomeDialog", "initWindow, current window is null");
            return;
        }
        // -1 is MATCH_PARENT for both width and height, so the dialog covers the whole screen.
        window.setLayout(-1, -1);
        window.setAttributes(getWindow().getAttributes());
        this.decorView = window.getDecorView();
        this.decorView.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
    }

    private void initViews() {
        this.backgroundView = (ImageView) findViewById(R.id.bootup_dialog_iv_background);
        this.openButton = (TextView) findViewById(R.id.bootup_dialog_tv_open);
        this.backgroundView.setImageBitmap(this.welcomeBitmap);
        this.openButton.setOnClickListener(this.clickListener);
        this.openButton.setOnKeyListener(this.keyListener);
        // Every direction points back at the button itself, which keeps D-pad focus pinned on it.
        this.openButton.setNextFocusLeftId(this.openButton.getId());
        this.openButton.setNextFocusRightId(this.openButton.getId());
        this.openButton.setNextFocusUpId(this.openButton.getId());
        this.openButton.setNextFocusDownId(this.openButton.getId());
    }

    void setWelcomeBitmap(Bitmap welcomeBitmap2) {
        this.welcomeBitmap = welcomeBitmap2;
    }

    void setSuccessBitmap(Bitmap successBitmap2) {
        this.successBitmap = successBitmap2;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() { // from class: com.norlelor.video.app.epg.autostart.AutoStartHomeDialog.2
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            LogUtils.d("AutoStartHomeDialog", "OpenBootUp onClick");
            AutoStartPingbackUtils.sendClickPingback();
            // The choice is saved before the UI changes. The button is then set to View.GONE,
            // so it cannot be pressed twice.
            BootManager.saveUserBoot(AppRuntimeEnv.get().getApplicationContext(), true);
            AutoStartHomeDialog.this.openButton.setVisibility(View.GONE);
            AutoStartHomeDialog.this.backgroundView.setImageBitmap(AutoStartHomeDialog.this.successBitmap);
            // The success image stays on screen for 3000 ms, then the dialog closes itself.
            AutoStartHomeDialog.this.handler.postDelayed(new Runnable() { // from class: com.norlelor.video.app.epg.autostart.AutoStartHomeDialog.2.1
                @Override // java.lang.Runnable
                public void run() {
                    AutoStartHomeDialog.this.dismiss();
                }
            }, 3000);
        }
    };

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        LogUtils.d("AutoStartHomeDialog", "onDismiss");
        // Every close reports status 4 to PriorityPopManager, whether it comes from the timer or
        // the back key.
        PriorityPopManager.getInstance().setStatus("bootup_home_dialog", 4);
    }

    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface d) {
        LogUtils.d("AutoStartHomeDialog", "onShow");
        // Focus is requested only after the dialog is shown, so the first key press lands on the
        // button.
        this.openButton.requestFocus();
    }
}

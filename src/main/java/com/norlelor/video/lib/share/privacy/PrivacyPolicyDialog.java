package com.norlelor.video.lib.share.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ProcessHelper;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAnimaitonUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Full-screen policy gate. Agreeing saves the passed flag and closes the dialog. Disagreeing, or
 * pressing Back, finishes the activity and kills the app's processes, so the dialog never closes
 * without a choice.
 */
public class PrivacyPolicyDialog extends AlertDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private static final String RTAG = "PrivacyPolicyDialog";
    private static final long SHAKE_DELAY = 500;
    private Context context;
    private TextView agreeButton;
    private TextView disagreeButton;
    private TextView hyperlinkView;
    private LinearLayout hyperlinkLayout;
    private View hyperlinkLine;
    private long lastHorizontalShake = 0L;
    private long lastVerticalShake = 0L;

    public PrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor stores the context. tryShow, both click handlers and Back all read it.
     * Exit casts it to Activity, so it must be one.
     */
    public PrivacyPolicyDialog(Context context) {
        this(context, R.style.policy_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout_dialog_policy);
        // Listeners are registered here, before the window is first shown, so the first show still
        // reaches onShow.
        setOnShowListener(this);
        setOnDismissListener(this);
        initWindow();
        initViews();
    }

    private void initWindow() {
        Window policyDialogWindow = getWindow();
        if (policyDialogWindow == null) {
            LogUtils.w(RTAG, "initWindow, current window is null");
            return;
        }
        policyDialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        policyDialogWindow.setAttributes(windowParams);
    }

    private void initViews() {
        getWindow().getDecorView().setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
        agreeButton = (TextView) findViewById(R.id.text_policy_agree);
        disagreeButton = (TextView) findViewById(R.id.text_policy_disagree);

        // Left and Down give shake feedback on this button. Returning false leaves the event
        // unconsumed, so normal focus search still runs.
        agreeButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        shakeHorizontal(v);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        shakeVertical(v);
                    }
                }

                return false;
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before dismissPolicy posts the dismissed event, so anything
                // reacting to that event already sees the policy as passed.
                PrivacyPolicyPreference.markPolicyPassed(context);
                PrivacyPolicyPingback.sendAgreePingback();
                dismissPolicy();
            }
        });

        // Right and Down shake here, mirroring the agree button's Left and Down.
        disagreeButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        shakeHorizontal(v);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        shakeVertical(v);
                    }
                }

                return false;
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pingback is sent before exitApp, because exitApp kills this process.
                PrivacyPolicyPingback.sendDisagreePingback();
                exitApp((Activity) context);
            }
        });

        agreeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final float scaleValue = 1.1f;
                AnimationUtil.zoomAnimation(v, hasFocus, scaleValue, ActionBarAnimaitonUtils.getDelay());
            }
        });

        disagreeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final float scaleValue = 1.1f;
                AnimationUtil.zoomAnimation(v, hasFocus, scaleValue, ActionBarAnimaitonUtils.getDelay());
            }
        });

        hyperlinkLayout = (LinearLayout) findViewById(R.id.policy_hyperlink_layout);
        hyperlinkView = (TextView) findViewById(R.id.policy_hyperlink);
        // Down moves to the agree button. Left and Right point back at the link itself, so focus
        // stays on it and only the shake below responds.
        hyperlinkView.setNextFocusDownId(agreeButton.getId());
        hyperlinkView.setNextFocusLeftId(hyperlinkView.getId());
        hyperlinkView.setNextFocusRightId(hyperlinkView.getId());
        hyperlinkLine = findViewById(R.id.policy_hyperlink_line);
        hyperlinkView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hyperlinkView.setTextColor(ResourceUtil.getColor(R.color.local_common_select_text_color));
                    hyperlinkLine.setBackgroundColor(ResourceUtil.getColor(R.color.local_common_select_text_color));
                } else {
                    hyperlinkView.setTextColor(ResourceUtil.getColor(R.color.color_policy_text_body));
                    hyperlinkLine.setBackgroundColor(ResourceUtil.getColor(R.color.color_policy_text_body));
                }
            }
        });

        hyperlinkView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // The whole layout is shaken, not just the text view, so the text and its
                        // underline move as one.
                        shakeHorizontal(hyperlinkLayout);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        shakeVertical(hyperlinkLayout);
                    }
                }

                return false;
            }
        });

        hyperlinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/web/common")
                        .withString("pageUrl", "http://cms.policy.example/common/tv/other/user-agreement.html")
                        .navigation(context);
            }
        });

        // Agree holds the initial focus.
        agreeButton.requestFocus();
    }

    /**
     * Shows the dialog only while the flag is unset. Otherwise it reports status 3 under
     * "private_policy" without showing anything.
     */
    public void tryShow() {
        LogUtils.d(RTAG, "policy dialog show.");
        if (!PrivacyPolicyPreference.isPolicyPassed(context)) {
            LogUtils.d(RTAG, "try show");
            show();
        } else {
            PriorityPopManager.getInstance().setStatus("private_policy", 3);
        }
    }

    /**
     * Only the agree path calls this. The status 4 report and the dismissed event come from here,
     * not from onDismiss.
     */
    public void dismissPolicy() {
        LogUtils.d(RTAG, "policy dialog dis.");
        dismiss();
        PriorityPopManager.getInstance().setStatus("private_policy", 4);
        ExtendDataBus.getInstance().postStickyName("private_policy_dialog_dismissed");
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        LogUtils.d(RTAG, "policy dialog on dis.");
        ScreenSaverCreator.getIScreenSaver().setScreenSaverEnable(true, "PrivacyPolicyDialogonDismiss");
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        LogUtils.d(RTAG, "policy dialog on show.");
        PrivacyPolicyPingback.sendShowPingback();
        ScreenSaverCreator.getIScreenSaver().setScreenSaverEnable(false, "PrivacyPolicyDialogonShow");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Menu is swallowed: returning true skips normal dispatch. Every other key is dispatched
        // as usual.
        return event.getKeyCode() == KeyEvent.KEYCODE_MENU || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        exitApp((Activity) context);
    }

    /**
     * A failure while releasing the log provider is caught, so the activity still finishes and the
     * processes are still killed.
     */
    private void exitApp(Activity activity) {
        try {
            GetInterfaceTools.getILogRecordProvider().stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
        killProcesses(activity);
    }

    private void killProcesses(Activity activity) {
        // Kills the ":player" process only when a positive pid is found. This process goes last,
        // since nothing runs after killing itself.
        int pid = ProcessHelper.getInstance().getProcessPid(activity.getPackageName() + ":player");
        if (pid > 0) {
            Process.killProcess(pid);
        }

        Process.killProcess(Process.myPid());
    }

    /**
     * At most one horizontal shake per SHAKE_DELAY. The check is strictly greater, so presses at
     * 0, 300 and 600 ms shake at 0 and 600 only. The timestamp is shared by every view in the
     * dialog.
     */
    private void shakeHorizontal(View view){
        if (AnimationUtils.currentAnimationTimeMillis() - lastHorizontalShake > SHAKE_DELAY) {
            view.startAnimation(AnimationUtils.loadAnimation(AppRuntimeEnv.get().getApplicationContext(), R.anim.share_shake));
            lastHorizontalShake = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    /**
     * Throttled the same way as shakeHorizontal, but on its own timestamp, so a vertical shake
     * never blocks a horizontal one.
     */
    private void shakeVertical(View view){
        if (AnimationUtils.currentAnimationTimeMillis() - lastVerticalShake > SHAKE_DELAY) {
            view.startAnimation(AnimationUtils.loadAnimation(AppRuntimeEnv.get().getApplicationContext(), R.anim.share_shake_y));
            lastVerticalShake = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    @Override
    protected void onStart() {
        LogUtils.d(RTAG, "policy dialog start.");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtils.d(RTAG, "policy dialog stop.");
        super.onStop();
    }
}

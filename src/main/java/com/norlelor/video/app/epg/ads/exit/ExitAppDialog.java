package com.norlelor.video.app.epg.ads.exit;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaLifecycleImageView;
import com.norlelor.video.app.epg.ads.exit.exitapp.ExitAppContract;
import com.norlelor.video.app.epg.ads.exit.exitapp.ExitAppPresenter;
import com.norlelor.video.app.epg.ads.exit.exitapp.ExitAppView;
import com.norlelor.video.app.epg.ads.exit.exitoperate.ExitOperateContract;
import com.norlelor.video.app.epg.ads.exit.exitoperate.ExitOperatePresenter;
import com.norlelor.video.app.epg.ads.exit.exitoperate.ExitOperateView;
import com.norlelor.video.app.epg.ads.exit.operate.ExitOperateDetailPresenter;
import com.norlelor.video.app.epg.ads.exit.operate.ExitOperateDetailView;
import com.norlelor.video.app.epg.ads.exit.presenter.ExitAdPresenter;
import com.norlelor.video.app.epg.home.base.state.HomeStateNotifier;
import com.norlelor.video.app.epg.home.helper.ResourceHelper;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class ExitAppDialog extends GalaCompatAlertDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, ExitDialogContract.ExitDialogView {
    private static String TAG = "ExitAppDialog";

    protected Context context = null;
    protected TextView exitButton = null;
    protected TextView cancelButton = null;
    protected TextView autoStartText = null;
    protected TextView autoStartLine = null;
    protected TextView autoStartTips = null;
    protected GalaLifecycleImageView defaultImage = null;
    protected  ImageView qiLuImage = null;
    protected  ImageView qiLuGiftImage;
    protected DialogInterface.OnDismissListener dismissListener = null;
    protected View.OnClickListener exitClickListener = null;
    
    protected ExitAppContract.Presenter exitAppPresenter = null;

    protected ExitAppContract.View2 exitAppView = null;
    protected ExitOperateContract.Presenter exitOperatePresenter = null;

    protected ExitOperateContract.View2 exitOperateView = null;
    protected com.norlelor.video.app.epg.ads.exit.operate.ExitOperateContract.ExitOperatePresenter exitOperateDetailPresenter = null;
    protected com.norlelor.video.app.epg.ads.exit.operate.ExitOperateContract.ExitOperateView exitOperateDetailView = null;

    protected ExitAppContract.Presenter exitAdPresenter = null;

    protected ExitDialogContract.Presenter presenter = null;

    protected View decorView = null;

    protected View contentLayout = null;

    public ExitAppDialog(Context context) {
        super(context);
        this.context = context;
        // These are static setters, so the values are shared by every dialog and every pingback
        // model. Later steps overwrite qtcurl: "exit_show" on create, then back to "exit" when a
        // picture is shown.
        ExitPingbackModel.setRpage("exit");
        ExitPingbackModel.setQtcurl("exit");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.epg_global_dialog_exit_app_layout);
        setOnShowListener(this);
        setOnDismissListener(this);

        setupWindow();
        findViews();

        // The presenter must exist before sendExitShowPingback, which calls into it. It is also
        // passed to every child presenter, so a later setPresenter call does not reach them.
        presenter = new ExitDialogPresenter(context, this);

        sendExitShowPingback();

        // The decor view exists only after setContentView. All child views look up their widgets
        // inside it.
        decorView = getWindow().getDecorView();
        exitAppView = new ExitAppView(decorView);
        exitAppPresenter = new ExitAppPresenter(context, exitAppView, presenter);

        exitOperateView = new ExitOperateView(decorView);
        exitOperatePresenter = new ExitOperatePresenter(context, exitOperateView, presenter);

        exitOperateDetailView = new ExitOperateDetailView(context, decorView);
        exitOperateDetailPresenter = new ExitOperateDetailPresenter(context, exitOperateDetailView, presenter);

        // The ad presenter reuses exitAppView and does not get a view of its own.
        exitAdPresenter = new ExitAdPresenter(context, exitAppView, presenter);
    }

    protected void sendExitShowPingback() {
        ExitPingbackModel model = new ExitPingbackModel();
        model.setBlock("exit_show");
        ExitPingbackModel.setQtcurl("exit_show");

        presenter.onDialogCreate(model);
    }

    protected void setupWindow() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(ResourceUtil.getDrawable(R.color.exit_app_dialog_background));
    }

    protected void findViews() {
        exitButton = (TextView)findViewById(R.id.epg_exit_app_exit);
        cancelButton = (TextView)findViewById(R.id.epg_exit_app_cancel);
        autoStartText = (TextView) findViewById(R.id.epg_exit_app_auto_start_txt);
        autoStartLine = (TextView) findViewById(R.id.epg_exit_app_auto_start_line);
        autoStartTips = (TextView) findViewById(R.id.epg_exit_app_auto_start_tips);
        defaultImage = (GalaLifecycleImageView) findViewById(R.id.epg_exit_app_default_imv_image);
        contentLayout = findViewById(R.id.epg_exit_app_layout_content);
    }

    public void setExitClickListener(View.OnClickListener listener) {
        exitClickListener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        presenter.loadData();

        exitButton.setOnKeyListener(exitKeyListener);
        exitButton.setOnClickListener(exitButtonClickListener);
        exitButton.setOnFocusChangeListener(exitButtonFocusListener);

        // Pressing right on cancel always moves focus to the exit button.
        cancelButton.setNextFocusRightId(R.id.epg_exit_app_exit);
        cancelButton.setOnKeyListener(cancelKeyListener);
        cancelButton.setOnFocusChangeListener(cancelFocusListener);

        autoStartText.setOnClickListener(autoStartClickListener);
        autoStartText.setOnKeyListener(autoStartKeyListener);
        autoStartText.setOnFocusChangeListener(autoStartFocusListener);

        // Order matters: the content goes to the front first, then any inflated images, so the
        // images end up above the content. The image fields stay null until showPropaganda or
        // showGiftImage inflates their stubs.
        contentLayout.bringToFront();
        if (qiLuImage != null && qiLuImage.getVisibility() == View.VISIBLE) {
            qiLuImage.bringToFront();
        }

        if (qiLuGiftImage != null && qiLuGiftImage.getVisibility() == View.VISIBLE) {
            qiLuGiftImage.bringToFront();
        }

        exitButton.setFocusableInTouchMode(true);
        exitButton.requestFocus();
        // requestFocus gives no focus-change callback if the button already holds focus, so the
        // zoom listener is called directly to make sure the enlarged state shows.
        exitButton.getOnFocusChangeListener().onFocusChange(exitButton, true);

        cancelButton.setFocusable(true);
        cancelButton.setFocusableInTouchMode(true);

        PingbackUtils2.clearBiPreference();

        // This pairs with notifyHide in onDismiss.
        HomeStateNotifier.getInstance().notifyShow();
    }
    
    public void setDismissCallback(@Nullable DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Child presenters are torn down before the external listener runs, and the home-state
        // hide comes last.
        exitAppPresenter.onExit();
        exitOperatePresenter.onExit();
        exitOperateDetailPresenter.onExit();
        exitAdPresenter.onExit();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
            
        }

        HomeStateNotifier.getInstance().notifyHide();
    }

    @Override
    public void dismiss2() {
        dismiss();
    }

    @Override
    public void onResult(ExitDialogContract.Presenter aPresenter) {
        presenter = aPresenter;
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back, which normally dismisses the dialog, and only after that is
        // the "back" pingback sent through the presenter.
        super.onBackPressed();

        sendBackPingback();
    }

    protected void sendBackPingback() {
        presenter.sendClickPingback("back");
    }

    @Override
    public void setPropagandaVisible(boolean isVisible){
        // When the propaganda is hidden, pressing left on the exit button moves to cancel. When it
        // is visible, the layout's default focus order stays.
        if (!isVisible) {
            exitButton.setNextFocusLeftId(R.id.epg_exit_app_cancel);
        }
    }

    @Override
    public void setGiftVisible(boolean isVisible) {
        autoStartText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        autoStartLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        autoStartTips.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The "enabled" color is only applied while the text is visible. The focus listener below
        // keeps this color when the text loses focus.
        if (autoStartText.getVisibility() == View.VISIBLE && presenter.isAutoStartEnabled()) {
            autoStartText.setTextColor(this.context.getResources().getColor(R.color.share_exit_dialog_has_auto_start_normal));
        }
    }

    @Override
    public void setAutoStartChecked(boolean isChecked) {
        autoStartText.setText(isChecked ? ResourceUtil.getStr(R.string.epg_exit_app_has_open_auto_start) :
                ResourceUtil.getStr(R.string.epg_exit_app_open_auto_start));
    }
    
    @Override
    public void showPropaganda(Bitmap bitmap) {
        defaultImage.setScaleType(ImageView.ScaleType.FIT_XY);
        defaultImage.setVisibility(View.VISIBLE);
        defaultImage.setImageBitmap(bitmap);

        // After inflating, the stub leaves the hierarchy and findViewById no longer finds it, so
        // this runs at most once per dialog. showGiftImage follows the same rule for its own stub.
        qiLuImage = (ImageView) ((ViewStub) findViewById(R.id.epg_exit_app_imv_qi_lu)).inflate();
        qiLuImage.setVisibility(View.VISIBLE);

        ExitPingbackModel model = new ExitPingbackModel();
        model.setBlock("setautostart_pic");
        ExitPingbackModel.setQtcurl("exit");

        presenter.onAutoStartPicShow(model);
    }

    @Override
    public void showGiftImage(Bitmap giftDefaultBitmap) {
        qiLuGiftImage = (ImageView) ((ViewStub) findViewById(R.id.epg_exit_app_imv_qi_lu_gift)).inflate();

        // If the local bitmap is missing, the gift image keeps whatever the layout gives it.
        Bitmap gifBitmap = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.NEW_USER_GIFT_DIR, "epg_new_user_exit_xiaolu.png");

        if (gifBitmap != null) {
            qiLuGiftImage.setImageBitmap(gifBitmap);
        }

        defaultImage.setScaleType(ImageView.ScaleType.FIT_XY);
        defaultImage.setVisibility(View.VISIBLE);
        defaultImage.setImageBitmap(giftDefaultBitmap);
        qiLuGiftImage.setVisibility(View.VISIBLE);

        qiLuGiftImage.bringToFront();

        ExitPingbackModel model = new ExitPingbackModel();
        model.setBlock("gift_tomorrow");
        ExitPingbackModel.setQtcurl("exit");

        presenter.onGiftTomorrowShow(model);

    }

    /**
     * Every key on the exit button goes to the presenter first. Pingbacks are sent on the non-UP
     * branch, so holding the key sends them again with each repeat. Returning false lets the
     * default handling turn ENTER/DPAD_CENTER up into a click on exitButtonClickListener.
     */
    private View.OnKeyListener exitKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int key, KeyEvent event) {
            presenter.dispatchKeyEvent((ViewGroup) decorView, view, event);
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                LogUtils.d(TAG, "exit app for key");

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Returning true consumes the key-up, so no click is performed and the dialog
                    // stays open while a monkey test runs.
                    if (Project.getInstance().getBuild().isSupportMonkeyTest() && LogRecordUtils.isMonkeyRunning()) {
                        LogUtils.d(TAG, "must not exit app, current status is running monkey");
                        return true;
                    }
                } else {

                    LogUtils.d(TAG, "exit app for pingback");
                    PingBackParams params = new PingBackParams();
                    params.add("t", "14").add("r", "00001");
                    PingBack.getInstance().postPingBackToLongYuan(params.build());
                    PingBackParams params2 = new PingBackParams();
                    params2.add("t", "14").add("tm", String.valueOf(DeviceUtils.getServerTimeMillis() - DeviceUtils.getLifeStartTime()));
                    PingBack.getInstance().postQYPingbackToMirror(params2.build());

                    presenter.sendClickPingback("exit");
                }
            }

            return false;
        }
    };

    /**
     * The external listener gets exitButton before the dialog closes. With no listener set, the
     * dialog still closes. During a monkey run nothing happens and the dialog stays open.
     */
    private View.OnClickListener exitButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.d(TAG, "exit app for click");
            if (Project.getInstance().getBuild().isSupportMonkeyTest() && LogRecordUtils.isMonkeyRunning()) {
                LogUtils.d(TAG, "must not exit app, current status is running monkey");
            } else {
                if (exitClickListener != null) {
                    exitClickListener.onClick(exitButton);
                } else {
                    LogUtils.w(TAG, "exit btn click listener is null");
                }

                dismiss();
            }
        }
    };
    
    private View.OnFocusChangeListener exitButtonFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);
        }
    };
    /**
     * Only the ENTER/DPAD_CENTER up event is consumed, dismissing the dialog. The down event sends
     * the "wait" pingback and falls through. Other keys return false so focus navigation still
     * works.
     */
    private View.OnKeyListener cancelKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int key, KeyEvent event) {
            presenter.dispatchKeyEvent((ViewGroup) decorView, view, event);
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                presenter.sendClickPingback("wait");
            }
            
            return false;
        }
    };
    private View.OnFocusChangeListener cancelFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);
        }
    };

    private View.OnKeyListener autoStartKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent event) {
            presenter.dispatchKeyEvent((ViewGroup) decorView, view, event);
            return false;
        }
    };

    private View.OnClickListener autoStartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The pingback names the action about to happen, read before toggling: when enabled it
            // sends "switchoff", when disabled it sends "switchon".
            boolean bIsChecked = presenter.isAutoStartEnabled();
            presenter.sendClickPingback(bIsChecked ? "switchoff" : "switchon");
            presenter.toggleAutoStart();
        }
    };

    private View.OnFocusChangeListener autoStartFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);

            // An unfocused view with auto-start on keeps the "enabled" color. In every other case
            // the color follows focus.
            if (!hasFocus && presenter.isAutoStartEnabled()) {
                autoStartText.setTextColor(context.getResources().getColor(R.color.share_exit_dialog_has_auto_start_normal));
            } else {
                autoStartText.setTextColor(hasFocus ? context.getResources().getColor(R.color.dialog_text_color_sel) :
                        context.getResources().getColor(R.color.dialog_text_color_unsel));
            }
        }
    };
}

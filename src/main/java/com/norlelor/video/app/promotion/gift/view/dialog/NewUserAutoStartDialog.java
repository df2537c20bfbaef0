package com.norlelor.video.app.promotion.gift.view.dialog;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelor.video.app.promotion.gift.util.GiftPingbackHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.boot.BootManager;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.gift.GiftUtils;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.PromotionViewCallbacks.PromotionEventCallback;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.PromotionViewCallbacks.PromotionImageCallback;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.PromotionViewCallbacks.ValueCallback;
import com.norlelor.video.lib.share.utils.FocusShakeHelper;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Full-screen dialog with an auto-start opt-in button and a gift button. Back, or a gift click in
 * mode 2, fades the content out, shrinks the window toward the point from controller.getTaskIds(),
 * then dismisses.
 */
public class NewUserAutoStartDialog extends AlertDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
        PromotionImageCallback<NewUserAutoStartDialog> {
    private static final String TAG = "NewUserAutoStartDialog";

    private ViewGroup rootLayout;
    private ImageView openStateImage;
    private TextView openStateText;
    private TextView openQuicklyText;
    private TextView titleText;
    private TextView takeGiftText;
    private Bitmap welcomeBitmap;
    private Bitmap giftBitmap;
    private String titleString;
    private PromotionEventCallback controller;
    /**
     * Set by setLevel. Only 1 (pingback) and 2 (animated exit) have extra behavior; any other
     * value makes a click just invoke callback.
     */
    private int buttonMode = 1;
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Both buttons share this listener, so the view id picks which one is recolored.
            if (v.getId() == takeGiftText.getId()) {
                takeGiftText.setTextColor(hasFocus ? ResourceUtil.getColor(R.color.color_epg_new_user_bootup_takegift_quickly_focus) : ResourceUtil.getColor(R.color.color_epg_new_user_bootup_takegift_quickly_normal));
            }

            if (v.getId() == openQuicklyText.getId()) {
                openQuicklyText.setTextColor(hasFocus ? ResourceUtil.getColor(R.color.color_epg_new_user_bootup_takegift_quickly_focus) : ResourceUtil.getColor(R.color.color_epg_new_user_bootup_textcolor));
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // callback is still invoked below in every mode, including after mode 2 starts the
            // fade-out.
            if (buttonMode == 2) {
                fadeOutAndDismiss();
            }

            if (buttonMode == 1) {
                GiftPingbackHelper.sendWelcomeClick();
            }

            if (callback != null) {
                callback.accept(NewUserAutoStartDialog.this);
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // DOWN from openQuicklyText has a real target (takeGiftText), so it is left out of the
            // shake feedback.
            if (v.getId() == openQuicklyText.getId() && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN) {
                FocusShakeHelper.getInstance().onFocusKey((ViewGroup) decorView, v, event);
            }

            if (v.getId() == takeGiftText.getId()) {
                // UP from takeGiftText leads to openQuicklyText only while that button is visible.
                // Once it is hidden, UP is a dead end and gets the shake too.
                if (openQuicklyText.getVisibility() != View.VISIBLE) {
                    FocusShakeHelper.getInstance().onFocusKey((ViewGroup) decorView, v, event);
                } else {
                    if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP) {
                        FocusShakeHelper.getInstance().onFocusKey((ViewGroup) decorView, v, event);
                    }
                }
            }
            // Returning false lets normal focus navigation still handle the key.
            return false;
        }
    };
    private View decorView;
    private ValueCallback<NewUserAutoStartDialog> callback;
    private AnimatorListener fadeOutListener = new AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            // Won't do anything
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // Won't do anything
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Won't do anything
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Second stage: the shrink-to-icon animation starts only after the 200 ms fade ends.
            startImageAnimation();
        }
    };

    private AnimatorListener scaleOutListener = new AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            // Do nothing
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // Do nothing
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Every animated exit ends here, so the toast shows after the dialog is gone, and only
            // when the first-day gift is still unclaimed.
            dismiss();
            if (!GiftUtils.isFirstDayGiftReceived()) {
                QToast.makeText(getContext(), R.string.epg_new_user_vip_gift_fetch_tip_later, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Do nothing
        }
    };
    private View.OnClickListener openQuicklyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GiftPingbackHelper.sendAutoStartClick();
            BootManager.saveUserBoot(AppRuntimeEnv.get().getApplicationContext(), true);

            // Same end state as the already-enabled branch in initViews.
            openStateImage.setBackgroundResource(R.drawable.done);
            openStateText.setText(R.string.epg_new_user_bootup_text_open_tip);
            openQuicklyText.setVisibility(View.INVISIBLE);

            // Focus moves to takeGiftText because the focused button is now invisible. All four
            // directions then point to itself, so UP cannot reach the hidden button.
            takeGiftText.requestFocus();
            takeGiftText.setNextFocusLeftId(takeGiftText.getId());
            takeGiftText.setNextFocusRightId(takeGiftText.getId());
            takeGiftText.setNextFocusUpId(takeGiftText.getId());
            takeGiftText.setNextFocusDownId(takeGiftText.getId());
        }
    };

    public NewUserAutoStartDialog(Context context) {
        super(context, R.style.New_user_welcome_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, which looks up views in this layout.
        setContentView(R.layout.a_promotion_layout_dialog_newuser_bootup);

        setOnShowListener(this);
        setOnDismissListener(this);

        initWindow();
        initViews();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils.w(TAG, "initWindow, current window is null");
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setAttributes(getWindow().getAttributes());

            // decorView stays null if there is no window. The key listener and the shrink
            // animation both use it.
            decorView = window.getDecorView();
            decorView.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
        }
    }


    private void initViews() {
        rootLayout = (ViewGroup) findViewById(R.id.epg_layout_newuser_bootup_viewgroup);

        ImageView imageWelcome = (ImageView) findViewById(R.id.epg_layout_newuser_bootup_image_welcome);
        titleText = (TextView) findViewById(R.id.epg_layout_newuser_bootup_title_text);
        titleText.setTypeface(FontManager.getInstance().getSerifTypeface());
        ImageView imageGift = (ImageView) findViewById(R.id.epg_layout_newuser_bootup_gift);
        openStateImage = (ImageView) findViewById(R.id.epg_layout_newuser_bootup_bottom_open_state);
        openStateText = (TextView) findViewById(R.id.epg_layout_newuser_bootup_bottom_open_text);
        openQuicklyText = (TextView) findViewById(R.id.epg_layout_newuser_bootup_bottom_open_quickly);
        takeGiftText = (TextView) findViewById(R.id.epg_layout_newuser_bootup_take_gift);

        if (welcomeBitmap != null) {
            imageWelcome.setImageBitmap(welcomeBitmap);
        }

        if (giftBitmap != null) {
            imageGift.setImageBitmap(giftBitmap);
        }

        // This title is replaced by one of the two fixed strings just below. Only setText after
        // creation leaves a custom title visible.
        if (!StringUtils.isEmpty(titleString)) {
            titleText.setText(titleString);
        }

        openQuicklyText.setOnClickListener(openQuicklyClickListener);

        if (GiftUtils.isFirstDayGiftReceived()) {
            titleText.setText(ResourceUtil.getStr(R.string.epg_new_user_first_day_receive_success));
            takeGiftText.setText(ResourceUtil.getStr(R.string.epg_new_user_gift_know));
        } else {
            titleText.setText(ResourceUtil.getStr(R.string.epg_new_user_first_day_title));
            takeGiftText.setText(ResourceUtil.getStr(R.string.epg_new_user_gift_immediately_receive));
        }

        takeGiftText.setOnClickListener(clickListener);
        takeGiftText.setOnKeyListener(keyListener);
        takeGiftText.setOnFocusChangeListener(focusListener);

        openQuicklyText.setOnKeyListener(keyListener);
        openQuicklyText.setOnFocusChangeListener(focusListener);

        // Auto-start already on: show the done state and pin takeGiftText's focus to itself.
        // Otherwise UP from the gift button reaches openQuicklyText, and DOWN from it returns.
        if (BootManager.isUserBoot(AppRuntimeEnv.get().getApplicationContext())) {
            openStateImage.setBackgroundResource(R.drawable.done);
            openStateText.setText(R.string.epg_new_user_bootup_text_open_tip);
            openQuicklyText.setVisibility(View.INVISIBLE);

            takeGiftText.setNextFocusLeftId(takeGiftText.getId());
            takeGiftText.setNextFocusRightId(takeGiftText.getId());
            takeGiftText.setNextFocusUpId(takeGiftText.getId());
            takeGiftText.setNextFocusDownId(takeGiftText.getId());
        } else {
            takeGiftText.setNextFocusLeftId(takeGiftText.getId());
            takeGiftText.setNextFocusRightId(takeGiftText.getId());
            takeGiftText.setNextFocusUpId(openQuicklyText.getId());
            takeGiftText.setNextFocusDownId(takeGiftText.getId());

            openQuicklyText.setNextFocusLeftId(openQuicklyText.getId());
            openQuicklyText.setNextFocusRightId(openQuicklyText.getId());
            openQuicklyText.setNextFocusUpId(openQuicklyText.getId());
            openQuicklyText.setNextFocusDownId(takeGiftText.getId());
        }
    }

    @Override
    public void setImage(Bitmap image) {
        // Read only in initViews, so images must be set before the dialog is first created.
        welcomeBitmap = image;
    }

    @Override
    public void setBackground(Bitmap bitmap) {
        giftBitmap = bitmap;
    }

    @Override
    public void setText(String text) {
        titleString = text;
        // Before onCreate titleText is null, so the text is only stored. Empty text never replaces
        // the current title.
        if (!StringUtils.isEmpty(text) && titleText != null) {
            titleText.setText(text);
        }
    }

    @Override
    public void setCallback(ValueCallback<NewUserAutoStartDialog> callback) {
        this.callback = callback;
    }

    private void fadeOutAndDismiss() {
        startFadeOut();
    }

    private void startFadeOut() {
        // Fades only rootLayout. The window itself is shrunk afterwards by startImageAnimation.
        AnimatorSet fadeOutAnim = new AnimatorSet();
        fadeOutAnim.playTogether(ObjectAnimator.ofFloat(rootLayout, "alpha", 1.0F, 0.0F));
        fadeOutAnim.setDuration(200).start();
        fadeOutAnim.addListener(fadeOutListener);
    }

    @Override
    public void reset() {
        if (decorView != null) {
            decorView.setScaleX(1.0f);
            decorView.setScaleY(1.0f);
            decorView.setTranslationX(0f);
            decorView.setTranslationY(0f);
        }
        if (rootLayout != null) {
            rootLayout.setAlpha(1.0F);
        }
        show();
    }

    public void setTakeGiftText(String text) {
        if (!StringUtils.isEmpty(text) && takeGiftText != null) {
            takeGiftText.setText(text);
        }
    }

    @Override
    public void setLevel(int level) {
        buttonMode = level;
    }

    @Override
    public void onBackPressed() {
        startFadeOut();
    }

    // Shrinks the whole window from the screen center towards the destination icon.
    private void startImageAnimation() {
        // setListener must have been called, or this fails. With fewer than two coordinates it
        // dismisses at once without the shrink.
        final int[] destination = controller.getTaskIds();
        if (destination == null || destination.length < 2) {
            LogUtils.d(TAG, "startImageAnimation, destination location is illegal");
            dismiss();
            return;
        }

        int iconDesX = destination[0];
        int iconDesY = destination[1];

        LogUtils.d(TAG, "startImageAnimation, icon desX : ", iconDesX, ", icon desY : ", iconDesY);

        int[] screenCenterLocation = getScreenCenterLocation();
        if (screenCenterLocation == null || screenCenterLocation.length < 2) {
            LogUtils.d(TAG, "startImageAnimation, screen center location is illegal");
            return;
        }

        int screenCenterX = screenCenterLocation[0];
        int screenCenterY = screenCenterLocation[1];

        AnimatorSet set = new AnimatorSet();
        // The window is full screen, so it scales around the screen center. For example, a
        // 1920x1080 screen (center 960,540) with an icon at 1700,80 gives translationX 740 and
        // translationY -460.
        set.playTogether(ObjectAnimator.ofFloat(decorView, "scaleX", 1.0f, 0.1f),
                ObjectAnimator.ofFloat(decorView, "scaleY", 1.0f, 0.1f),
                ObjectAnimator.ofFloat(decorView, "translationX", 0f, iconDesX - screenCenterX),
                ObjectAnimator.ofFloat(decorView, "translationY", 0f, iconDesY - screenCenterY));
        set.setDuration(500).start();
        set.addListener(scaleOutListener);
    }

    private int[] getScreenCenterLocation() {
        int[] result = new int[2];
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        LogUtils.d(TAG, "getScreenCenterLocation, width pixels : ", width, ", height pixels : ", height);

        // Integer division: a width of 1919 gives 959.
        int screenCenterX = width / 2;
        int screenCenterY = height / 2;

        result[0] = screenCenterX;
        result[1] = screenCenterY;
        return result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.d(TAG, "onDismiss");
        // Runs for every dismissal, so controller must be set before the dialog can close.
        controller.onDismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        LogUtils.d(TAG, "onShow call");
        // The gift button gets initial focus on each show.
        takeGiftText.requestFocus();
    }

    @Override
    public void setListener(PromotionEventCallback controller) {
        this.controller = controller;
    }
}

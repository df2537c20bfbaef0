package com.norlelor.video.app.promotion.gift.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelor.video.app.promotion.gift.util.GiftPingbackHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.gift.GiftUtils;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.PromotionViewCallbacks.PromotionEventCallback;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.PromotionViewCallbacks.PromotionFullIntCallback;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.PromotionViewCallbacks.ValueCallback;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FocusShakeHelper;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Welcome dialog with an animated close: the background fades, then the whole window shrinks
 * toward a point supplied by the listener, and only then is it dismissed.
 */
public class NewUserWelcomeDialog extends AlertDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, PromotionFullIntCallback {

    private static final String TAG = "NewUserWelcomeDialog";

    private ValueCallback callback;
    private String mainTitle;
    private String subtitle;
    /**
     * Defaults to 1, so without setLevel the show and click pingbacks are sent and a button click
     * does not close the dialog.
     */
    private int giftType = 1;
    private TextView iKnowButton;
    private PromotionEventCallback listener;
    private TextView titleView;
    private ImageView welcomeImage;
    private ImageView giftIcon;
    private Bitmap welcomeBitmap;
    private Bitmap giftBitmap;
    private View bgContainer;
    private View rootView;

    public NewUserWelcomeDialog(Context context) {
        super(context, R.style.New_user_welcome_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_promotion_layout_dialog_newuser_welcome);
        setOnShowListener(this);
        setOnDismissListener(this);
        initWindow();
        initViews();
    }

    private void initWindow() {
        Window currentWindow = getWindow();
        if (currentWindow == null) {
            LogUtils.w(TAG, "initWindow, current window is null");
            return;
        }

        currentWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        currentWindow.setAttributes(lp);
    }

    private void initViews() {
        rootView = getWindow().getDecorView();
        rootView.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
        bgContainer = findViewById(R.id.layout_bg_container);
        iKnowButton = (TextView) findViewById(R.id.text_i_know_that);
        welcomeImage = (ImageView) findViewById(R.id.image_welcome);
        titleView = (TextView) findViewById(R.id.epg_new_gift_title_text);
        giftIcon = (ImageView) findViewById(R.id.epg_new_gift);
        welcomeImage.setImageBitmap(welcomeBitmap);
        titleView.setTypeface(FontManager.getInstance().getSerifTypeface());
        titleView.setText(mainTitle);
        // The gift icon is made visible only when setBackground supplied a bitmap; otherwise its
        // layout visibility is left as is.
        if (giftBitmap != null) {
            giftIcon.setImageBitmap(giftBitmap);
            giftIcon.setVisibility(View.VISIBLE);
        }
        // An empty or null label keeps the button text from the layout.
        if (!StringUtils.isEmpty(subtitle)) {
            iKnowButton.setText(subtitle);
        }

        iKnowButton.setOnFocusChangeListener(focusListener);
        iKnowButton.setOnClickListener(closeClickListener);
        iKnowButton.setNextFocusLeftId(iKnowButton.getId());
        iKnowButton.setNextFocusRightId(iKnowButton.getId());
        iKnowButton.setNextFocusUpId(iKnowButton.getId());
        iKnowButton.setNextFocusDownId(iKnowButton.getId());
        iKnowButton.setOnKeyListener(keyListener);
    }

    @Override
    public void reset() {
        show();
    }

    @Override
    public void setImage(Bitmap background) {
        welcomeBitmap = background;
    }

    @Override
    public void setText(String text) {
        // setText and setLabel also update views that already exist. setImage and setBackground
        // take effect only when the views are first created.
        mainTitle = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    public void setLabel(String text) {
        subtitle = text;
        if (iKnowButton != null) {
            iKnowButton.setText(text);
        }
    }

    @Override
    public void setLevel(int level) {
        giftType = level;
    }

    @Override
    public void setCallback(ValueCallback complexCallback) {
        callback = complexCallback;
    }

    @Override
    public void setBackground(Bitmap background) {
        giftBitmap = background;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismiss, including the one at the end of the close animation, is reported through
        // listener.onShow(). setListener must be called before the dialog closes.
        listener.onShow();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Focus is requested on show so the zoom listener and the key listener act on the button
        // from the start.
        iKnowButton.requestFocus();
        if (giftType == 1) {
            GiftPingbackHelper.sendWelcomeShow();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. The dialog is therefore not dismissed at once, but only at the
        // end of the animation chain.
        closeWithFade();
    }

    @Override
    public void setListener(PromotionEventCallback callback) {
        listener = callback;
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only level 2 starts the close animation on click; other levels leave the dialog open
            // here.
            if (giftType == 2) {
                closeWithFade();
            }
            if (giftType == 1) {
                GiftPingbackHelper.sendWelcomeClick();
            }
            // Runs immediately, before the fade-out has finished.
            notifyCallback();
        }
    };

    private void notifyCallback() {
        if (callback == null) {
            return;
        }
        callback.accept(this);
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            FocusShakeHelper.getInstance().onFocusKey((ViewGroup) rootView, v, event);
            return false;
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);
        }
    };

    /**
     * 获取显示屏中心点的坐标，用以动画使用
     *
     * @return int[]，0 : centerX, 1 : centerY 中心点坐标
     */
    private int[] getScreenCenterLocation() {
        int[] center = new int[2];
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        LogUtils.d(TAG, "getScreenCenterLocation, width pixels : ", widthPixels,
                ", height pixels : ", heightPixels);

        // For example, a 1920×1080 display gives a centre of (960, 540).
        int centerX = widthPixels / 2;
        int centerY = heightPixels / 2;

        center[0] = centerX;
        center[1] = centerY;

        return center;
    }

    private Animator.AnimatorListener showAnimationEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            startImageAnimation();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener dismissAnimationEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            dismiss();
            // The "later" toast is shown only while the first-day gift is not yet received.
            if (!GiftUtils.isFirstDayGiftReceived()) {
                final QToast toast =
                        QToast.makeText(getContext(), R.string.epg_new_user_vip_gift_fetch_tip_later, Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private void startImageAnimation() {
        // getTaskIds() is read as an [x, y] screen point to shrink toward. If it is null or
        // shorter than two entries, the dialog is dismissed at once without the shrink animation.
        int[] destinationLocation = listener.getTaskIds();
        if (destinationLocation == null || destinationLocation.length < 2) {
            LogUtils.d(TAG, "startImageAnimation, destination location is illegal");
            dismiss();
            return;
        }

        int icon_desX = destinationLocation[0];
        int icon_desY = destinationLocation[1];
        LogUtils.d(TAG, "startImageAnimation, icon desX : ", icon_desX, ", icon desY : ", icon_desY);

        int[] centerLocation = getScreenCenterLocation();
        if (centerLocation == null || centerLocation.length < 2) {
            LogUtils.d(TAG, "startImageAnimation, screen center location is illegal");
            return;
        }

        int centerX = centerLocation[0];
        int centerY = centerLocation[1];

        // 缩小并从屏幕中心移向目标位置
        AnimatorSet animatorSet = new AnimatorSet();
        // The decor view fills the screen, so its centre is the screen centre, and translating by
        // target minus centre moves it onto the target. For example, target (1700, 80) with centre
        // (960, 540) gives translationX 740 and translationY -460, while it scales to 0.1.
        animatorSet.playTogether(ObjectAnimator.ofFloat(rootView, "scaleX",
                        1f, 0.1f),
                        ObjectAnimator.ofFloat(rootView, "scaleY",
                                1f, 0.1f),
                        ObjectAnimator.ofFloat(rootView, "translationX", 0f,
                                icon_desX - centerX),
                        ObjectAnimator.ofFloat(rootView, "translationY", 0f,
                                icon_desY - centerY));
        animatorSet.setDuration(500).start();
        // The end listener is added right after start(). It still receives onAnimationEnd, which
        // arrives on a later frame, and that callback is what dismisses the dialog.
        animatorSet.addListener(dismissAnimationEndListener);
    }

    private void fadeOutBackground() {
        AnimatorSet animator = new AnimatorSet();
        // Only the background container fades, over 200 ms; its end listener starts
        // startImageAnimation.
        animator.playTogether(ObjectAnimator.ofFloat(bgContainer,
                "alpha", 1.0f, 0f));
        animator.setDuration(200).start();
        animator.addListener(showAnimationEndListener);
    }

    private void closeWithFade() {
        fadeOutBackground();
    }

}

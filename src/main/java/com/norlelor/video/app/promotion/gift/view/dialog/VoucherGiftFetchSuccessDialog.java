package com.norlelor.video.app.promotion.gift.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.PromotionViewCallbacks.PromotionEventCallback;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.PromotionViewCallbacks.TextStatusCallback;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FocusShakeHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Full-screen success dialog with two buttons. Every dismissal, including both button clicks and
 * Back, reports controller.onLogin through onDismiss.
 */
public class VoucherGiftFetchSuccessDialog extends AlertDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, TextStatusCallback {
    private View decorView;
    private ImageView backgroundImage;
    private String giftTipsString;
    private String userNameString;

    private TextView experienceText;
    private TextView homeText;
    private TextView giftTipsText;
    private TextView userNameText;
    private Bitmap backgroundBitmap;
    private PromotionEventCallback controller;

    public VoucherGiftFetchSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_promotion_layout_dialog_voucher_gift_fetch_success);
        setOnShowListener(this);
        setOnDismissListener(this);

        initWindow();
        initViews();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils.w("VoucherGiftFetchSuccessDialog", "initWindow, current window is null");
            return;
        }

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(getWindow().getAttributes());

        window.setBackgroundDrawable(ResourceUtil.getDrawable(R.color.share_new_user_dialog_background));
    }

    private void initViews() {
        Window window = getWindow();
        // Unlike initWindow, this assumes the window is present.
        decorView = window.getDecorView();

        backgroundImage = (ImageView) findViewById(R.id.epg_voucher_gift_fetch_success_image_bg);
        // The image and both texts are read only here. setImage, setText and setLabel take effect
        // only if called before the dialog is first created.
        backgroundImage.setImageBitmap(backgroundBitmap);

        giftTipsText = (TextView) findViewById(R.id.epg_voucher_gift_fetch_success_text_gift_tips);
        giftTipsText.setText(giftTipsString);

        userNameText = (TextView) findViewById(R.id.epg_voucher_gift_fetch_success_text_user_name);
        userNameText.setText(userNameString);

        experienceText = (TextView) findViewById(R.id.epg_voucher_gift_fetch_success_text_experience);
        homeText = (TextView) findViewById(R.id.epg_voucher_gift_fetch_success_text_home);

        experienceText.setOnClickListener(experienceClickListener);
        homeText.setOnClickListener(homeClickListener);

        experienceText.setOnFocusChangeListener(experienceFocusListener);
        homeText.setOnFocusChangeListener(homeFocusListener);

        // Only left and right move between the two buttons; every other direction stays on the
        // current button.
        experienceText.setNextFocusUpId(experienceText.getId());
        experienceText.setNextFocusDownId(experienceText.getId());
        experienceText.setNextFocusLeftId(experienceText.getId());
        experienceText.setNextFocusRightId(homeText.getId());

        homeText.setNextFocusUpId(homeText.getId());
        homeText.setNextFocusRightId(homeText.getId());
        homeText.setNextFocusDownId(homeText.getId());
        homeText.setNextFocusLeftId(experienceText.getId());

        experienceText.setOnKeyListener(experienceKeyListener);
        homeText.setOnKeyListener(homeKeyListener);
    }

    private View.OnClickListener experienceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // After dismiss, onDismiss also reports onLogin in addition to this call.
            dismiss();
            controller.onPlayStart();
        }
    };

    private View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            controller.onExit();
        }
    };

    private View.OnFocusChangeListener experienceFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focused button scales to 1.1 over 200 ms and returns on focus loss.
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);
        }
    };

    private View.OnFocusChangeListener homeFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);
        }
    };

    private View.OnKeyListener experienceKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Shake feedback on keys, returning false so normal navigation still runs.
            FocusShakeHelper.getInstance().onFocusKey((ViewGroup) decorView, v, event);
            return false;
        }
    };

    private View.OnKeyListener homeKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            FocusShakeHelper.getInstance().onFocusKey((ViewGroup) decorView, v, event);
            return false;
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Needs a controller from setListener, or this fails on dismiss.
        controller.onLogin();
    }

    @Override
    public void onBackPressed() {
        // Back dismisses normally, which also reaches onLogin.
        super.onBackPressed();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams().add("t", "21").add("bstp", "1").add("qtcurl", "gift_got")
                .add("block", "coupon").build());
    }

    @Override
    public void setListener(PromotionEventCallback controller) {
        this.controller = controller;
    }

    @Override
    public void reset() {
        show();
    }

    @Override
    public void setText(String text) {
        giftTipsString = text;
    }

    @Override
    public void setLabel(String label) {
        userNameString = label;
    }

    @Override
    public void setImage(Bitmap image) {
        backgroundBitmap = image;
    }
}

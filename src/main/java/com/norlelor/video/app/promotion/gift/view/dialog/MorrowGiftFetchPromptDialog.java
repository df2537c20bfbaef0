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
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelor.imageprovider.view.GalaLifecycleImageView;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.PromotionViewCallbacks.PromotionEventCallback;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.PromotionViewCallbacks.PromotionImageIntCallback;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.utils.FocusShakeHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * 次日礼包领取提示窗，含背景图、礼物图片、礼物提示和登录领取按钮
 *
 */
public class MorrowGiftFetchPromptDialog extends AlertDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, PromotionImageIntCallback {

    /**
     * This tag is the same as in GiftFetchPromptDialog, so log lines from the two dialogs cannot
     * be told apart by tag.
     */
    private static final String TAG = "GiftFetchPromptDialog";

    /**
     * The bitmaps and text are only held here until initViews copies them into the views on first
     * show. Later setter calls leave the views unchanged.
     */
    private Bitmap bgBitmap;
    private Bitmap giftBitmap;
    private TextView giftPromptText = null;
    private TextView fetchButton = null;
    private String promptText = "";
    private PromotionEventCallback listener;
    /**
     * Stays -1 until setLevel is called, which gives an empty pingback block.
     */
    private int giftType = -1;
    private GalaLifecycleImageView bgImage;
    private GalaLifecycleImageView giftImage;
    private View decorView;

    public MorrowGiftFetchPromptDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_promotion_layout_dialog_morrow_gift_fetch_prompt_layout);
        setOnShowListener(this);
        // Every close path, back key or button, ends in onDismiss and listener.onTakeGift().
        // setListener must be called before the dialog can close.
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

        // The window fills the screen, with the dimming colour behind the layout.
        currentWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        currentWindow.setAttributes(lp);

        currentWindow.setBackgroundDrawable(ResourceUtil.getDrawable(R.color.share_new_user_dialog_background));
    }

    private void initViews() {
        decorView = getWindow().getDecorView();
        bgImage = (GalaLifecycleImageView) findViewById(R.id.epg_morrow_gift_fetch_prompt_bg_image);
        giftPromptText = (TextView) findViewById(R.id.epg_morrow_gift_fetch_prompt_text_gift_prompt);
        fetchButton = (TextView) findViewById(R.id.epg_morrow_gift_fetch_prompt_text_login_fetch);
        giftImage = (GalaLifecycleImageView) findViewById(R.id.epg_morrow_gift_image);

        giftPromptText.setText(promptText);
        bgImage.setImageBitmap(bgBitmap);
        giftImage.setImageBitmap(giftBitmap);
        fetchButton.setOnClickListener(fetchClickListener);
        // Every direction leads back to the button, so D-pad focus cannot leave the only control.
        fetchButton.setNextFocusLeftId(fetchButton.getId());
        fetchButton.setNextFocusDownId(fetchButton.getId());
        fetchButton.setNextFocusRightId(fetchButton.getId());
        fetchButton.setNextFocusUpId(fetchButton.getId());
        fetchButton.setOnKeyListener(keyListener);
    }

    @Override
    public void setListener(PromotionEventCallback callback) {
        listener = callback;
    }

    @Override
    public void reset() {
        show();
    }

    @Override
    public void setText(String text) {
        promptText = text;
    }

    @Override
    public void setImage(Bitmap background) {
        bgBitmap = background;
    }

    @Override
    public void setBackground(Bitmap background) {
        // Unlike GiftFetchPromptDialog, this bitmap is kept and shown as the gift picture rather
        // than released.
        giftBitmap = background;
    }

    @Override
    public void setLevel(int level) {
        giftType = level;
    }

    @Override
    public void onBackPressed() {
        // The default back handling dismisses the dialog, firing onDismiss; the toast and the
        // "back" pingback follow.
        super.onBackPressed();
        final QToast toast =
                QToast.makeText(getContext(), R.string.epg_new_user_vip_gift_fetch_tip_later, Toast.LENGTH_SHORT);
        toast.show();
        String block = getPingbackBlock();
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                                                              .add("t", "20")
                                                              .add("rt", "i")
                                                              .add("rpage", "rcv_gift")
                                                              .add("block", block)
                                                              .add("rseat", "back")
                                                              .build());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onTakeGift();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        String block = getPingbackBlock();
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                                                              .add("t", "21")
                                                              .add("bstp", "1")
                                                              .add("qtcurl", "rcv_gift")
                                                              .add("block", block)
                                                              .build());
    }

    private String getPingbackBlock() {
        String block = "";
        // Only level 1 maps to "vip" here. Level 3, which GiftFetchPromptDialog also reports as
        // "vip", gives an empty block.
        if (giftType == 1) {
            block = "vip";
        } else if (giftType == 2) {
            block = "coupon";
        }
        return block;
    }

    private View.OnClickListener fetchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This dismiss also reaches onDismiss, so a click reports both onTakeGift and
            // onRefresh.
            dismiss();
            listener.onRefresh();
            String block = getPingbackBlock();
            PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                                                                  .add("t", "20")
                                                                  .add("rt", "i")
                                                                  .add("rpage", "rcv_gift")
                                                                  .add("block", block)
                                                                  .add("rseat", "login")
                                                                  .build());
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning false keeps the event unconsumed, so the centre key still clicks the
            // button.
            FocusShakeHelper.getInstance().onFocusKey((ViewGroup) decorView, v, event);
            return false;
        }
    };
}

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelor.imageprovider.util.ImageUtils;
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
 * 礼包领取提示窗
 *
 */
public class GiftFetchPromptDialog extends AlertDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, PromotionImageIntCallback {

    private static final String TAG = "GiftFetchPromptDialog";

    /**
     * Values from the setters are kept here and copied into the views only in initViews. That runs
     * once, from onCreate on first show, so later setter calls do not change what is displayed.
     */
    private Bitmap bgBitmap;
    private TextView giftPromptText = null;
    private TextView fetchButton = null;
    private String promptText = "";
    private PromotionEventCallback listener;
    private ImageView bgImage;
    /**
     * Stays -1 until setLevel is called, which makes the pingback block an empty string.
     */
    private int giftType = -1;
    private View decorView;

    public GiftFetchPromptDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering these listeners means both close paths, the back key and the button, reach
        // onDismiss and so listener.onTakeGift(). setListener must have been called before the
        // dialog closes.
        setContentView(R.layout.a_promotion_layout_dialog_gift_fetch_prompt_layout);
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

        // Match parent on both axes lets the window cover the whole screen behind the prompt, with
        // the dimming colour as its background.
        currentWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        currentWindow.setAttributes(lp);

        currentWindow.setBackgroundDrawable(ResourceUtil.getDrawable(R.color.share_new_user_dialog_background));
    }

    private void initViews() {
        decorView = getWindow().getDecorView();
        bgImage = (ImageView) findViewById(R.id.epg_gift_fetch_prompt_bg_image);
        bgImage.setImageBitmap(bgBitmap);

        giftPromptText = (TextView) findViewById(R.id.epg_gift_fetch_prompt_text_gift_prompt);
        giftPromptText.setText(promptText);

        fetchButton = (TextView) findViewById(R.id.epg_gift_fetch_prompt_text_login_fetch);
        fetchButton.setOnClickListener(fetchClickListener);
        // Pointing every direction back at the button keeps D-pad focus on it, since it is the
        // only focusable control.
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

    /**
     * The bitmap handed in here is not displayed; its reference is released straight away. Only
     * setImage supplies the background picture.
     */
    @Override
    public void setBackground(Bitmap background) {
        ImageUtils.releaseBitmapReference(background);
    }

    @Override
    public void setLevel(int level) {
        giftType = level;
    }

    @Override
    public void onBackPressed() {
        // The default back handling dismisses the dialog, so onDismiss fires as well; the toast
        // and the pingback with rseat "back" come in addition.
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

    /**
     * Levels 1 and 3 map to "vip", 2 to "coupon", and anything else, including the default -1, to
     * an empty block.
     */
    private String getPingbackBlock() {
        String block = "";
        if (giftType == 1 || giftType == 3) {
            block = "vip";
        } else if (giftType == 2) {
            block = "coupon";
        }
        return block;
    }

    private View.OnClickListener fetchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing here also triggers onDismiss, so a click reports both onTakeGift and
            // onRefresh to the listener.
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
            // Returning false leaves the event unconsumed, so the button's normal click on the
            // centre key still happens.
            FocusShakeHelper.getInstance().onFocusKey((ViewGroup) decorView, v, event);
            return false;
        }
    };
}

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

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.PromotionViewCallbacks.PromotionEventCallback;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.PromotionViewCallbacks.TextStatusAltCallback;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.utils.FocusShakeHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * 领取VIP礼包成功提示窗
 *
 */
public class VipGiftFetchSuccessDialog extends AlertDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, TextStatusAltCallback {

        private static final String TAG = "VIPGiftFetchSuccessDialog";

        /**
         * Held until initViews copies them into the views on first show; later setter calls leave
         * the views unchanged.
         */
        private String giftTips;
        private Bitmap bgBitmap;
        private String userName;
        private TextView giftTipsText;
        private TextView userNameText;
        private ImageView bgImage;
        private TextView experienceButton;
        private PromotionEventCallback listener;
        private View decorView;

        public VipGiftFetchSuccessDialog(Context context) {
                super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.a_promotion_layout_dialog_vip_gift_fetch_success);
                setOnShowListener(this);
                // Both the back key and the button close through onDismiss, which calls
                // listener.onPause(). setListener must be called before the dialog closes.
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

                // The window fills the screen, with the dimming colour as its background.
                currentWindow
                        .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                currentWindow.setAttributes(lp);

                currentWindow
                        .setBackgroundDrawable(ResourceUtil.getDrawable(R.color.share_new_user_dialog_background));
        }

        private void initViews() {
                decorView = getWindow().getDecorView();
                bgImage = (ImageView) findViewById(R.id.epg_vip_fetch_success_bg_image);
                bgImage.setImageBitmap(bgBitmap);
                giftTipsText = (TextView) findViewById(R.id.epg_vip_fetch_success_text_gift_tips);
                giftTipsText.setText(giftTips);
                userNameText = (TextView) findViewById(R.id.epg_vip_fetch_success_text_user_name);
                userNameText.setText(userName);
                experienceButton =
                        (TextView) findViewById(R.id.epg_vip_fetch_success_text_experience);
                experienceButton.setOnClickListener(clickListener);
                // All four directions point back at the button, keeping D-pad focus on the only
                // control.
                experienceButton.setNextFocusUpId(experienceButton.getId());
                experienceButton.setNextFocusDownId(experienceButton.getId());
                experienceButton.setNextFocusRightId(experienceButton.getId());
                experienceButton.setNextFocusLeftId(experienceButton.getId());
                experienceButton.setOnKeyListener(keyListener);

        }

        @Override
        public void onDismiss(DialogInterface dialog) {
                listener.onPause();
        }

        @Override
        public void onBackPressed() {
                // Back uses the default dismissal only. It reports onPause through onDismiss, but
                // never onTaskFinished.
                super.onBackPressed();
        }

        @Override
        public void onShow(DialogInterface dialog) {
                // The block is always "vip" in this dialog, whatever text or image was set.
                PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                                                                      .add("t", "21")
                                                                      .add("bstp", "1")
                                                                      .add("qtcurl", "gift_got")
                                                                      .add("block", "vip")
                                                                      .build());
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
                giftTips = text;
        }

        @Override
        public void setLabel(String text) {
                userName = text;
        }

        @Override
        public void setImage(Bitmap background) {
                bgBitmap = background;
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // A click reports both onPause, through onDismiss, and onTaskFinished.
                        dismiss();
                        listener.onTaskFinished();
                }
        };

        private View.OnKeyListener keyListener = new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Returning false leaves the event unconsumed, so the centre key still
                        // clicks the button.
                        FocusShakeHelper.getInstance().onFocusKey((ViewGroup) decorView, v, event);
                        return false;
                }
        };

}

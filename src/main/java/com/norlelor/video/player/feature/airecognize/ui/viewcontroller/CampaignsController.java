package com.norlelor.video.player.feature.airecognize.ui.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeSubjectInfo;
import com.norlelor.video.player.feature.airecognize.ui.Refreshable;
import com.norlelor.video.widget.util.AnimationUtils;
import com.gitvfoxconn.video.R;

/**
 * Shows a campaign's headline, jump text and ad background. The ad image URL is taken from the
 * campaign title.
 */
public class CampaignsController {
    private View rootView;

    private TextView titleText;
    private TextView jumpRemindText;
    private ImageView adImage;
    private Context context;

    private boolean showing = false;
    private AIRecognizeSubjectInfo campaign;
    private Refreshable listener;

    public CampaignsController(Context context) {
        this.context = context;
    }

    public void bindView(View rootView) {
        this.rootView = rootView;
        this.adImage = ((ImageView) this.rootView.findViewById(R.id.player_airecognizing_result_ad));
        this.titleText = ((TextView) this.rootView.findViewById(R.id.player_airecognize_campaigns_title));
        this.jumpRemindText = ((TextView) this.rootView.findViewById(R.id.player_airecognize_campaigns_jump_remind));

        // Clicking does nothing unless a listener has been set.
        this.jumpRemindText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogUtils.d("Player/UI/AIRecognizeResultCampaignsViewController", new Object[]{
                        "onClick mClickListener = ", CampaignsController.this.listener});
                if (CampaignsController.this.listener != null) {
                    CampaignsController.this.listener.refresh();
                }
            }
        });
        // Zooms to 1.1x over 300 ms on focus and back on blur.
        this.jumpRemindText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnimationUtils.zoomAnimation(jumpRemindText,
                            true, 1.1F, 300, true, null);
                } else {
                    AnimationUtils.zoomAnimation(jumpRemindText,
                            false, 1.1F, 300, true, null);
                }
            }
        });
        if (!"".equals("manufacturer")) {
            Typeface fzlzFont = FontManager.getInstance().getSerifTypeface();
            if (fzlzFont != null)
                this.titleText.setTypeface(fzlzFont);
        }
    }

    /**
     * Does nothing until setCampaign has supplied a campaign, and showing stays false in that
     * case.
     */
    public void showCampaign() {
        if (this.campaign != null) {
            this.showing = true;
            this.titleText.setText(this.campaign.getLongName());
            this.jumpRemindText.setText(this.campaign.getSubtitle());
            this.titleText.setVisibility(View.VISIBLE);
            this.jumpRemindText.setVisibility(View.VISIBLE);
            loadAdBackground(this.campaign.getTitle());
        }
    }

    /**
     * Clearing the campaign makes any ad image still loading be discarded when it arrives. The ad
     * image itself is left as is.
     */
    public void hideCampaign() {
        this.showing = false;
        this.campaign = null;
        this.titleText.setVisibility(View.GONE);
        this.jumpRemindText.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void requestJumpFocus() {
        this.jumpRemindText.requestFocus();
    }

    public boolean hasJumpFocus() {
        return this.jumpRemindText.hasFocus();
    }

    public void shakeJumpRemind() {
        AnimationUtils.shakeAnimation(this.context, this.jumpRemindText, 17,
                500L, 3.0F, 4.0F);
    }

    public void setCampaign(AIRecognizeSubjectInfo campaign) {
        this.campaign = campaign;
    }

    public void setListener(Refreshable listener) {
        this.listener = listener;
    }

    /**
     * The old image is cleared first so the previous campaign's art is not shown while loading.
     * Without an Activity, neither the clearing nor the load happens.
     */
    private void loadAdBackground(final String url) {
        LogUtils.d("Player/UI/AIRecognizeResultCampaignsViewController", new Object[]{
                "showAdverBG url = ", url});
        final ImageRequest imageRequest = new ImageRequest(url);
        imageRequest.setScaleType(ImageRequest.ScaleType.NO_CROP);
        imageRequest.setDecodeConfig(Bitmap.Config.ARGB_8888);
        Activity activity = GalaContextCompatHelper.toActivity(this.context);
        if (activity != null) {
            this.adImage.setImageBitmap(null);
            ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
                public void onSuccess(ImageRequest request, Bitmap bitmap) {
                    LogUtils.d("Player/UI/AIRecognizeResultCampaignsViewController",
                            new Object[]{"ImageProviderApi onSuccess ", " imageRequest.getUrl() = ", imageRequest.getUrl()});
                    // Applies only while the current campaign's title still equals the requested
                    // URL.
                    if ((CampaignsController.this.campaign != null) && (TextUtils.equals(CampaignsController.this.campaign.getTitle(), imageRequest.getUrl()))) {
                        CampaignsController.this.adImage.setImageBitmap(bitmap);
                    }
                }

                public void onFailure(ImageRequest request, Exception e) {
                    LogUtils.d("Player/UI/AIRecognizeResultCampaignsViewController",
                            new Object[]{"ImageProviderApi onFailure  request = ", request.getUrl()});
                    if ((CampaignsController.this.campaign != null) && (TextUtils.equals(CampaignsController.this.campaign.getTitle(), imageRequest.getUrl()))) {
                        CampaignsController.this.adImage.setImageBitmap(null);
                    }
                }
            });
        }
    }
}

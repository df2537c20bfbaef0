package com.norlelor.video.app.epg.home.suikevideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.share.ai.IconTextDrawable;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * One row of the suike list, showing a cover, a play icon, gradient-capable text and a time.
 */
public class SuikeVideoListOne extends RelativeLayout {

    RelativeLayout bgLayout;
    RelativeLayout contentLayout;
    GalaImageView coverImage;
    ImageView playIcon;
    SuikeGradientTextView contentText;
    TextView timeText;
    View dividerLine;
    /**
     * The maxLines changes below take effect only when listener is non-null.
     */
    IconTextDrawable listener;

    private final String logTag = LogRecordUtils.buildLogTag(this, "suike/listOne");

    public SuikeVideoListOne(Context context) {
        this(context, null);
    }

    public SuikeVideoListOne(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuikeVideoListOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        LogUtils.i(logTag, "initView");

        inflate(context, R.layout.epg_suike_shortvideo_listitem, this);
        bgLayout = (RelativeLayout) this.findViewById(R.id.rl_bg);
        coverImage = (GalaImageView) this.findViewById(R.id.iv_cover);
        playIcon = (ImageView) this.findViewById(R.id.iv_playicon);
        contentText = (SuikeGradientTextView) this.findViewById(R.id.tv_content);
        contentLayout = (RelativeLayout) this.findViewById(R.id.rl_content);
        timeText = (TextView) this.findViewById(R.id.tv_time);
        dividerLine = this.findViewById(R.id.view_line);
    }

    /**
     * An unfocused row that is playing keeps the selected text color. The focused style below uses
     * fixed colors whether or not the row is playing.
     */
    public void setNormalStyle(boolean isPlaying) {
        playIcon.setVisibility(View.GONE);
        // White at alpha 0x0D, the same tint as the list background.
        bgLayout.setBackgroundColor(Color.parseColor("#0DFFFFFF"));
        int colorId = isPlaying ? R.color.local_common_select_text_color: R.color.local_common_text_color_ebebeb;
        contentText.setTextColor(ResourceUtil.getColor(colorId));
        if (listener != null) {
            listener.setMaxLines(2);
        }
    }

    public void setFocusStyle() {
        playIcon.setVisibility(View.VISIBLE);
        bgLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
        contentText.setTextColor(Color.parseColor("#2B2B2B"));
        if (listener != null) {
            listener.setMaxLines(3);
        }
    }

    public void setTextViewGradient(int fromColor, int toColor) {
        LogUtils.i(logTag, "setTextViewGradient, fromColor=", fromColor, ", toColor=", toColor);
        contentText.setTextViewGradient(fromColor, toColor);
    }

    public void clearTextViewGradient() {
        LogUtils.i(logTag, "clearTextViewGradient");
        contentText.clearTextViewGradient();
    }

    public void loadImage(String url) {
        // Requests the 480x270 variant. An empty result skips loading, so a recycled row keeps its
        // previous cover.
        final String newUrl = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, url);
        if (!TextUtils.isEmpty(newUrl)) {
            // The tag records the most recently requested URL. A late callback for an earlier URL
            // after the row is rebound is then detected below.
            coverImage.setTag(newUrl);
            ImageRequest request = new ImageRequest(newUrl);
            ImageProviderApi.getImageProvider().loadImage(request, coverImage, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                    final Bitmap tmpBitmap = bitmap;
                    if (tmpBitmap != null) {
                        //仅在标签仍为该地址时显示图片
                        if (coverImage == null || !newUrl.equals(coverImage.getTag())) {
                            // A stale bitmap is released instead of being shown.
                            ImageUtils.releaseBitmapReference(tmpBitmap);
                        } else {
                            coverImage.setImageBitmap(tmpBitmap);
                        }
                    }
                }

                @Override
                public void onFailure(ImageRequest imageRequest, Exception e) {
                }
            });
        }
    }
}

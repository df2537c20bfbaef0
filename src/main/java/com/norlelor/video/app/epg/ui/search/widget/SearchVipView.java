package com.norlelor.video.app.epg.ui.search.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.imageprovider.view.GalaLifecycleImageView;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.SearchVipEntryModel;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatRelativeLayout;
import com.norlelor.video.lib.share.common.widget.roundedimageview.RoundedImageView;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class SearchVipView extends GalaCompatRelativeLayout {
    private static final int viewWidth = ResourceUtil.getPx(628);
    private static final int viewHeight = ResourceUtil.getPx(348);
    private static final int albumWidth = ResourceUtil.getPx(260);
    private static final int albumHeight = ResourceUtil.getPx(360);

    private static final int cornerRadius = ResourceUtil.getPx(30); //圆角半径
    private static final int albumCornerRadius = ResourceUtil.getPx(8);

    //巅峰会员声明渐变色
    private static final int[] focusedTagColors = new int[] {ResourceUtil.getColor(R.color.search_vip_entry_vip_bg_start),
            ResourceUtil.getColor(R.color.search_vip_entry_vip_bg_end)};
    /**
     * Both stops are the same colour, so the unfocused label is a flat fill through the same
     * gradient path.
     */
    private static final int[] unfocusedTagColors = new int[] {ResourceUtil.getColor(R.color.white_opacity_15),
            ResourceUtil.getColor(R.color.white_opacity_15)};

    //焦点渐变色
    private static final int[] unfocusedViewColors = new int[] {ResourceUtil.getColor(R.color.white_opacity_10),
            ResourceUtil.getColor(R.color.white_opacity_10)};
    /**
     * Shown only while the view has focus. The unfocused background is the flat 10% white above.
     */
    private static final int[] focusedViewColors = new int[] {ResourceUtil.getColor(R.color.search_vip_entry_bg_start),
            ResourceUtil.getColor(R.color.search_vip_entry_bg_end)};

    private Context context;

    private GalaLifecycleImageView backgroundImage;
    private RoundedImageView albumImage;
    private TextView vipLabel;

    public SearchVipView(Context context) {
        this(context, null);
    }

    public SearchVipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setData(SearchVipEntryModel data) {
        bindModel(data);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.epg_search_vip_layout, this, true);
        // The view sets its own fixed size with BlocksView layout params, so it is meant to be
        // added to a BlocksView.
        setLayoutParams(new BlocksView.LayoutParams(viewWidth, viewHeight));
        backgroundImage = (GalaLifecycleImageView) findViewById(R.id.epg_vip_result_bg);
        albumImage = (RoundedImageView) findViewById(R.id.epg_vip_result_album);
        albumImage.setCornerRadius(albumCornerRadius);
        albumImage.setBorderColor(Color.parseColor("#DDAE77"));
        albumImage.setBorderWidth(R.dimen.dimen_1dp);
        vipLabel = (TextView) findViewById(R.id.epg_search_vip);
        // Sets the unfocused colours at construction, so the view looks right before it first
        // gains focus.
        updateFocusState(false);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateFocusState(gainFocus);
    }

    /**
     * Builds new drawables on every focus change. The label gets rounded corners of cornerRadius,
     * while the view background uses radius 0 and stays square.
     */
    private void updateFocusState(boolean isFocused) {
        if (isFocused) {
            vipLabel.setTextColor(ResourceUtil.getColor(R.color.search_vip_entry_focus));
            vipLabel.setBackgroundDrawable(createGradientDrawable(focusedTagColors, cornerRadius));
            SearchVipView.this.setBackgroundDrawable(createGradientDrawable(focusedViewColors, 0));
        } else {
            vipLabel.setTextColor(ResourceUtil.getColor(R.color.search_vip_entry_normal));
            vipLabel.setBackgroundDrawable(createGradientDrawable(unfocusedTagColors, cornerRadius));
            SearchVipView.this.setBackgroundDrawable(createGradientDrawable(unfocusedViewColors, 0));
        }
    }

    /**
     * A null model returns early, so images already bound stay visible.
     */
    private void bindModel(SearchVipEntryModel data) {
        if (data == null) {
            return;
        }
        loadImage10(albumImage, data.album, albumWidth, albumHeight);
        loadImage10(backgroundImage, data.bg, viewWidth, viewHeight);
    }

    private Drawable createGradientDrawable(int[] colors, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    private void loadImage10(final ImageView imageView, String coverUrl, int targetWidth, int targetHeight) {
        // An empty or null URL leaves the current image in place and starts no request.
        if (StringUtils.isEmpty(coverUrl)) {
            LogUtils.e("search/SearchVipView", "loadBitmap() -> coverUrl is null !");
            return;
        }
        ImageRequest imageRequest = new ImageRequest(coverUrl, imageView);
        LogUtils.e("search/SearchVipView", new Object[]{"loadBitmap() -> coverUrl :", coverUrl});
        // Asking for the decode size of the slot it fills (album 260x360, background 628x348
        // before getPx scaling) keeps the loaded bitmap no larger than needed.
        imageRequest.setTargetHeight(targetHeight);
        imageRequest.setTargetWidth(targetWidth);

        Activity activity = GalaContextCompatHelper.toActivity(context);
        ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                // A null bitmap counts as a failure: it is logged and the view keeps its current
                // image.
                if (bitmap == null) {
                    LogUtils.e("search/SearchVipView", "loadBitmap() -> onSuccess bitmap is null!");
                } else if (request.getCookie() == null) {
                    LogUtils.e("search/SearchVipView", "loadBitmap() -> onSuccess cookie is null!");
                    // A bitmap is shown only when the request still has a cookie. Otherwise its
                    // reference is released here, because nothing else keeps it.
                    ImageUtils.releaseBitmapReference(bitmap);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(ImageRequest request, Exception e) {
                // Failure is only logged, so the view keeps whatever image it had before.
                LogUtils.e("search/SearchVipView", "loadBitmap() -> onFailure e:", e);
            }
        });
    }
}

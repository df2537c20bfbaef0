package com.norlelor.video.player.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.player.ui.IAdDisplayConfig;
import com.norlelor.video.player.ui.ad.AdPauseViewParams;
import com.norlelor.video.player.ui.ad.AdWebViewListener;
import com.norlelor.video.player.ui.ad.FrameAdWebView;
import com.norlelor.video.player.ui.ad.ForwardingAdListener;
import com.norlelor.video.player.ui.ad.PlayerAdUiUtils;
import com.norlelor.video.player.ui.ad.WrapperAdItem;
import com.norlelor.video.player.ui.ad.common.QRLayoutParams;
import com.norlelor.video.player.ui.ad.common.QRPanel;
import com.norlelor.video.player.ui.ad.frontad.ResourceHelper;
import com.norlelor.video.player.utils.ViewAnimUtils;
import com.gitvfoxconn.video.R;

import java.util.concurrent.atomic.AtomicInteger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PauseAdView extends RelativeLayout {

    /**
     * onOverlayHidden and onOverlayShown are called only from the gif end sequence, in that order.
     */
    public interface OverlayListener {
        void onOverlayShown(int overlay);

        void onOverlayHidden(int overlay);
    }

    private static final AtomicInteger idGenerator = new AtomicInteger(38047);

    private FrameLayout container;
    private ImageView imageView;
    private GifImageView gifView;
    public FrameAdWebView mWebViewController;
    private TextView adTagView;
    private QRPanel qrPanel;

    private float defaultScale = 0.84f;
    private float currentScale = 1.0f;

    private FrameLayout gifContainer;
    private TextView gifAdTagView;
    private TextView adHintView;
    private boolean isFullScreen;

    /**
     * Starts as a forwarder around null and is only ever replaced by another forwarder, so it is
     * not null after construction.
     */
    private ForwardingAdListener overlayListener = new ForwardingAdListener(null);

    private AdOverlayPresenter presenter;
    private IAdDisplayConfig adInfoProvider;

    private String logTag;
    private boolean hasInited = false;

    private Context context;

    public AdOverlayPresenter getPresenter() {
        return presenter;
    }

    public PauseAdView(Context context, IMediaPlayer player, IAdDisplayConfig adInfoProvider) {
        super(context);
        this.context = context;
        this.adInfoProvider = adInfoProvider;
        this.logTag = "Player/ads/PauseAdView@" + Integer.toHexString(this.hashCode());
        this.presenter = new PauseAdPresenter(this, player);
    }

    public void init() {
        // Idempotent: later calls do nothing once the views exist.
        if (!this.hasInited) {
            initView();
        }
    }

    private void initView() {
        LogUtils.d(this.logTag, "initView mIsFullScreen = " + this.isFullScreen + ",hasInited = "
                + this.hasInited);
        if (!this.hasInited) {
            // Set first so a repeated call cannot add the children twice.
            this.hasInited = true;
            this.container = new FrameLayout(context);
            // The ad box wraps its content and is centred in this view.
            LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.addView(container, rl);

            // The id must be set before the hint's ABOVE rule reads container.getId(). The counter
            // is static, so each instance's container gets a different id.
            container.setId(idGenerator.getAndIncrement());
            container.setVisibility(GONE);

            this.imageView = new ImageView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.imageView.setVisibility(GONE);
            this.container.addView(this.imageView, layoutParams);

            this.adTagView = new TextView(context);
            FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(
                    DimenUtils
                            .getDimensionPixelSize2(context, R.dimen.pause_tag_txt_width),
                    DimenUtils
                            .getDimensionPixelSize2(context, R.dimen.pause_tag_txt_height));
            this.adTagView.setBackgroundColor(Color.parseColor("#BF000000"));
            this.adTagView.setText(context.getResources().getString(R.string.ad_tag_text));
            this.adTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils
                    .getDimensionPixelSize2(context, R.dimen.pause_tag_txt_size));
            this.adTagView.setGravity(Gravity.CENTER);
            this.adTagView.setTextColor(Color.parseColor("#F1F1F1"));
            this.adTagView.setVisibility(GONE);
            this.container.addView(this.adTagView, tagParams);

            this.qrPanel = new QRPanel(context);
            FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            this.container.addView(this.qrPanel, panelParams);
            this.qrPanel.init();

            this.adHintView = new TextView(context);
            LayoutParams hintParams = new LayoutParams(
                    DimenUtils.getDimensionPixelSize2(
                            context,
                            R.dimen.dimen_224dp),
                    DimenUtils.getDimensionPixelSize2(
                            context,
                            R.dimen.dimen_36dp));

            int[] colors = new int[] {
                    Color.parseColor("#F25A5A5A"),
                    Color.parseColor("#F22C2C2C")
            };
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    colors);
            gd.setCornerRadius(90.f);
            this.adHintView.setBackgroundDrawable(gd);
            this.adHintView.setGravity(Gravity.CENTER);
            this.adHintView.setTextColor(Color.parseColor("#ffffff"));

            hintParams.addRule(RelativeLayout.ABOVE, this.container.getId());
            hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            SpannableStringBuilder span = new SpannableStringBuilder();
            String content = this.adInfoProvider.getHidePausedAdText();
            if (!StringUtil.isAllEmpty(content)) {
                content = content.trim();
                // Longer texts are cut down to their first two characters
                if (content.length() >= 3) {
                    // Trimmed again because the two kept characters may end in whitespace: "A BC"
                    // becomes "A " and then "A".
                    content = content.substring(0, 2).trim();
                }
                // The kept text is wrapped in bracket resources around the jian string and
                // coloured as one span. The hint reads an + coloured part + hide_ad.
                content = context.getResources().getString(R.string.left_bracket) + content
                        + context.getResources().getString(R.string.jian)
                        + context.getResources().getString(R.string.right_bracket);
                SpannableString orgSpan = new SpannableString(content);
                orgSpan.setSpan(new ForegroundColorSpan(0xFFFFB500), 0, content.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                span.append(context.getResources().getString(R.string.an)).append(orgSpan)
                        .append(context.getResources().getString(R.string.hide_ad));
                // The hint gets text only when the provider's text is not empty. Otherwise it
                // keeps its initial empty text and updateHintVisibility keeps it gone.
                this.adHintView.setText(span);
            }

            this.adHintView.setVisibility(GONE);
            this.addView(this.adHintView, hintParams);

            // Built after container exists, because the web view controller is given that
            // container.
            this.mWebViewController = new FrameAdWebView(container, context, ((PauseAdPresenter) presenter).getH5Listener());

            this.setupQRPanel();

            this.gifContainer = new FrameLayout(context);
            this.gifView = new GifImageView(context);
            this.gifView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.gifView.setVisibility(GONE);
            this.gifContainer.addView(this.gifView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            this.gifAdTagView = new TextView(context);
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                    DimenUtils.getDimensionPixelSize2(
                            context,
                            R.dimen.pause_tag_txt_width),
                            DimenUtils.getDimensionPixelSize2(
                            context,
                            R.dimen.pause_tag_txt_height));
            mParams.leftMargin = DimenUtils.getDimensionPixelSize2(
                    context,
                    R.dimen.pause_gif_tag_txt_leftmargin);
            mParams.topMargin = DimenUtils.getDimensionPixelSize2(
                    context,
                    R.dimen.pause_gif_tag_txt_topmargin);
            this.gifAdTagView.setBackgroundColor(Color.parseColor("#BF000000"));
            this.gifAdTagView.setText(context.getResources().getString(R.string.ad_tag_text));
            this.gifAdTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils
                    .getDimensionPixelSize2(context, R.dimen.pause_tag_txt_size));
            this.gifAdTagView.setGravity(Gravity.CENTER);
            this.gifAdTagView.setTextColor(Color.parseColor("#F1F1F1"));
            this.gifAdTagView.setVisibility(GONE);
            this.gifContainer.addView(this.gifAdTagView, mParams);

            // The gif layer is attached to the grandparent so it can cover the whole player
            if (null != this.getParent() && null != this.getParent().getParent()) {
                ((ViewGroup)this.getParent().getParent()).addView(gifContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // The view starts hidden unless switchScreen already reported full screen before init.
            if (!this.isFullScreen) {
                this.hide();
            }
        }

    }

    private void setupQRPanel() {
        this.qrPanel.setBackgroundColor(Color.parseColor("#CC222222"));
        QRLayoutParams titleParams = new QRLayoutParams();
        titleParams
                .setTextSize(ResourceHelper.getDimen(context, R.dimen.dimen_28dp))
                .setTextColor(Color.parseColor("#f8f8f8"))
                .setHeight(ResourceHelper.getDimen(context, R.dimen.dimen_30dp))
                .setWidth(ResourceHelper.getDimen(context, R.dimen.dimen_222dp))
                .setTopMargin(ResourceHelper.getDimen(context, R.dimen.dimen_14dp))
                .setLeftMargin(ResourceHelper.getDimen(context, R.dimen.dimen_11dp));
        this.qrPanel.setTitleParams(titleParams);
        QRLayoutParams qrParams = new QRLayoutParams();
        qrParams
                .setLeftMargin(ResourceHelper.getDimen(context, R.dimen.dimen_11dp))
                .setTopMargin(ResourceHelper.getDimen(context, R.dimen.dimen_73dp))
                .setWidth(ResourceHelper.getDimen(context, R.dimen.dimen_222dp))
                .setHeight(ResourceHelper.getDimen(context, R.dimen.dimen_222dp))
                .setPaddingBottom(ResourceHelper.getDimen(context, R.dimen.dimen_13dp))
                .setPaddingLeft(ResourceHelper.getDimen(context, R.dimen.dimen_13dp))
                .setPaddingRight(ResourceHelper.getDimen(context, R.dimen.dimen_13dp))
                .setPaddingTop(ResourceHelper.getDimen(context, R.dimen.dimen_13dp))
                .setBackgroundColor(Color.parseColor("#FFFFFF"));
        this.qrPanel.setQRParams(qrParams);
        QRLayoutParams desParams = new QRLayoutParams();
        desParams
                .setLeftMargin(ResourceHelper.getDimen(context, R.dimen.dimen_11dp))
                .setTopMargin(ResourceHelper.getDimen(context, R.dimen.dimen_305dp))
                .setHeight(ResourceHelper.getDimen(context, R.dimen.dimen_43dp))
                .setWidth(ResourceHelper.getDimen(context, R.dimen.dimen_211dp))
                .setTextSize(ResourceHelper.getDimen(context, R.dimen.dimen_19dp))
                .setTextColor(Color.parseColor("#b2b2b2"));
        this.qrPanel.setDescriptionParams(desParams);
        QRLayoutParams lineParams = new QRLayoutParams();
        lineParams
                .setLeftMargin(ResourceHelper.getDimen(context, R.dimen.dimen_11dp))
                .setHeight(ResourceHelper.getDimen(context, R.dimen.dimen_1dp))
                .setWidth(ResourceHelper.getDimen(context, R.dimen.dimen_222dp))
                .setTopMargin(ResourceHelper.getDimen(context, R.dimen.dimen_57dp));
        this.qrPanel.setLineParams(lineParams);
    }

    private void setTagVisibility(WrapperAdItem item) {
        if (item != null && item.isNeedAdBadge()) {
            this.adTagView.setVisibility(VISIBLE);
        } else {
            this.adTagView.setVisibility(GONE);
        }
    }

    private void setGifTagVisibility(WrapperAdItem item) {
        if (item != null && item.isNeedAdBadge()) {
            this.gifAdTagView.setVisibility(VISIBLE);
        } else {
            this.gifAdTagView.setVisibility(GONE);
        }
    }

    private void updateHintVisibility() {
        // An unset text means no hide text was configured, so the hint never appears.
        if (this.adHintView.getText() == null || this.adHintView.getText().equals("")) {
            this.adHintView.setVisibility(GONE);
            return;
        }

        this.adHintView.setVisibility(VISIBLE);
        ViewAnimUtils.fadeView(this.adHintView, 0f, 300, null);
    }

    private void setContainerVisibility(int visibility) {
        // Only VISIBLE and GONE are applied; INVISIBLE is ignored. This sets this view's
        // visibility, while showContainer and hideContainer drive the inner container.
        if (visibility == VISIBLE) {
            this.setVisibility(VISIBLE);
        } else if (visibility == GONE) {
            this.setVisibility(GONE);
        }
    }

    public FrameAdWebView getWebViewController() {
        return this.mWebViewController;
    }

    public void showPauseWeb(WrapperAdItem item) {
        LogUtils.d(this.logTag, "showPauseWeb mWebViewController = " + this.mWebViewController);
        // Only render type 4 is handled. Any other value leaves the view unchanged. item must not
        // be null.
        if (item.getRenderType() == AdTypes.AdRenderType.HTML) {
            this.setTagVisibility(item);
            this.imageView.setVisibility(GONE);
            this.qrPanel.setVisibility(GONE);
            if (null != this.mWebViewController) {
                this.mWebViewController.showWebView();
            }

            this.setContainerVisibility(VISIBLE);
            this.showContainer();

            this.updateHintVisibility();
        }
    }

    private void updateViewSize(View v, int width, int height, int leftMargin, int topMargin,
                                int rightMargin, int bottomMargin, int titleSize) {
        LogUtils.d(this.logTag, "updateViewSize:" + v);
        // The cast requires v to be a direct child of this RelativeLayout, as the hint is.
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        // The text size is applied to any TextView regardless of sign, unlike the
        // negative-means-keep rule for sizes and margins. Callers passing a TextView must give a
        // real size.
        if (v instanceof TextView) {
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        // A negative argument leaves that field unchanged, so -1 means keep.
        if (width >= 0) {
            lp.width = width;
        }
        if (height >= 0) {
            lp.height = height;
        }

        if (leftMargin >= 0) {
            lp.leftMargin = leftMargin;
        }
        if (topMargin >= 0) {
            lp.topMargin = topMargin;
        }
        if (rightMargin >= 0) {
            lp.rightMargin = rightMargin;
        }
        if (bottomMargin >= 0) {
            lp.bottomMargin = bottomMargin;
        }

        v.setLayoutParams(lp);
    }

    private void updateFrameViewSize(View v, int width, int height, int leftMargin, int topMargin,
                                     int rightMargin, int bottomMargin, int titleSize) {
        LogUtils.d(this.logTag, "updateViewSize:" + v + " w=" + width + " h=" + height);
        // The cast requires v to be a child of a FrameLayout, such as the image, tag and QR panel
        // inside container.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        if (v instanceof TextView) {
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        if (width >= 0) {
            lp.width = width;
        }
        if (height >= 0) {
            lp.height = height;
        }
        if (leftMargin >= 0) {
            lp.leftMargin = leftMargin;
        }
        if (topMargin >= 0) {
            lp.topMargin = topMargin;
        }
        if (rightMargin >= 0) {
            lp.rightMargin = rightMargin;
        }
        if (bottomMargin >= 0) {
            lp.bottomMargin = bottomMargin;
        }
        v.setLayoutParams(lp);
    }

    private void resetView() {
        // Before init the child views do not exist, so there is nothing to reset.
        if (this.hasInited) {
            this.imageView.setVisibility(GONE);
            this.imageView.setImageBitmap(null);
            this.qrPanel.setVisibility(GONE);
            this.qrPanel.clear();
            this.adTagView.setVisibility(GONE);
            this.gifAdTagView.setVisibility(GONE);
            this.gifView.setVisibility(GONE);
            this.hideContainer();

            if (null != this.mWebViewController) {
                this.mWebViewController.hide();
            }
        }
    }

    public void hide() {
        LogUtils.d(this.logTag, "hide()");
        // isShown is false when this view or any ancestor is hidden or detached. In that case only
        // the web view is hidden and the other children keep their state.
        if (!this.isShown()) {
            if (null != this.mWebViewController) {
                this.mWebViewController.hide();
            }
            return;
        }

        this.resetView();
        this.setContainerVisibility(GONE);
    }

    /**
     * The new scale is only stored here. Sizes change on the next figureZone call. Leaving full
     * screen hides the ad.
     */
    public void switchScreen(boolean isFullscreen, float scale) {
        this.currentScale = scale;
        this.isFullScreen = isFullscreen;
        if (!isFullscreen) {
            this.hide();
        }
    }

    private void resizeImage(AdPauseViewParams params) {
        this.updateFrameViewSize(this.imageView, (int) (params.getRealWidth() * this.currentScale),
                (int) (params.getRealHeight() * this.currentScale), -1, -1, -1, -1, -1);
    }

    private void resizeTag() {
        this.updateFrameViewSize(this.adTagView,
                (int) (DimenUtils.getDimensionPixelSize2(context,
                        R.dimen.pause_tag_txt_width) * this.currentScale),
                (int) (DimenUtils.getDimensionPixelSize2(context,
                        R.dimen.pause_tag_txt_height) * this.currentScale), -1, -1, -1, -1,
                (int) (DimenUtils.getDimensionPixelSize2(context,
                        R.dimen.pause_tag_txt_size) * this.currentScale));
    }

    private void resizeHint() {
        // The 10dp bottom margin is the gap between the hint and the ad box below it, and is
        // scaled like the other sizes.
        this.updateViewSize(this.adHintView,
                (int) (DimenUtils.getDimensionPixelSize2(context,
                        R.dimen.dimen_224dp) * this.currentScale),
                (int) (DimenUtils.getDimensionPixelSize2(context,
                        R.dimen.dimen_36dp) * this.currentScale), -1, -1, -1,
                (int) (DimenUtils.getDimensionPixelSize2(context,
                        R.dimen.dimen_10dp) * this.currentScale),
                (int) (DimenUtils.getDimensionPixelSize2(context,
                        R.dimen.dimen_19dp) * this.currentScale));
    }

    private void updateWebSize(AdPauseViewParams params) {
        this.mWebViewController.setWebViewSize(params.getRealHeight(), params.getRealWidth());
    }

    private void resizeQRPanel(AdPauseViewParams params) {
        // The QR panel sits to the right of the ad image: its left margin is the scaled ad width
        // and its height matches the ad. Example: real size 800x450 at scale 0.5 gives left margin
        // 400 and height 225.
        this.updateFrameViewSize(this.qrPanel,
                (int) (DimenUtils.getDimensionPixelSize2(context,
                        R.dimen.dimen_243dp) * this.currentScale),
                (int) (params.getRealHeight() * this.currentScale),
                (int) (params.getRealWidth() * this.currentScale), -1, -1, -1, -1);
    }

    private void applyZone(AdPauseViewParams params) {
        // Null params leave all sizes as they are.
        if (null != params) {
            this.resizeTag();
            this.resizeHint();
            this.updateWebSize(params);
            this.resizeImage(params);
            this.resizeQRPanel(params);
            // Runs after the panel's own layout params are set, so its inner parts scale from the
            // new size.
            this.qrPanel.resetSize(this.currentScale);
        }
    }

    public void figureZone(AdPauseViewParams params) {
        LogUtils.d(this.logTag, "figureZone(), params=" + params);
        this.applyZone(params);
    }

    public void showPauseWithQR(WrapperAdItem item, Bitmap adImg, Bitmap qrImg) {
        LogUtils.d(this.logTag, "showPauseWithQR");
        this.setTagVisibility(item);
        this.imageView.setImageBitmap(adImg);
        this.qrPanel.setBitmap(qrImg);
        // item must carry a QR item, since its title and content are read without a check.
        this.qrPanel.setTitle(item.getQRItem().getTitle());
        this.qrPanel.setDescription(item.getQRItem().getContent());
        this.imageView.setVisibility(VISIBLE);
        this.qrPanel.setVisibility(VISIBLE);

        if (null != this.mWebViewController) {
            this.mWebViewController.hide();
        }

        this.setContainerVisibility(VISIBLE);
        this.showContainer();
        this.updateHintVisibility();
    }

    public void showPauseImg(WrapperAdItem item, final Bitmap adImg) {
        LogUtils.d(this.logTag, "showPauseImg adImg=" + adImg);
        // A null bitmap leaves the current display unchanged.
        if (adImg != null) {
            this.setTagVisibility(item);
            this.imageView.setImageBitmap(adImg);
            this.imageView.setVisibility(VISIBLE);
            this.qrPanel.setVisibility(GONE);

            if (null != this.mWebViewController) {
                this.mWebViewController.hide();
            }

            this.setContainerVisibility(VISIBLE);
            this.showContainer();
            this.updateHintVisibility();
        }
    }

    public void showPauseGif(WrapperAdItem item, Bitmap adImg, final GifDrawable gif, final int overlayid, final OverlayListener listener) {
        LogUtils.d(this.logTag, "showPauseGif gifImg=" + gif);
        if (null != gif) {
            // Plays exactly once, so onAnimationEnd fires after a single loop.
            gif.setLoopCount(1);
            // After one loop the gif shrinks away and is removed
            gif.addAnimationListener(new pl.droidsonroids.gif.AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    LogUtils.d(PauseAdView.this.logTag, "showPauseGif end");
                    if(listener != null){
                        listener.onOverlayHidden(overlayid);
                    }
                    // Order matters for listeners: onOverlayHidden fires when the single loop
                    // ends, onOverlayShown only after the 300 ms shrink finishes.
                    ViewAnimUtils.scaleView(PauseAdView.this.gifView, 1.0f, defaultScale, 300L, new ViewAnimUtils.AnimationEndCallback() {
                        @Override
                        public void onEnd() {
                            if(listener != null){
                                listener.onOverlayShown(overlayid);
                            }
                            // Scale is restored to 1 so the next gif starts at full size, and the
                            // bitmap is dropped so the finished animation no longer draws.
                            PauseAdView.this.gifView.setScaleX(1.0f);
                            PauseAdView.this.gifView.setScaleY(1.0f);
                            PauseAdView.this.gifView.setImageBitmap(null);
                            PauseAdView.this.gifView.setVisibility(GONE);
                            PauseAdView.this.gifAdTagView.setVisibility(GONE);
                            if (PauseAdView.this.overlayListener != null) {
                                PauseAdView.this.overlayListener.onStop();
                            }
                        }
                    });
                }
            });

            this.setGifTagVisibility(item);
            // The gif layer lives in the grandparent, so it is raised above its siblings there to
            // cover the player.
            this.gifContainer.bringToFront();
            this.gifView.setImageDrawable(gif);
            this.gifView.setVisibility(VISIBLE);
            this.imageView.setVisibility(GONE);
            this.qrPanel.setVisibility(GONE);
            // The hint is not shown for gif ads.
            this.adHintView.setVisibility(GONE);
            this.setContainerVisibility(VISIBLE);
            this.showContainer();
        }
    }

    private void showContainer() {
        Handler handler = getHandler();
        // A null handler means the view is not attached to a window. The container then stays as
        // it was and onStart never fires. onStart is posted, so it runs on a later loop turn,
        // while hideContainer reports onStop at once.
        if (handler != null) {
            this.container.setVisibility(VISIBLE);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (PauseAdView.this.overlayListener != null) {
                        PauseAdView.this.overlayListener.onStart();
                    }
                }
            });
        }
    }

    private void hideContainer() {
        this.container.setVisibility(GONE);
        if(this.overlayListener != null){
            this.overlayListener.onStop();
        }
    }

    public void setOnOverlayVisibilityChangedListener(AdWebViewListener listener) {
        this.overlayListener = new ForwardingAdListener(listener);
    }

    public Rect getShowRect() {
        Rect containerRect = new Rect();
        LogUtils.d(this.logTag, "getShowRect mContainer = " + this.container);
        if (this.container != null && this.container.isShown()) {
            this.container.getGlobalVisibleRect(containerRect);
            if (PlayerAdUiUtils.isRectEmpty(containerRect)) {
                containerRect = this.getRectByAdParams();
            }
            // Grows the rect upward by the 36dp hint height, because the hint sits directly above
            // the container. If the gif is showing, its rect overrides this.
            containerRect.top -= (int) this.context.getResources().getDimension(R.dimen.dimen_36dp);
        }

        if (this.gifView != null && this.gifView.isShown()) {
            // A visible gif replaces any container rect computed above.
            this.gifView.getGlobalVisibleRect(containerRect);
        }

        LogUtils.d(this.logTag, "getShowRect containerRect = " + containerRect);
        return containerRect;
    }

    public Rect getNeedRect() {
        Rect containerRect = new Rect();
        LogUtils.d(this.logTag, "getShowRect mContainer = " + this.container);
        if (this.container != null) {
            containerRect = this.getRectByAdParams();
            if (!PlayerAdUiUtils.isRectEmpty(containerRect)) {
                // The hint height is added only to a non-empty rect, so missing zone params still
                // yield an empty rect.
                containerRect.bottom += (int) this.context.getResources().getDimension(R.dimen.dimen_36dp);
            }
        }

        if (this.gifView != null && this.gifView.isShown()) {
            this.gifView.getGlobalVisibleRect(containerRect);
        }

        LogUtils.d(this.logTag, "getNeedRect containerRect = " + containerRect);
        return containerRect;
    }

    private Rect getRectByAdParams() {
        AdPauseViewParams params = ((PauseAdPresenter) presenter).getAdZone();
        // Horizontally centred on the screen with its top fixed at 110dp, using the unscaled ad
        // size. Example at density 1: screen 1920, ad 800 wide with the QR panel visible gives
        // width 1043, left (1920-1043)/2 = 438 and right 1920-438 = 1482, so integer division can
        // make the rect one pixel wider. Null params give an empty rect.
        Rect containerRect = new Rect();

        if (params != null) {
            int containerHeight = params.getRealHeight();
            int containerWidth = params.getRealWidth();

            if (qrPanel.getVisibility() == VISIBLE) {
                containerWidth = (int) (containerWidth + this.context.getResources()
                        .getDimension(R.dimen.dimen_243dp));
            }

            containerRect = new Rect((DisplayUtils.getScreenWidth() - containerWidth) / 2,
                    (int) this.context.getResources().getDimension(R.dimen.dimen_110dp),
                    DisplayUtils.getScreenWidth() - (DisplayUtils.getScreenWidth() - containerWidth) / 2,
                    containerHeight + (int) this.context.getResources()
                            .getDimension(R.dimen.dimen_110dp));
        }

        return containerRect;
    }

}

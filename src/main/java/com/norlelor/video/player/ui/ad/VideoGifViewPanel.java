package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ui.IAdDisplayConfig;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/*ad show ui logic encapsulated in this class, contains initView \ show ad \  reset \ hide action*/
public class VideoGifViewPanel {
    private static final AtomicInteger idCounter = new AtomicInteger(74899);
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_GIF = 2;
    private static final int MEDIA_URL_IMG = 10000;
    private static final int MEDIA_URL_INTERACTION_IMG = 10001;
    private static final int INTERACTION_MARKET = 6;
    private static final int MSG_SHOW_BITMAP = 8;
    private static final int MSG_SHOW_GIF = 9;
    private static final int MSG_HIDE = 10;
    private static final int MSG_SET_BITMAP = 11;
    private static final int MSG_IMAGE_LOAD_FAILED = 12;
    private boolean initialized; //set once initView has run
    private GifImageView gifView; //hold image & gif show
    private TextView interactionHintView; //interaction hint TextView
    private TextView adTagView; //ad tag view
    private VideoInRelativeLayout container;
    private VideoInFrameLayout imageContainer; //hold child view (gifview and adtag) container
    private AdCloseListener panelListener; //notified when the panel is ready to show
    private AdItem adItem;
    private Bitmap bitmap;
    private GifDrawable gifDrawable;
    private Context context;
    private AdImageLoader imageLoader;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private boolean fullScreen; //isFullScreen indicator
    /**
     * Used from the loader callbacks as well as from handler-driven code, hence the concurrent
     * queue.
     */
    private final Queue<Integer> pendingTypes;
    private ForwardingAdListener interactionController; //notified on show and hide
    private AdZone viewBounds; //zone computed for the current ad
    private AdHelper placementHelper;
    /**
     * Non-null only after the interaction image has loaded. Several checks use it as the sign that
     * the interaction hint and click are available.
     */
    private Bitmap attachedBitmap; //if clickThroughUrl is image, this var hold the bitmap downloaded
    private IAdDisplayConfig adProfile; //supplies the interaction switch and action text
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the panel. That
     * thread must have a Looper.
     */
    private Handler handler = new GifViewPanelMessageHandler(this); //UI process
    private Rect displayRect = new Rect();
    private AdImageLoadListener loadListener = new AdImageLoadListener() {
        @Override
        public void onImageLoaded(String url, Bitmap bitmap, int type, int key) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "onSuccess() type = " + type);
            }

            // Loads carry adItem.hashCode() as their key (see startLoadUrl). A result for an item
            // that setAdData has since replaced fails this check and is dropped.
            if (bitmap == null || StringUtil.isAllEmpty(url) || adItem == null
                    || key != adItem.hashCode()) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "onSuccess() failed");
                }

                return;
            } else if (type == MEDIA_URL_IMG) {
                if (!StringUtil.isAllEmpty(adItem.getImageUrl()) && url.equals(adItem.getImageUrl())) {
                    Message m = Message.obtain();
                    m.what = MSG_SHOW_BITMAP;
                    m.obj = bitmap;
                    handler.sendMessage(m);
                }
            } else if (type == MEDIA_URL_INTERACTION_IMG) {
                if (adItem.getClickThroughType() == INTERACTION_MARKET
                        && !StringUtil.isAllEmpty(adItem.getClickThroughUrl())
                        && url.equals(adItem.getClickThroughUrl())) {
                    Message m = Message.obtain();
                    m.what = MSG_SET_BITMAP;
                    m.obj = bitmap;
                    handler.sendMessage(m);
                }
            }
        }

        @Override
        public void onGifLoaded(String url, GifDrawable g, int key) {
            // This callback checks no key, only the url. Only the ad image can arrive as a GIF,
            // because setAdData queues the interaction url only when its resource type is a plain
            // image.
            if (!StringUtil.isAllEmpty(url) && adItem != null &&
                    !StringUtil.isAllEmpty(adItem.getImageUrl()) && url.equals(adItem.getImageUrl())) {
                Message m = Message.obtain();
                m.what = MSG_SHOW_GIF;
                m.obj = g;
                handler.sendMessage(m);
            }
        }

        @Override
        public void onImageFailure(Exception e, int type, int key, String url) {
            if (adItem == null || key != adItem.hashCode()) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "onFailure() failed");
                }

                return;
            } else if (type == MEDIA_URL_IMG) {
                handler.sendEmptyMessage(MSG_HIDE);
                pendingTypes.clear();
            } else if (type == MEDIA_URL_INTERACTION_IMG) {
                handler.sendEmptyMessage(MSG_IMAGE_LOAD_FAILED);
            }

        }
    };
    private String logTag = "Player/VideoGifViewPannel@" + this.hashCode();

    public VideoGifViewPanel(IAdDisplayConfig mAdProfile) {
        this.pendingTypes = new ConcurrentLinkedQueue<Integer>();
        // Starts with a listener holding a null callback, so show and hide never see a null
        // controller. setInteractionCallback replaces it.
        this.interactionController = new ForwardingAdListener(null);
        this.adProfile = mAdProfile;
    }

    private void renderPendingMedia() {
        if (this.bitmap != null) {
            this.showBitmap(this.bitmap);
        } else if (this.gifDrawable != null) {
            this.showGif(this.gifDrawable);
        }
    }

    private void onAttachedBitmap(Bitmap attached) {
        this.attachedBitmap = attached;
        if (this.bitmap != null) {
            this.showBitmap(this.bitmap);
        } else {
            if (this.gifDrawable != null) {
                this.showGif(this.gifDrawable);
            }

        }
    }

    private void onGifReady(GifDrawable g) {
        this.gifDrawable = g;
        // Same deferral as applyBitmap. The GIF is held in gifDrawable and drawn only once the
        // interaction image has loaded or failed.
        if (this.pendingTypes.contains(Integer.valueOf(MEDIA_URL_INTERACTION_IMG))) {
            this.loadPendingMedia();
        } else {
            this.showGif(this.gifDrawable);
        }
    }

    private void applyBitmap(Bitmap b) {
        this.bitmap = b;
        // When the interaction image is still queued, the ad image is only stored and the
        // interaction image is loaded next. The ad image is drawn later by onAttachedBitmap or
        // renderPendingMedia, so the hint decision sees the final attachedBitmap.
        if (this.adItem != null && this.pendingTypes.contains(Integer.valueOf(MEDIA_URL_INTERACTION_IMG))) {
            this.loadPendingMedia();
        } else {
            this.showBitmap(this.bitmap);
        }
    }

    public void initView(Context c, ViewGroup parent) {
        // Runs once. Later calls with another context or parent are ignored.
        if (!this.initialized) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "initView()");
            }

            this.initialized = true;
            this.context = c;
            this.container = new VideoInRelativeLayout(c);
            parent.addView(this.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.imageContainer = new VideoInFrameLayout(c);
            FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each instance gets a distinct id so that the hint's BELOW rule can point at this
            // container.
            this.imageContainer.setId(idCounter.getAndIncrement());
            p1.gravity = Gravity.CENTER_HORIZONTAL;
            this.container.addView(this.imageContainer, p1);
            this.gifView = new GifImageView(c);
            this.imageContainer.addView(this.gifView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.gifView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.adTagView = new TextView(this.context);
            this.adTagView.setTextColor(Color.parseColor("#F1F1F1"));
            this.adTagView.setGravity(Gravity.CENTER);
            this.adTagView.setBackgroundColor(Color.parseColor("#BF000000"));
            this.adTagView.setText(c.getResources().getString(R.string.ad_tag_text));
            this.adTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) c.getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
            this.adTagView.setVisibility(View.GONE);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(c.getResources().getDimensionPixelSize(R.dimen.dimen_33dp), c.getResources().getDimensionPixelSize(R.dimen.dimen_16dp));
            p.gravity = Gravity.LEFT | Gravity.BOTTOM;
            this.imageContainer.addView(this.adTagView, p);
            this.interactionHintView = new TextView(this.context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(c.getResources().getDimensionPixelSize(R.dimen.dimen_156dp), c.getResources().getDimensionPixelSize(R.dimen.dimen_33dp));
            lp.topMargin = c.getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
            lp.addRule(RelativeLayout.BELOW, this.imageContainer.getId());
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.container.addView(this.interactionHintView, lp);
            this.interactionHintView.setText(this.buildActionText());
            this.interactionHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) c.getResources().getDimensionPixelSize(R.dimen.dimen_16dp));
            this.interactionHintView.setGravity(Gravity.CENTER);
            GradientDrawable solidGD = new GradientDrawable();
            solidGD.setColor(Color.parseColor("#99000000"));
            solidGD.setCornerRadius(90.0F);
            this.interactionHintView.setBackgroundDrawable(solidGD);
            this.interactionHintView.setVisibility(View.GONE);
            this.imageLoader = new AdImageLoader();
            this.imageLoader.setImgLoadListener(this.loadListener);
            this.container.setVisibility(View.GONE);
            this.placementHelper = new AdHelper(c);
        }

    }

    public void setAdData(AdItem adItem) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "setAdData( item = " + adItem + ")");
        }

        // Cleared first so no queued load from the previous item runs against this one. The ad
        // image is queued ahead of the interaction image, and loadPendingMedia takes them in that
        // order.
        this.pendingTypes.clear();
        this.adItem = adItem;
        if (this.adItem != null && this.adItem.getType() == 9) {
            this.adItem.setDuration(2147483);
        }

        int adType = this.adItem.getClickThroughType();
        if (!StringUtil.isAllEmpty(getAdImageUrl())) {
            this.pendingTypes.add(MEDIA_URL_IMG);
            if (this.isImageUrl(getAdClickUrl()) && this.isInteractionSupported(adType)) {
                this.pendingTypes.add(MEDIA_URL_INTERACTION_IMG);
            }

            this.loadPendingMedia();
        }

    }

    private boolean isImageUrl(String url) {
        boolean isImage = false;
        if (!StringUtil.isAllEmpty(url)) {
            int type = this.placementHelper.getResourceType(url);
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "checkUrl( type = " + type + ")");
            }

            isImage = type == TYPE_IMAGE;
        }

        return isImage;
    }

    private String getAdImageUrl() {
        return this.adItem != null ? this.adItem.getImageUrl() : "";
    }

    private String getAdClickUrl() {
        return this.adItem != null ? this.adItem.getClickThroughUrl() : "";
    }

    private boolean isInteractionSupported(int adType) {
        boolean interactionSupported = false;
        if (adType == INTERACTION_MARKET) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "checkSupportInteraction mAdProfile "
                        + (this.adProfile == null ? this.adProfile : this.adProfile.isEnableShow()));
            }

            // A null profile counts as enabled. Only the market click-through type can ever be
            // interactive.
            interactionSupported = this.adProfile == null || this.adProfile.isEnableShow();
        }

        return interactionSupported;
    }

    // loads the next queued url: the ad image first, then the interaction image
    private void loadPendingMedia() {
        if (this.pendingTypes.contains(Integer.valueOf(MEDIA_URL_IMG))) {
            this.startLoadUrl(this.getAdImageUrl(), MEDIA_URL_IMG);
            if (this.adItem != null) {
                AdManager.getInstance().sendAdPingback(this.adItem.getType(),
                        this.adItem.getId(), this.adItem.getImageUrl(), 1);
            }

            this.pendingTypes.remove(Integer.valueOf(MEDIA_URL_IMG));
        } else if (this.pendingTypes.contains(Integer.valueOf(MEDIA_URL_INTERACTION_IMG))) {
            this.startLoadUrl(this.getAdClickUrl(), MEDIA_URL_INTERACTION_IMG);
            this.pendingTypes.remove(Integer.valueOf(MEDIA_URL_INTERACTION_IMG));
        }

    }

    private void startLoadUrl(String url, int mediaType) {
        int type = this.placementHelper.getResourceType(url);
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "startLoadUrl type = " + type);
        }

        // Resource types other than GIF and image start no load, so nothing arrives for that url.
        if (type == TYPE_GIF) {
            this.imageLoader.loadGif(url, mediaType, this.adItem.hashCode());
        } else if (type == TYPE_IMAGE) {
            this.imageLoader.loadImage(url, mediaType, this.adItem.hashCode());
        }

    }

    public void show() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "show()");
        }

        this.container.setVisibility(View.VISIBLE);
        if (this.interactionController != null) {
            this.interactionController.onStart();
        }

    }

    public void hide() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "hide()");
        }

        this.container.setVisibility(View.GONE);
        if (this.interactionController != null) {
            this.interactionController.onStop();
        }

    }

    /**
     * Clears the loaded media, so a later renderPendingMedia or onAttachedBitmap draws nothing.
     * adItem is kept.
     */
    public void reset() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "reset()");
        }

        if (this.initialized) {
            this.placementHelper.clearZone();
            this.handler.removeMessages(MSG_SHOW_BITMAP);
            this.handler.removeMessages(MSG_SHOW_GIF);
            this.handler.removeMessages(MSG_HIDE);
            this.handler.removeMessages(MSG_IMAGE_LOAD_FAILED);
            this.handler.removeMessages(MSG_SET_BITMAP);
            this.container.setVisibility(View.GONE);
            this.adTagView.setVisibility(View.GONE);
            this.gifView.setImageBitmap(null);
            this.gifView.setVisibility(View.GONE);
            this.interactionHintView.setVisibility(View.GONE);
            this.bitmap = null;
            this.attachedBitmap = null;
            this.gifDrawable = null;
            this.pendingTypes.clear();
            this.viewBounds = null;
        }

    }

    public void setScale(float sx, float sy) {
        this.scaleX = sx;
        this.scaleY = sy;
        // Re-layout happens only once a drawable has been shown and viewBounds computed. Otherwise
        // the new scale takes effect on the next show.
        if (this.initialized && this.container != null && this.placementHelper != null && this.adItem != null) {
            if (this.viewBounds != null) {
                this.adjustViewSize(this.viewBounds);
                this.updateAdBadge();
                this.updateInteractionHint();
            }

        }
    }

    public boolean clickInteractionAd() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "clickInteractionAd()");
        }

        // True only when the interaction image has loaded and both the container and the hint are
        // on screen.
        boolean clickable = this.attachedBitmap != null && this.container.isShown()
                && this.interactionHintView != null && this.interactionHintView.isShown();
        if (!clickable && LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "clickInteractionAd() return false");
        }

        return clickable;
    }

    public Bitmap getAttachedBitmap() {
        return this.attachedBitmap;
    }

    public void setVideoInListener(AdCloseListener videoInListener) {
        this.panelListener = videoInListener;
    }

    private void showDrawable(Drawable drawable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "setDrawable mGifView = " + this.gifView + ", mAdItem = " + this.adItem);
        }

        // Nothing is drawn without a gifView or an ad item. The listener is called only after the
        // drawable is in place, sized and decorated.
        if (this.gifView != null && this.adItem != null) {
            AdZone zone = this.computeViewBounds();
            if (zone == null) {
                return;
            }

            this.adjustViewSize(zone);
            this.gifView.setImageDrawable(drawable);
            this.gifView.setVisibility(View.VISIBLE);
            this.updateAdBadge();
            this.updateInteractionHint();
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "ready to show( mAdVideoInPanelListener = " + this.panelListener);
            }

            if (this.panelListener != null) {
                this.panelListener.onClose();
            }
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "setDrawable drawable = " + drawable);
        }

    }

    private AdZone computeViewBounds() {
        if (this.placementHelper != null && this.adItem != null) {
            // Stored so that setScale can re-layout with the same zone.
            this.viewBounds = this.placementHelper.figureAdMaxZone(this.adItem.getImageMaxWidthScale(),
                    this.adItem.getImageMaxHeightScale(), this.adItem.getImageXScale(),
                    this.adItem.getImageYScale(), this.adItem.getImageWidth(),
                    this.adItem.getImageHeight());
            return this.viewBounds;
        } else {
            return null;
        }
    }

    private void adjustViewSize(AdZone zone) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "adjustViewSize()");
        }
        // The container's params are cast to FrameLayout.LayoutParams. This only holds when the
        // parent passed to initView is a FrameLayout, which converts the generic params given in
        // initView.
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) this.container.getLayoutParams();
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) this.gifView.getLayoutParams();
        float width, height;

        // With the hint shown, the container is widened to at least the hint's 156dp and grows by
        // 46dp to fit the hint row below the image. For example, a zone of 120x90 at 1px per dp
        // with scale 1.5 gives a container of 234x204.
        if (this.isInteractionEnabled()) {
            if (Math.round(zone.getWidth()) < this.context.getResources().getDimensionPixelSize(R.dimen.dimen_156dp)) {
                width = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_156dp);
            } else {
                width = zone.getWidth();
            }

            height = zone.getHeight() + this.context.getResources().getDimensionPixelSize(R.dimen.dimen_46dp);
        } else {
            width = zone.getWidth();
            height = zone.getHeight();
        }

        // Margins and sizes are zone values times the current scale. For example, marginLeft 100
        // at scaleX 1.5 gives 150, so displayRect.left is 150 and displayRect.right is 150 + 234 =
        // 384.
        lp1.topMargin = Math.round(zone.getMarginTop() * this.scaleY);
        lp1.leftMargin = Math.round(zone.getMarginLeft() * this.scaleX);
        lp2.width = Math.round(zone.getWidth() * this.scaleX);
        lp2.height = Math.round(zone.getHeight() * this.scaleY);
        this.imageContainer.setDimension(Math.round(zone.getWidth() * this.scaleX), Math.round(zone.getHeight() * this.scaleY));
        this.container.setDimension(Math.round(width * this.scaleX), Math.round(height * this.scaleY));
        this.container.setLayoutParams(lp1);
        this.displayRect = new Rect(lp1.leftMargin, lp1.topMargin,
                Math.round(width * this.scaleX) + lp1.leftMargin, lp1.topMargin + Math.round(height * this.scaleY));
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "adjustViewSize() mDisplayRect =" + this.displayRect);
        }

        this.gifView.setLayoutParams(lp2);
    }

    private void updateAdBadge() {
        if (this.adItem != null && this.adTagView != null) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) this.adTagView.getLayoutParams();
            p.width = (int) (this.context.getResources().getDimensionPixelSize(R.dimen.dimen_33dp) * this.scaleX);
            p.height = (int) (this.context.getResources().getDimensionPixelSize(R.dimen.dimen_16dp) * this.scaleX);
            this.adTagView.setLayoutParams(p);
            this.adTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.context.getResources().getDimensionPixelSize(R.dimen.dimen_10dp) * this.scaleX);
            if (this.adItem.isNeedAdBadge()) {
                this.adTagView.setVisibility(View.VISIBLE);
            } else {
                this.adTagView.setVisibility(View.GONE);
            }

        }
    }

    private void updateInteractionHint() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "updateInteractionHint mIsFullScreen =" + this.fullScreen);
        }

        // The hint appears only in full screen and only after the interaction image has loaded.
        if (this.isInteractionEnabled() && this.fullScreen) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.interactionHintView.getLayoutParams();
            p.height = (int) (this.context.getResources().getDimensionPixelSize(R.dimen.dimen_33dp) * this.scaleX);
            p.topMargin = (int) (this.context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp) * this.scaleX);
            p.width = (int) (this.context.getResources().getDimensionPixelSize(R.dimen.dimen_156dp) * this.scaleX);
            this.interactionHintView.setLayoutParams(p);
            this.interactionHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.context.getResources().getDimensionPixelSize(R.dimen.dimen_16dp) * this.scaleX);
            this.interactionHintView.setVisibility(View.VISIBLE);
        } else {
            this.interactionHintView.setVisibility(View.GONE);
        }

    }

    private boolean isInteractionEnabled() {
        boolean enabled = false;
        if (this.adItem == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "isEnableShowInteractionHint() mAdItem=" + this.adItem);
            }
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "isEnableShowInteractionHint() getClickThroughType="
                        + this.adItem.getClickThroughType() + " mAttachedBitmap:" + this.attachedBitmap
                        + " throughUrl:" + this.adItem.getClickThroughUrl());
            }

            if (this.interactionHintView != null && this.adItem.getClickThroughType() == INTERACTION_MARKET
                    && this.attachedBitmap != null) {
                enabled = true;
            }
        }

        return enabled;
    }

    private SpannableStringBuilder buildActionText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String s = (this.adProfile != null) ? this.adProfile.getCommonActionText() : "";
        String realText = "";
        if (StringUtil.isAllEmpty(s)) {
            s = "OK";
        }

        if (!StringUtil.isAllEmpty(s)) {
            s = s.trim();
            // Texts of three or more characters are cut to their first two, then trimmed. For
            // example, "Download" becomes "Do", while "OK" stays "OK". An empty text or a null
            // profile falls back to "OK".
            if (s.length() >= 3) {
                realText = s.substring(0, 2).trim();
            } else {
                realText = s;
            }

            // The spans assume the R.string.an resource has at least one character and
            // R.string.surprise at least three. Shorter strings make setSpan throw.
            SpannableString sa = new SpannableString(this.context.getResources().getString(R.string.an));
            sa.setSpan(new ForegroundColorSpan(-5066062), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String tmp = (new StringBuilder())
                    .append(this.context.getResources().getString(R.string.left_bracket)).append(realText)
                    .append(this.context.getResources().getString(R.string.jian)).append(this.context.getResources().getString(R.string.right_bracket))
                    .toString();
            SpannableString saLimitAction = new SpannableString(tmp);
            saLimitAction.setSpan(new ForegroundColorSpan(-19456), 0, tmp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString saEnd = new SpannableString(this.context.getResources().getString(R.string.surprise));
            saEnd.setSpan(new ForegroundColorSpan(-5066062), 0, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(sa).append(saLimitAction).append(saEnd);
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "initActionTxt() builder=" + builder.toString());
        }

        return builder;
    }

    private void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.showDrawable(new BitmapDrawable(bitmap));
        }

        if (this.adItem != null) {
            AdManager.getInstance().sendAdPingback(this.adItem.getType(), this.adItem.getId(),
                    this.adItem.getImageUrl(), 2);
        }

    }

    private void showGif(GifDrawable g) {
        if (g != null) {
            this.showDrawable(g);
        }

        if (this.adItem != null) {
            AdManager.getInstance().sendAdPingback(this.adItem.getType(), this.adItem.getId(),
                    this.adItem.getImageUrl(), 2);
        }

    }

    private void dismissWithPingback() {
        this.hide();
        if (this.adItem != null) {
            AdManager.getInstance().sendAdPingback(this.adItem.getType(), this.adItem.getId(),
                    this.adItem.getImageUrl(), 5);
        }

    }

    /**
     * Hides only an ad that has its interaction image, and unlike dismissWithPingback it sends no
     * pingback.
     */
    public void hideIfInteractive() {
        if (this.adItem != null && this.adItem.getClickThroughType() == INTERACTION_MARKET
                && this.attachedBitmap != null) {
            this.hide();
        }

    }

    public void setInteractionCallback(AdWebViewListener cb) {
        this.interactionController = new ForwardingAdListener(cb);
    }

    public void setFullScreen(boolean isFullScreen) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "switchScreen isFullScreen = " + isFullScreen);
        }

        this.fullScreen = isFullScreen;
        this.updateInteractionHint();
    }

    /**
     * This reflects only the container's visibility, not whether a drawable has been drawn.
     */
    public boolean isShowing() {
        return this.container != null && this.container.getVisibility() == View.VISIBLE;
    }

    /**
     * With no ad item this returns an empty Rect. Otherwise it returns the panel's own displayRect
     * instance, not a copy.
     */
    public Rect getShowRect() {
        Rect rect = new Rect();
        if (this.adItem != null) {
            rect = this.displayRect;
        }

        LogUtils.d(this.logTag, "getShowRect() rect = " + rect);
        return rect;
    }

    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "release()");
        }

        // Drops every pending message, including MSG_SET_BITMAP, and detaches the loader
        // listeners. No further loader result reaches this panel.
        this.handler.removeCallbacksAndMessages(null);
        this.loadListener = null;
        if (this.placementHelper != null) {
            this.placementHelper.setImgLoadListener(null);
        }

        if (this.imageLoader != null) {
            this.imageLoader.setImgLoadListener(null);
        }

    }

    /**
     * Holds the panel weakly so queued messages don't keep it alive. Messages that arrive after
     * the panel is collected are ignored.
     */
    static class GifViewPanelMessageHandler extends Handler {
        WeakReference<VideoGifViewPanel> panelRef;

        public GifViewPanelMessageHandler(VideoGifViewPanel panel) {
            this.panelRef = new WeakReference<VideoGifViewPanel>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoGifViewPanel panel = this.panelRef.get();
            if (LogUtils.mIsDebug) {

                LogUtils.d("Player/VideoGifViewPannel MyHandler",
                        "handleMessage msg.what " + msg.what + " \uff0cpanel = " + panel);
            }

            if (panel != null) {
                switch (msg.what) {
                    case VideoGifViewPanel.MSG_HIDE:
                        panel.dismissWithPingback();
                        break;
                    case VideoGifViewPanel.MSG_SHOW_BITMAP:
                        panel.applyBitmap((Bitmap) msg.obj);
                        break;
                    case VideoGifViewPanel.MSG_SHOW_GIF:
                        panel.onGifReady((GifDrawable) msg.obj);
                        break;
                    case VideoGifViewPanel.MSG_SET_BITMAP:
                        panel.onAttachedBitmap((Bitmap) msg.obj);
                        break;
                    case VideoGifViewPanel.MSG_IMAGE_LOAD_FAILED:
                        panel.renderPendingMedia();
                }
            }

        }
    }
}

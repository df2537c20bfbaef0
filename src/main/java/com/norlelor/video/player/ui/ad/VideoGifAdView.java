package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ads.AdOverlayPresenter;
import com.norlelor.video.player.ads.CommonAdPresenter;
import com.norlelor.video.player.ui.IAdDisplayConfig;
import com.norlelor.video.player.ui.ad.wholeconner.WholeConnerAdPresenter;

/**
 * Hosts a gif overlay ad. The panel is created lazily on the first setData, so screen mode, scale
 * and listeners set earlier are stored and applied then.
 */
public class VideoGifAdView extends FrameLayout {
    private Context context;
    private AdOverlayPresenter presenter;
    private VideoGifViewPanel overlayPresenter;
    private IAdDisplayConfig panel;

    private float widthRatio = 1;
    private float heightRatio = 1;
    private boolean fullscreen;
    private boolean initialized;

    private AdCloseListener panelListener;
    private AdWebViewListener overlayListener;

    public VideoGifAdView(Context context, IMediaPlayer player, IAdDisplayConfig panel, int adsType) {
        super(context);
        this.panel = panel;
        this.context = context;
        // Type 9 selects the whole-corner presenter; every other type uses the common one.
        if (adsType == 9) {
            presenter = new WholeConnerAdPresenter(this, player, adsType);
        } else {
            presenter = new CommonAdPresenter(this, player, adsType);
        }
    }

    public void switchScreen(boolean isFullScreen, float mRatio) {
        float screenWidthRatio = 0;
        float screenHeightRatio = 0;
        if(!isFullScreen) {
            // These are exact float matches. 0.72 maps to a non-uniform 0.506 × 0.658 scale and
            // 0.54 to 0.445 on both axes. Any other small-window ratio is used as given, and
            // fullscreen is always 1.
            if(mRatio == 0.72f) {
                screenWidthRatio = 0.506f;
                screenHeightRatio = 0.658f;
            }else if(mRatio == 0.54f){
                screenWidthRatio = screenHeightRatio = 0.445f;
            }else {
                screenWidthRatio = screenHeightRatio = mRatio;
            }
        } else {
            screenWidthRatio = screenHeightRatio = 1;
        }

        widthRatio = screenWidthRatio;
        heightRatio = screenHeightRatio;
        fullscreen = isFullScreen;
        if (overlayPresenter != null) {
            overlayPresenter.setFullScreen(isFullScreen);
            overlayPresenter.setScale(screenWidthRatio,screenHeightRatio);
        }
    }

    public AdOverlayPresenter getPresenter() {
        return presenter;
    }

    public void setData(AdItem item) {
        if(!initialized) {
            initialized = true;
            overlayPresenter = new VideoGifViewPanel(panel);
            overlayPresenter.initView(context, this);
            // The panel listener is applied only here, so setAdVideoInPanelListener must be called
            // before the first setData.
            overlayPresenter.setVideoInListener(panelListener);
            overlayPresenter.setFullScreen(fullscreen);
            overlayPresenter.setScale(widthRatio, heightRatio);
            // The overlay listener is also re-applied by its own setter, so it may be set before
            // or after this point.
            applyOverlayListener();
        }
        overlayPresenter.setAdData(item);
    }

    public void hide() {
        LogUtils.d("Player/ads/WholeConnerAdView", "hide()");
        if (overlayPresenter != null) {
            overlayPresenter.hide();
        }
    }

    public void show() {
        LogUtils.d("Player/ads/WholeConnerAdView", "show()");
        if (overlayPresenter != null) {
            overlayPresenter.show();
        }
    }

    public boolean canShowInteractionAd() {
        return (overlayPresenter != null) ? overlayPresenter.clickInteractionAd() : false;
    }

    public Bitmap getClickThroughBitmap() {
        return (overlayPresenter != null) ? overlayPresenter.getAttachedBitmap() : null;
    }

    public void hideInteractionCommon() {
        if (overlayPresenter != null) {
            overlayPresenter.hideIfInteractive();
        }
    }

    public Rect getShowRect() {
        // Returns an empty rect while the overlay is hidden. getNeedRect below returns the panel's
        // rect whether or not it is shown.
        return (overlayPresenter != null && isOverlayShown()) ? overlayPresenter.getShowRect()
                : new Rect();
    }

    public Rect getNeedRect() {
        return (overlayPresenter != null) ? overlayPresenter.getShowRect() : new Rect();
    }

    public boolean isOverlayShown() {
        return (overlayPresenter != null) ? overlayPresenter.isShowing() : false;
    }

    public void setAdVideoInPanelListener(AdCloseListener listener) {
        panelListener = listener;
    }

    private void applyOverlayListener() {
        if (overlayPresenter != null) {
            overlayPresenter.setInteractionCallback(overlayListener);
        }
    }

    public void setOnOverlayVisibilityChangedListener(AdWebViewListener listener) {
        com.norlelor.sdk.player.utils.LogUtils.d("Player/ads/WholeConnerAdView", "setOnOverlayVisibilityChangedListener()");
        overlayListener = listener;
        applyOverlayListener();
    }

    public void reset() {
        if (overlayPresenter != null) {
            overlayPresenter.reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (overlayPresenter != null) {
            overlayPresenter.release();
        }
    }
}

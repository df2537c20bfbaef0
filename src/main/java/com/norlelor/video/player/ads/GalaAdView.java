package com.norlelor.video.player.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.Tip.ToastManager;
import com.norlelor.video.player.ui.ad.AdContextHolder;
import com.norlelor.video.player.ui.ad.PlayerAdUiUtils;
import com.norlelor.video.player.ui.ad.VideoGifAdView;
import com.norlelor.video.player.ui.ad.WebViewParams;
import com.norlelor.video.player.ui.ad.wholeconner.WholeConnerAd;
import com.norlelor.video.player.ui.IAdDisplayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks the ad layers as full-size children of one FrameLayout. The order of addView in initViews
 * is the drawing order, so later layers are drawn above earlier ones.
 */
public class GalaAdView extends FrameLayout {
    private static String TAG;
    private PasterAdView pasterView;
    private PauseAdView pauseView;
    private VideoGifAdView fullGifView;
    private VideoGifAdView overlayGifView;
    private AdScaleListener screenChangeListener;
    private AdContextHolder wholeAdBuilder;
    private VideoGifAdView bottomGifView;
    private AdItem currentAdItem;
    private Context context;
    private IAdDisplayConfig adHost;
    private GalaAdPresenter presenter;

    public GalaAdView(Context context) {
        super(context);
        this.context = context;
        TAG = "GalaAdView@" + hashCode();
    }

    public GalaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TAG = "GalaAdView@" + hashCode();
    }

    public GalaAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TAG = "GalaAdView@" + hashCode();
    }

    /**
     * Only this constructor creates the presenter and the child views. The other constructors
     * leave them null, which is why the delegating methods below check each view for null.
     */
    public GalaAdView(IAdDisplayConfig iAdDisplayConfig, Context c, IMediaPlayer iMediaPlayer) {
        this(c);
        this.context = c;
        this.adHost = iAdDisplayConfig;
        presenter = new GalaAdPresenter(this);
        initViews(iMediaPlayer);
    }

    public void setScreenChangeListener(AdScaleListener adScaleListener) {
        this.screenChangeListener = adScaleListener;
    }

    /**
     * Every layer and the listener get the same ratio. Full screen always forces 1.0. In windowed
     * mode, -1 means the ratio is worked out from the parent. Toasts are allowed only while full
     * screen.
     */
    public void switchScreen(boolean isFullScreen, float zoomRatio) {
        LogUtils.d(TAG, "switchScreen(" + isFullScreen + ")");
        ToastManager.getInstance().setCanShow(isFullScreen);
        if (isFullScreen) {
            zoomRatio = 1.0f;
        } else if (zoomRatio == -1) {
            // This needs the view to be attached to a ViewGroup parent whenever -1 is passed in
            // windowed mode.
            zoomRatio = PlayerAdUiUtils.getZoomRatio(context, (ViewGroup) getParent());
        }
        if (pasterView != null) {
            pasterView.switchScreen(isFullScreen, zoomRatio);
        }
        if (bottomGifView != null) {
            bottomGifView.switchScreen(isFullScreen, zoomRatio);
        }
        if (overlayGifView != null) {
            overlayGifView.switchScreen(isFullScreen, zoomRatio);
        }
        if (pauseView != null) {
            pauseView.switchScreen(isFullScreen, zoomRatio);
        }
        if (fullGifView != null) {
            fullGifView.switchScreen(isFullScreen, zoomRatio);
        }
        if (screenChangeListener != null) {
            screenChangeListener.onScaleChanged(isFullScreen, zoomRatio);
        }
    }

    /**
     * The presenter is cleared first so that components from an earlier build are not kept.
     * Creation order sets the stacking: full gif at the bottom, then the overlay gif, the paster,
     * the bottom gif, and the pause view on top. Each cast assumes the concrete presenter type its
     * view returns.
     */
    private void initViews(IMediaPlayer iMediaPlayer) {
        presenter.clearComponents();
        wholeAdBuilder = new AdContextHolder(context);
        fullGifView = new VideoGifAdView(context, iMediaPlayer, adHost, 9);
        // Every layer matches the parent in both width and height, so it covers the whole ad area.
        LayoutParams vgLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(fullGifView, vgLp);
        presenter.setCornerContainer((WholeConnerAd) fullGifView.getPresenter());

        overlayGifView = new VideoGifAdView(context, iMediaPlayer, adHost, 7);
        LayoutParams olLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(overlayGifView, olLP);
        presenter.setCommonOverlay((CommonAdPresenter) overlayGifView.getPresenter());

        pasterView = new PasterAdView(context, adHost, iMediaPlayer);
        LayoutParams pLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(pasterView, pLp);
        presenter.addComponent(pasterView.getPresenter());

        bottomGifView = new VideoGifAdView(context, iMediaPlayer, adHost, 5);
        LayoutParams olLPb = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(bottomGifView, olLPb);
        presenter.setUpperOverlay((CommonAdPresenter) bottomGifView.getPresenter());

        pauseView = new PauseAdView(context, iMediaPlayer, adHost);
        LayoutParams pauseLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(pauseView, pauseLp);
        presenter.setPauseOverlay((PauseAdPresenter) pauseView.getPresenter());
    }

    public AdOverlayPresenter getPresenter() {
        return presenter;
    }

    /**
     * Returns the same presenter object as getPresenter, exposed through the controller interface.
     */
    public IAdController getAdControl() {
        return presenter;
    }

    /**
     * This only forgets the current item. No child view is hidden here.
     */
    public void hideAll() {
        LogUtils.d(TAG, "hideAll()");
        currentAdItem = null;
    }

    public PauseAdView getPauseAdView() {
        return pauseView;
    }

    public PasterAdView getPasterAdView() {
        return pasterView;
    }

    public void setWebViewParams(WebViewParams webViewParams) {
        if (pasterView != null) {
            pasterView.setWebViewParams(webViewParams);
        }
    }

    /**
     * Codes are added in a fixed order: the pause code, then the jump code, then at most one
     * paster code. With no paster view, only the pause code can be present.
     */
    public List<Integer> getShownAdType() {
        List<Integer> result = new ArrayList<>();
        if (pauseView != null && pauseView.isShown()) {
            result.add(6);
        }
        if (pasterView == null) {
            return result;
        }
        int jumpState = pasterView.getJumpImgShow();
        // Jump states 100, 101 and 102 are all reported as the single code 100.
        if (jumpState == 101 || jumpState == 102 || jumpState == 100) {
            result.add(100);
        }
        AdItem pstd = pasterView.getAdItem();
        if (pstd == null) {
            LogUtils.d(TAG, "pastAd is NULL");
        } else if (pstd.getType() == 10) {
            result.add(10);
        } else if (pstd.getAdDeliverType() == AdTypes.AdDeliverType.ORIGINAL_ROLL) {
            LogUtils.d(TAG, "isOriginalAdPlaying() pastAd:" + pstd);
            result.add(1001);
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when there is no paster view. Otherwise the list holds
     * exactly one entry.
     */
    public List<Integer> getShowThroughState() {
        if (pasterView == null) {
            return null;
        }
        List<Integer> result = new ArrayList<>();
        result.add(pasterView.getJumpImgState());
        return result;
    }

    public List<Integer> getShowThroughType() {
        if (pasterView == null) {
            return null;
        }
        List<Integer> result = new ArrayList<>();
        result.add(pasterView.getJumpImgShow());
        return result;
    }

    public void setOnAdOverlayInfoListener(AdCommandHandler handler) {
        if (pasterView != null) {
            pasterView.setOnAdOverlayInfoListener(handler);
        }
    }

    /**
     * Set right click hint margin proportion
     */
    public void setRightClickHintMarginProportion(float marginLeftProportion, float marginTopProportion) {
        LogUtils.d(TAG, "setRightClickHintMarginProportion, marginLeft=" + marginLeftProportion + ", marginTop=" + marginTopProportion);
        if (pasterView != null) {
            pasterView.setRightClickHintMarginProportion(marginLeftProportion, marginTopProportion);
        }
    }

    public void setRightClickHintVisible(boolean visible) {
        LogUtils.d(TAG, "setRightClickHintVisible, visible=" + visible);
        if (pasterView != null) {
            pasterView.setRightClickHintVisible(visible);
        }
    }

    public void setVideoRatio(int ratio) {
        if (pasterView != null) {
            pasterView.setVideoRatio(ratio);
        }
    }
}

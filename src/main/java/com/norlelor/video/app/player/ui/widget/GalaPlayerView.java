package com.norlelor.video.app.player.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.video.app.player.common.PlayerConfigs;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.widget.views.LoadingView;
import com.norlelor.video.app.player.utils.PlayerPingbackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.share.player.ui.widget.AutoMarqueeTextView;
import com.norlelor.video.share.player.ui.widget.BufferingView;
import com.gitvfoxconn.video.R;

/**
 * The root view in the player.
 */
public class GalaPlayerView extends FrameLayout {

    /**
     * Every field below is filled by init(), which all constructors call, so the video view exists
     * as soon as construction returns.
     */
    private Context context;
    private MovieVideoView videoView;
    private BufferingView bufferView;
    private View menuPanelView;
    private View titleView;
    private boolean useSurfaceView = false;
    
    private LoadingView loadingView;
	private Bundle playerBundle;
	
    private boolean attachedToPlayer;

    private boolean videoRatioEnabled;

	public boolean isAttachedToGalaVideoPlayer() {
		return attachedToPlayer;
	}

	public void setAttachedToGalaVideoPlayer() {
		this.attachedToPlayer = true;
	}

	/**
	 * @see #init(Context, boolean, Bundle, boolean)
	 */
	public GalaPlayerView(Context context, boolean surfaceView, Bundle playerBundle, boolean useVideoRatio) {
		super(context);
		init(context, surfaceView, playerBundle, useVideoRatio);
	}

	/**
	 * @see #init(Context, boolean, Bundle, boolean)
	 */
	public GalaPlayerView(Context context, AttributeSet attrs, boolean surfaceView, Bundle playerBundle, boolean useVideoRatio) {
		super(context, attrs);
		init(context, surfaceView, playerBundle, useVideoRatio);
	}

	/**
	 * @see #init(Context, boolean, Bundle, boolean)
	 */
	public GalaPlayerView(Context context, AttributeSet attrs, int defStyle, boolean surfaceView, Bundle playerBundle, boolean useVideoRatio) {
		super(context, attrs, defStyle);
		init(context, surfaceView, playerBundle, useVideoRatio);
	}

    private void createVideoView(Bundle playerBundle, boolean useVideoRatio) {
        videoView = new MovieVideoView(context, useSurfaceView, useVideoRatio);
        PlayerPingbackUtils.putPlayWindowInfo(videoView.getVideoSurfaceView(), playerBundle);
        videoView.getRealVideoView().setId(R.id.movie_video_view);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The tag and the index handed to ViewPositionManager both use position 0 for the video
        // surface.
        videoView.getRealVideoView().setTag(ViewPositionManager.POSITION_TAG, 0);
        // The video view is the first child. Views added later by the lazy getters draw above it
        // in FrameLayout order.
        addView(videoView.getRealVideoView(), ViewPositionManager.getPosition(this, 0), layoutParams);

        // The ratio is picked once, when the view is created: 4 when the stretch setting is on, 1
        // otherwise.
        if (PlayerSettings.getStretchPlaybackToFullScreen()) {
            videoView.getVideoSizeable().setVideoRatio(4);
        } else {
            videoView.getVideoSizeable().setVideoRatio(1);
        }
    }
	/**
	 * Initial the GalaPlayerView
	 */
	public void init(Context context, boolean surfaceView, Bundle playerBundle, boolean useVideoRatio){
		LogUtils.i("Player/Ui/GalaPlayerView", "gala player view init");
	    this.context = context;
	    this.useSurfaceView = surfaceView;
	    this.videoRatioEnabled = useVideoRatio;
	    // This is a static call, so the value from the most recent init is what PlayerSettings
	    // holds.
	    PlayerSettings.setOverrideFlag(useVideoRatio);

        setId(R.id.gala_player_view);

        this.playerBundle = playerBundle;
        createVideoView(playerBundle, useVideoRatio);
	}
	
    /**
     * Created and added on first call only. The order of first calls to the lazy getters sets
     * which overlay draws on top.
     */
    public BufferingView getBufferView() {
        if (bufferView == null) {
            bufferView = new BufferingView(context);
            FrameLayout.LayoutParams loadingViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bufferView.setVisibility(GalaPlayerView.GONE);
            loadingViewLayoutParams.gravity = Gravity.CENTER;
            addView(bufferView, loadingViewLayoutParams);
        }

        return bufferView;
    }
    
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		LogUtils.d("Player/Ui/GalaPlayerView", "GalaPlayerView setLayoutParams ", params.width,"x", params.height);
		super.setLayoutParams(params);
	}
	
	@Override
	public void setVisibility(int visibility) {
		LogUtils.d("Player/Ui/GalaPlayerView", "GalaPlayerView setVisibility ", visibility);
		super.setVisibility(visibility);
	}
	
	/**
	 * Unlike the other lazy getters, this one is synchronized, and it builds the view with
	 * getContext() rather than the stored context.
	 */
	public synchronized LoadingView getLoadingView() {
	    if (loadingView == null) {
	        loadingView = new LoadingView(getContext());
	        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	                ViewGroup.LayoutParams.MATCH_PARENT);
	        loadingView.setVisibility(View.GONE);
            addView(loadingView, lp);
	        if (PlayerConfigs.isVideoChangeLoadingEnabled()) {
	            loadingView.setSwitchAlphaLoadingNum(2);
	        }
	    }

	    return loadingView;
	}

    public View getMenuPanelView() {
        if (menuPanelView == null) {
            // Inflated without a parent, so the layout root's XML params are dropped and addView
            // applies FrameLayout's default match-parent params.
            menuPanelView = LayoutInflater.from(context).inflate(R.layout.player_menu_waterfall, null, false);
            addView(menuPanelView);
        }

        return menuPanelView;
    }

    public View getTitleView() {
        if (titleView == null) {
            // Inflated against this view without attaching, so the XML layout params are kept for
            // the addView below.
            titleView = LayoutInflater.from(context).inflate(R.layout.player_title_layout, this, false);
            AutoMarqueeTextView videoTitle = (AutoMarqueeTextView) titleView.findViewById(R.id.video_name);
			Typeface serifTypeface = FontManager.getInstance().getSerifTypeface();
			if (serifTypeface != null) {
				videoTitle.setTypeface(serifTypeface);
			}
        	// The shadow has radius 8, a downward offset of 3, and is black at alpha 0x66.
        	videoTitle.setShadowLayer(8.0f, 0.0f, 3.0f, 0x66000000);
            addView(titleView);
        }
        return titleView;
    }
    
    public MovieVideoView getVideoView() {
		// Creation is repeated here in case videoView is null, using the bundle and ratio flag
		// stored by init().
		if (videoView == null) {
			createVideoView(playerBundle, this.videoRatioEnabled);
		}
		return videoView;
	}
    
	public void setScaleSize(int width, int height, float scaleWidth, float scaleHeight, int screenRatio) {
		videoView.getVideoSizeable().setScaleSize(width, height, scaleWidth, scaleHeight, screenRatio);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		// The view is scaled by the reciprocal: a scaleWidth of 2 gives scaleX 0.5. Zero or
		// negative factors leave the current scale as it is.
		if (scaleWidth > 0) {
			videoView.getRealVideoView().setScaleX(1 / scaleWidth);
		}
		if (scaleHeight > 0) {
			videoView.getRealVideoView().setScaleY(1 / scaleHeight);
		}
		videoView.getRealVideoView().setLayoutParams(layoutParams);
	}
}

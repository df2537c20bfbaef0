package com.norlelor.video.app.player.adplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.IGalaSurfaceHolder;
import com.norlelor.sdk.player.OnGalaSurfaceListener;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.runtime.RuntimeConfig;
import com.norlelor.video.app.player.ui.widget.AdPlayerView;
import com.norlelor.video.app.player.ui.widget.MovieVideoView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Map;

/**
 * Wraps a CorePlayer and the view it draws into. renderMode 0 draws through a MovieVideoView
 * surface on a black background. Any other value draws through a transparent GLTextureView fed by
 * GlRenderer.
 */
public class AdBasePlayer {
    private final String logTag = "player/AdBasePlayer";
    private CorePlayer player;
    private Context context;
    private ViewGroup parentView;
    private AdPlayerView playerView;
    private Parameter params;
    private MovieVideoView videoDisplay;
    private int renderMode;
    private GLTextureView glView;
    private GlRenderer glRenderer;
    private AdDisplay listener;
    /**
     * A Handler built with no Looper binds to the constructing thread's looper. The posts below
     * reach the main thread only if this object is created there.
     */
    private Handler mainHandler = new Handler();

    private OnGalaSurfaceListener surfaceListener = new OnGalaSurfaceListener() {
        @Override
        public void OnCreate(Object surface, int surfaceType) {
            LogUtils.d(logTag, "OnCreate(" + surface + ")");
            // surfaceType 1 always takes the holder path and casts to SurfaceHolder. Otherwise the
            // object's own type decides.
            if (surfaceType == 1 || (surface instanceof SurfaceHolder)) {
                AdBasePlayer.this.player.setDisplay((SurfaceHolder) surface);
            } else {
                AdBasePlayer.this.player.setSurface((Surface) surface);
            }
        }

        @Override
        public void OnChanged(Object surface, int surfaceType, int width, int height) {
        }

        @Override
        public void OnDestoryed(Object surface, int surfaceType) {
            LogUtils.d(logTag, "OnDestoryed(" + surface + ")");
            // Uses the same branch as OnCreate, so it clears exactly the slot OnCreate filled.
            if (surfaceType == 1 || (surface instanceof SurfaceHolder)) {
                AdBasePlayer.this.player.setDisplay(null);
            } else {
                AdBasePlayer.this.player.setSurface(null);
            }
        }
    };

    SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtils.d(logTag, "surfaceDestroyed(" + holder + ")");
            if (AdBasePlayer.this.player != null) {
                AdBasePlayer.this.player.setDisplay(null);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtils.d(logTag, "surfaceCreated(" + holder + ")");
            if (AdBasePlayer.this.player != null) {
                AdBasePlayer.this.player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LogUtils.d(logTag, "surfaceChanged(" + holder + ", " + format + ", " + width + ", " + height + ")");
        }
    };

    public AdBasePlayer(Context ctx , Parameter param , ViewGroup parent , int renderMode , ViewGroup.LayoutParams parms) {
        context = ctx;

        this.renderMode = renderMode;
        parentView = parent;
        params = param;

        // The player must exist before setupVideoView registers the surface callbacks, because
        // those callbacks use it without a null check.
        player = new CorePlayer(param);
        player.setFilterInvalidPosition(true);
        // Player callbacks go through MainThreadListener. That wrapper calls listener without a
        // null check, so setListener must run before playback produces events.
        player.setListener(new MainThreadListener());

        playerView = new AdPlayerView(ctx);
        parentView.addView(playerView , parms);
        playerView.setKeepScreenOn(true);

        setupVideoView();
    }

    private void setupVideoView() {

        if(renderMode == 0) {
            playerView.setBackgroundColor(Color.BLACK);
            videoDisplay = new MovieVideoView( context , false , false);
            videoDisplay.getVideoSizeable().setVideoRatio(1);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT);
            p.gravity = Gravity.CENTER;

            ((IGalaSurfaceHolder)videoDisplay.getVideoSurfaceView()).addOnGalaSurfaceListener(surfaceListener);

            playerView.addView(videoDisplay.getRealVideoView(), p);
        } else {
            parentView.setBackgroundColor(Color.TRANSPARENT);
            playerView.setBackgroundColor(Color.TRANSPARENT);

            glView = new GLTextureView(context);
            glView.setBackgroundColor(Color.TRANSPARENT);
            // Kept almost invisible until the first frame is rendered
            glView.setAlpha(0.01f);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT);
            p.gravity = Gravity.CENTER;

            playerView.addView(glView, p);

            glRenderer = new GlRenderer();
            // This entry exists only when AdPlayer found "validColorConfig" in the ad map.
            glRenderer.setColorFilterConfig((Map) params.getObject("validColorConfig"));

            glView.setEGLContextClientVersion(2);
            // RGBA8888 with an 8-bit alpha channel, plus setOpaque(false), lets transparent pixels
            // show the views behind.
            glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            glRenderer.setSurfaceCallback(new GlRenderer.SurfaceCallback() {
                @Override
                public void onSurfaceReady(Surface surface) {
                    // This callback holds surface only until setSurface returns, and releases
                    // its own reference right after.
                    AdBasePlayer.this.player.setSurface(surface);
                    surface.release();
                }
            });

            glRenderer.setFrameListener(new GlRenderer.RenderCallback() {
                @Override
                public void onFrameReady() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            glView.setAlpha(1.0f);
                        }
                    });
                    AdBasePlayer.this.listener.release();
                }
            });
            glView.setRenderer(glRenderer);
            glView.setPreserveEGLContextOnPause(true);
            glView.setOpaque(false);
        }
    }

    public void setDataSource(String url) {
        player.setDataSource(url, 0);
    }


    public void setDataSource(String url, int dataSourceType) {
        LogUtils.d(logTag, "setDataSource url = " , url);
        player.setDataSource(url, dataSourceType);
    }

    public void setListener(AdDisplay adDisplay){
        listener = adDisplay;
    }

    public void start(){
        LogUtils.d(logTag, "start()");
        player.start();
    }

    /**
     * Seeks first so playback begins at durationMs (milliseconds) rather than at 0.
     */
    public void startAt(int durationMs) {
        LogUtils.d(logTag, "start()" + durationMs);
        player.seekTo(durationMs);
        player.start();
    }

    public void pause(){
        LogUtils.d(logTag, "pause()");
        player.pause();
    }

    public boolean isPlaying() {
        boolean isPlaying = player.isPlaying();
        LogUtils.d(logTag, "isPlaying: return " + isPlaying);
        return isPlaying;
    }

    public int getPosition() {
        int pos = player.getCurrentPosition();
        LogUtils.d(logTag, "getPosition() pos = " ,pos);
        return pos;
    }

    public int getDuration() {
        int duration = player.getDuration();
        LogUtils.d(logTag, "getDuration() duration = " , duration);
        return duration;
    }

    public void setMute(boolean isMute){
        LogUtils.d(logTag, "setMute isMute = " , isMute);
        player.setMuted(isMute);
    }

    /**
     * Only the MovieVideoView path reacts. In GL mode this does nothing.
     */
    public void setDisplayMode(int mode){
        if (videoDisplay != null) {
            videoDisplay.setSurfaceVisibility(mode);
        }
    }

    /**
     * Sets ignore-window-change before detaching, so the video view does not react to the detach.
     * playerView must currently have a parent; a second call in a row would dereference a null
     * parent.
     */
    public void removeFromParent(){
        if (playerView != null) {

            if (videoDisplay != null) {
                videoDisplay.setIgnoreWindowChange2(true);
            }

            ViewGroup parent = (ViewGroup) playerView.getParent();
            parent.removeView(playerView);
        }
    }

    public void addToParent(ViewGroup vg){
        if (vg == null || playerView == null) return;

        // Re-added without layout params, so vg's defaults apply, not the params given to the
        // constructor.
        vg.addView(playerView);
        if (videoDisplay != null) {
            videoDisplay.setIgnoreWindowChange2(false);
        }
    }

    public void setBackground(Drawable dr){
        playerView.setBackgroundDrawable(dr);
    }


    /**
     * Stops playback and hides the surface, but leaves playerView attached to its parent.
     */
    public void release() {
        if (videoDisplay != null) {
            videoDisplay.setIgnoreWindowChange2(false);
            videoDisplay.setSurfaceVisibility(View.GONE);
        }

        player.stop();
    }

    public ViewGroup getView() {
        return playerView;
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    // Forwards player callbacks to the listener on the main thread
    private class MainThreadListener implements AdDisplay {

        /**
         * Each forwarder calls listener directly on the main thread and posts otherwise. Posted
         * calls run in posting order.
         */
        @Override
        public void show() {
            if (isMainThread()) {
                listener.show();
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.show();
                    }
                });
            }
        }

        /**
         * The core player's release event is dropped here. The listener's release() is reached
         * only from the GL frame callback.
         */
        @Override
        public void release() {

        }

        @Override
        public void hide() {
            if (isMainThread()) {
                listener.hide();
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.hide();
                    }
                });
            }
        }

        @Override
        public void stop() {
            if (isMainThread()) {
                listener.stop();
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.stop();
                    }
                });
            }
        }

        @Override
        public void switchScreen(final boolean userStop, final int curPos) {
            if (isMainThread()) {
                listener.switchScreen(userStop,curPos);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.switchScreen(userStop,curPos);
                    }
                });
            }
        }

        @Override
        public boolean dispatchKeyCode(final int keyCode, final int window) {
            if (isMainThread()) {
                listener.dispatchKeyCode(keyCode,window);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.dispatchKeyCode(keyCode,window);
                    }
                });
            }
            // Always returns false at once. The listener's result is discarded, and when posted,
            // the listener runs later.
            return false;
        }

        @Override
        public void setSize(int width, int height) {
            // Size handling applies only to the MovieVideoView path.
            if(renderMode == 0) {
                int forceVideoSize = params != null ? params.getInt32("i_force_video_size_mode",
                        200) : 200;
                switch (forceVideoSize)
                {
                    // Mode 202 replaces the reported size with the screen size from
                    // RuntimeConfig's context. The default of 200, or a missing params, keeps the
                    // reported size.
                    case 202:
                        if(RuntimeConfig.getInstance().getContext() != null)
                        {
                            DisplayMetrics dm = RuntimeConfig.getInstance().getContext().getResources().getDisplayMetrics();
                            width = dm.widthPixels;
                            height = dm.heightPixels;
                        }
                        break;
                    default:
                }

                if(videoDisplay != null) {
                    int fixedSizeType = (params != null ?
                            params.getInt32("i_set_fixed_size_type",
                                    100) :
                            100);
                    videoDisplay.getVideoSizeable().setFixedSizeType(fixedSizeType);

                    // Type 101 also pins a fixed size. Zero or negative sizes leave the video size
                    // untouched.
                    if (fixedSizeType == 101
                            && width > 0 && height > 0) {
                        LogUtils.d(logTag, "setFixedSize:SET_VIDEO_SIZE" + " Width = " + width + ",Height=" + height);
                        videoDisplay.getVideoSizeable().setFixedSize(width, height);
                    }

                    if (playerView != null && width > 0 && height > 0 && videoDisplay != null) {
                        videoDisplay.getVideoSizeable().setVideoSize(width, height);
                    }
                }
            }

        }
    }

}

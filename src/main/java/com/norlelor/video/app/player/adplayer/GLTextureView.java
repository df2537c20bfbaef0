/*
 * A TextureView that listens to its own surface texture and connects it to a GlRenderer. The
 * renderer gets a new Surface on the texture in one of two ways: at setRenderer if the texture
 * already exists, or when the texture becomes available. Either order of setRenderer and layout
 * therefore works. The first texture update after each creation calls the renderer's onFrameDrawn.
 * Destroying the texture clears that flag, so a recreated texture reports its first frame again.
 */
package com.norlelor.video.app.player.adplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * A TextureView that draws through a GlRenderer: once its texture is there it gives the renderer
 * a surface on it, and it reports the first frame that arrives. The GL settings of the ad player
 * (client version, config, context kept on pause) are taken as given.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private GlRenderer renderer;
    /**
     * True once the first frame of the current texture was reported; cleared when the texture is
     * destroyed.
     */
    private boolean firstFrameReported;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
    }

    public void setRenderer(GlRenderer renderer) {
        this.renderer = renderer;
        // If the texture already exists, no availability callback will come for it, so the
        // renderer gets its surface here.
        if (isAvailable()) {
            renderer.onSurfaceCreated(new Surface(getSurfaceTexture()));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (renderer != null) {
            renderer.onSurfaceCreated(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        firstFrameReported = false;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (!firstFrameReported && renderer != null) {
            firstFrameReported = true;
            renderer.onFrameDrawn();
        }
    }
}

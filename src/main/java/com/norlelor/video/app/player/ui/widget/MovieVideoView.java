package com.norlelor.video.app.player.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.utils.CommonPlayerProfileImpl;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.player.VideoSurfaceView;

/**
 * Video surface that also serves as the player's IVideoOverlay.
 */
public class MovieVideoView extends VideoSurfaceView implements IVideoOverlay {
    /**
     * The hash code in the tag tells instances apart in the log.
     */
    private final String logTag = ("Player/Player/MovieVideoView@" + hashCode());

    public MovieVideoView(Context context, boolean isForLive, boolean isSurfaceViewType) {
        super(context, isForLive, isSurfaceViewType);
        initFormat();
    }

    private void initFormat() {
        int format = new CommonPlayerProfileImpl().getSurfaceFormat();
        // A format of 0 leaves the surface format as the base view set it.
        if (format != 0) {
            getVideoSizeable().setFormat(format);
        }
        LogUtils.i(this.logTag, "init() format=" + format);
    }

    public void setIgnoreWindowChange2(boolean ignore) {
        LogUtils.i(this.logTag, "setIgnoreWindowChange ", Boolean.valueOf(ignore));
        getVideoSizeable().setIgnoreWindowChange(ignore);
    }

    @Override
    public View getVideoSurfaceView() {
        // Returns the real video view, not this wrapper.
        return getRealVideoView();
    }

    public void setSurfaceVisibility(int visibility) {
        LogUtils.i(this.logTag, "setVisibility(", Integer.valueOf(visibility), ")");
        getRealVideoView().setVisibility(visibility);
    }

    @Override
    public void changeParent(ViewGroup parent, ScreenMode screenMode) {
    }
}

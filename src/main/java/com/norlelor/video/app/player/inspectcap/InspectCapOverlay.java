package com.norlelor.video.app.player.inspectcap;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.ui.widget.views.LoadingView;
import com.norlelor.video.share.player.ui.widget.BufferingView;

/**
 * Drives the loading and buffering views of one inspection play view. Reparenting is ignored.
 */
public class InspectCapOverlay implements IVideoOverlay {
    private LoadingView loadingView;
    private BufferingView bufferView;
    private InspectCapPlayView playView;

    public InspectCapOverlay(InspectCapPlayView playView) {
        this.playView = playView;
        loadingView = this.playView.getLoadingView();
        bufferView = this.playView.getBufferView();
        // Both views start fullscreen at the same 0.54 scale.
        loadingView.switchScreen(ScreenMode.FULLSCREEN, true, 0.54f);
        bufferView.switchScreen(ScreenMode.FULLSCREEN, true, 0.54f);
    }

    @Override
    public void changeParent(ViewGroup to, ScreenMode screenMode) {

    }

    @Override
    public View getVideoSurfaceView() {
        return playView.getVideoView().getRealVideoView();
    }

    public void showLoading(String text, String help_tip) {
        loadingView.setHelpTip(help_tip);
        loadingView.show(text, false);
    }

    public void hideLoading() {
        loadingView.hide();
    }

    public void showBuffering() {
        // Buffering is never drawn over the loading view, so a buffer start during loading shows
        // nothing new.
        if (!loadingView.isShown()) {
            bufferView.show();
        }
    }

    public void hideBuffering() {
        bufferView.hide();
    }

    public void hideAll() {
        loadingView.hide();
        bufferView.hide();
    }

}

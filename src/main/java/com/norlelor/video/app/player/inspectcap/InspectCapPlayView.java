package com.norlelor.video.app.player.inspectcap;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.video.app.player.ui.widget.MovieVideoView;
import com.norlelor.video.app.player.ui.widget.views.LoadingView;
import com.norlelor.video.share.player.ui.widget.BufferingView;
import com.gitvfoxconn.video.R;

/**
 * Stacks the video surface, a full-size loading overlay and a centered buffering indicator. Views
 * added later draw on top.
 */
public class InspectCapPlayView extends FrameLayout {
    private Context context;
    private MovieVideoView videoView;
    private LoadingView loadingView;
    private BufferingView bufferView;

    public InspectCapPlayView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public InspectCapPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InspectCapPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the XML root's layout params are dropped. addView gives it
        // FrameLayout's default of MATCH_PARENT in both directions.
        FrameLayout playView = (FrameLayout) inflater.inflate(R.layout.player_view_gala_videoview, null);
        addView(playView);

        videoView = new MovieVideoView(this.context, false, false);
        videoView.getVideoSizeable().setVideoRatio(1);
        FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        fullParams.gravity = Gravity.CENTER;
        // Gives the real video view a known id, so lookups by R.id.movie_video_view find it inside
        // this container.
        videoView.getRealVideoView().setId(R.id.movie_video_view);
        playView.addView(videoView.getRealVideoView(), fullParams);


        loadingView = new LoadingView(this.context);
        FrameLayout.LayoutParams loadingLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both overlays start hidden. Callers show them through the getters below.
        loadingView.setVisibility(View.GONE);
        addView(loadingView, loadingLp);

        bufferView = new BufferingView(this.context);
        FrameLayout.LayoutParams bufferViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bufferView.setVisibility(View.GONE);
        bufferViewParams.gravity=Gravity.CENTER;
        addView(bufferView, bufferViewParams);
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }


    public BufferingView getBufferView() {
        return bufferView;
    }

    public MovieVideoView getVideoView() {
        return videoView;
    }
}

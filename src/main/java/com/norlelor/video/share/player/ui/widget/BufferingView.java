package com.norlelor.video.share.player.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.gitvfoxconn.video.R;

/**
 * A buffering indicator: a progress animation plus a text for speed or percent.
 */
public class BufferingView extends RelativeLayout {
    private static final String TAG = "Player/Ui/BufferingView";
    private ProgressBarGlobal progressBar;
    private int textSize;
    private EnhancedTextView speedText;

    public BufferingView(Context context) {
        super(context);
        init(context);
    }

    public BufferingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BufferingView(Context context,  AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LogUtils.d(TAG, "init");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.player_progressbar_center, null);
        addView(contentView);

        progressBar = (ProgressBarGlobal) contentView.findViewById(R.id.progressbar_item_center_image_id);
        progressBar.init(0);

        speedText = (EnhancedTextView) contentView.findViewById(R.id.progress_or_speed);
        Resources res = context.getResources();
        // The base text size in pixels, used as is in full screen and scaled otherwise.
        textSize = res.getDimensionPixelSize(R.dimen.dimen_17dp);
    }

    public void show() {
        LogUtils.d(TAG, "show");
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        LogUtils.d(TAG, "hide");
        setVisibility(View.GONE);
    }

    public void showSpeedOrPercent( String text) {
        LogUtils.d(TAG, "showSpeedOrPercent() str:", text);
        speedText.setText(text);
        speedText.setVisibility(View.VISIBLE);
    }

    private void startProgress() {
        if (progressBar != null) {
            progressBar.start();
        }
    }

    /**
     * Overridden to stop the progress bar. View.clearAnimation is not called here.
     */
    @Override
    public void clearAnimation() {
        if (progressBar != null) {
            progressBar.stop();
        }
    }

    public void switchScreen(ScreenMode screenMode, boolean isFullScreen, float zoomRate) {
        LogUtils.d(TAG, "switchScreen() isFullScreen:", isFullScreen, "; zoomRatio:", zoomRate);

        // Example: a base of 34 px with zoomRate 0.5 gives 17 px in the windowed size.
        float factoryTextSize = zoomRate * textSize;

        if (isFullScreen) {
            speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            progressBar.init(0);
        } else {
            speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, factoryTextSize);
            progressBar.init(1);
        }
    }

    @Override
    protected void onVisibilityChanged( View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.d(TAG, "onVisibilityChanged visibility=" + visibility);
        // Only VISIBLE and GONE are handled. INVISIBLE leaves the progress animation as it was.
        if (visibility == View.VISIBLE) {
            startProgress();
        } else if (visibility == View.GONE) {
            clearAnimation();
        }
    }
}

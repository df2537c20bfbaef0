package com.norlelor.video.app.epg.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.gitvfoxconn.video.R;

public class TabLoadingView extends ImageView {
    public static final int LOADING = -1;
    private Animation mAnimation;
    private Context mContext;

    public TabLoadingView(Context context) {
        super(context);
        init(context);
    }

    public TabLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setBackgroundResource(R.drawable.epg_loading_skin_switch);
    }

    /**
     * The animation is loaded once and then reused. Later calls reset it so the rotation restarts
     * from its first frame.
     */
    public void startAnimation() {
        if (this.mAnimation == null) {
            this.mAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.share_progress_rotate_anim);
            // Linear timing keeps the spin at a constant speed.
            LinearInterpolator interpolator = new LinearInterpolator();
            this.mAnimation.setInterpolator(interpolator);
        } else {
            this.mAnimation.reset();
        }
        startAnimation(this.mAnimation);
    }

    /**
     * Does nothing if startAnimation was never called. Otherwise it cancels the animation and
     * detaches it from the view.
     */
    public void stopAnimation() {
        if (this.mAnimation != null) {
            this.mAnimation.cancel();
            clearAnimation();
        }
    }
}

/*
 * Pulses an image's alpha beside the action bar's VIP button. startAnimation does nothing until
 * setActionBarAdpter has given it an adapter and the build enables the VIP animation. Otherwise it
 * replaces any running pulse with a new endless one, and stopAnimation cancels the pulse and hides
 * the view.
 */
package com.norlelor.video.lib.share.common.widget.actionbar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAdapter;
import com.norlelor.video.lib.share.project.Project;

/**
 * The glow beside the action bar's VIP button: it pulses while started (builds that enable the VIP
 * animation, once the action bar's adapter is set) and hides when stopped.
 */
public class VipAnimationView extends ImageView {
    private static final long PULSE_MS = 800L;

    private ActionBarAdapter adapter;
    private ObjectAnimator pulse;

    public VipAnimationView(Context context) {
        super(context);
        // Hidden from the start, so nothing shows until startAnimation runs.
        setVisibility(GONE);
    }

    public VipAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** The action bar whose VIP button the glow belongs to. */
    public void setActionBarAdpter(ActionBarAdapter adapter) {
        this.adapter = adapter;
    }

    /** Starts the glow; a focused VIP button glows fully, else half. */
    public void startAnimation(boolean hasFocus) {
        if (adapter == null || !Project.getInstance().getBuild().isEnabledVipAnimation()) {
            return;
        }
        // Stopping first leaves at most one animator writing the alpha.
        stopAnimation();
        setVisibility(VISIBLE);
        // The "alpha" property goes through View.setAlpha. Each run rises from 0.2 to the top
        // value over PULSE_MS, 800 ms, then falls back, so a full cycle takes 1600 ms.
        pulse = ObjectAnimator.ofFloat(this, "alpha", 0.2f, hasFocus ? 1f : 0.5f);
        pulse.setDuration(PULSE_MS);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }

    public void stopAnimation() {
        if (pulse != null) {
            // Clearing the field means a repeated stop only hides the view.
            pulse.cancel();
            pulse = null;
        }
        setVisibility(GONE);
    }
}

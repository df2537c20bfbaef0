package com.norlelor.video.app.albumdetail.ui.overlay.subscribe;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Holds an enabled flag and a guide state for detail buttons. Subclasses override isGuideShowing,
 * which is always false here.
 */
public class BaseButtonUtil {
    private boolean enabled;
    private int type = 0;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean isEnable) {
        this.enabled = isEnable;
    }

    public boolean isGuideShowing() {
        return false;
    }

    public static void setLeftDrawableRes(TextView view, int icon, int w, int h) {
        setLeftDrawable(view, ResourceUtil.getDrawable(icon), w, h);
    }

    // Sizes above zero cap the drawable's intrinsic size.
    public static void setLeftDrawable(TextView view, Drawable drawable, int w, int h) {
        if (drawable != null) {
            int min;
            if (w > 0) {
                min = Math.min(w, drawable.getIntrinsicWidth());
            } else {
                min = drawable.getIntrinsicWidth();
            }
            if (h > 0) {
                h = Math.min(h, drawable.getIntrinsicHeight());
            } else {
                h = drawable.getIntrinsicHeight();
            }
            // setCompoundDrawables draws using the existing bounds, so these must be set first.
            // Each side is capped on its own: a 24x24 cap on a 32x16 icon gives 24x16.
            drawable.setBounds(0, 0, min, h);
        }
        view.setCompoundDrawables(drawable, null, null, null);
    }
}

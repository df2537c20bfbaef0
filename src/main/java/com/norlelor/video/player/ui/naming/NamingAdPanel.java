package com.norlelor.video.player.ui.naming;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.utils.LogUtils;
import com.gitvfoxconn.video.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Panel of naming ad
 */
public class NamingAdPanel {
    private String logTag;

    private boolean showTag;
    private Context context;

    private Drawable adDrawable;

    private NamingAdStyle style;

    public NamingAdPanel(Context context) {
        this.context = context;
        logTag = "Player/NamingAdPanel" + this.hashCode();
    }

    public void setStyle(NamingAdStyle style) {
        this.style = style;
    }

    /**
     * Builds a new layout on each call and returns null when no style is set, for example after
     * clear8. The image always fills the layout. fitCenter keeps its proportions, and otherwise it
     * is stretched on both axes.
     */
    private RelativeLayout createLayout(boolean showTag) {
        LogUtils.d(logTag, ">> createLayout:" + showTag);
        RelativeLayout layout;
        if (style == null) {
            layout = null;
        } else {
            layout = new RelativeLayout(context);

            GifImageView adView = new GifImageView(context);
            RelativeLayout.LayoutParams rlp;
            if (style.isFitCenter()) {
                rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                adView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                adView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            adView.setImageDrawable(adDrawable);
            layout.addView(adView, rlp);

            // Added after the image so that the tag draws on top of it.
            if (showTag) {
                TextView tagView = new TextView(context);
                rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The fixed pixel size from the style replaces WRAP_CONTENT.
                rlp.height = style.getTagHeight();
                rlp.width = style.getTagWidth();
                layout.addView(tagView, rlp);
                tagView.setGravity(Gravity.CENTER);
                tagView.setText(context.getResources().getString(R.string.ad_tag_text));
                tagView.setBackgroundColor(style.getBackgroundColor());
                // The size is already in pixels, so COMPLEX_UNIT_PX avoids scaling it a second
                // time.
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
            }
            LogUtils.d(logTag, "<< createLayout:" + layout);
        }
        return layout;
    }

    public void setAdDrawable(Drawable drawable) {
        LogUtils.d(logTag, "setAdDrawable drawable" +drawable);
        this.adDrawable = drawable;
    }

    /**
     * Null until a drawable has been set. Every call wraps the same drawable in a new layout.
     */
    public RelativeLayout getPreparedAd2() {
        RelativeLayout layout = null;

        LogUtils.d(logTag, "getPreparedAd()");

        if (adDrawable != null) {
            layout = createLayout(showTag);
        }
        return layout;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    /**
     * The style is dropped too, so setStyle must be called again before the next layout.
     */
    public void clear8() {
        LogUtils.d(logTag, "clear()");
        showTag = false;
        adDrawable = null;
        style = null;
    }

}

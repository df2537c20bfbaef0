package com.norlelor.video.app.albumdetail.ui.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gitvfoxconn.video.R;

/**
 * Shows either the selected or the normal layout. The frame animation in the gif view runs only
 * while selected.
 */
public class LayerView extends LinearLayout {
    private Context context;
    private LinearLayout selectedLayout;
    private LinearLayout normalLayout;
    private ImageView gifView;

    public LayerView(Context context) {
        this(context, null);
    }

    public LayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // findViewById below must find both layout ids in share_layer_view, because setSelected
        // uses them without a null check.
        LayoutInflater.from(this.context).inflate(R.layout.share_layer_view, this, true);
        this.selectedLayout = (LinearLayout) findViewById(R.id.layer_selected_layout);
        this.normalLayout = (LinearLayout) findViewById(R.id.layer_normal_layout);
        this.gifView = (ImageView) findViewById(R.id.layer_gif);
        setOrientation(HORIZONTAL);
        setFocusable(false);
        // Starts in the normal state with the animation stopped.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            this.selectedLayout.setVisibility(View.VISIBLE);
            this.normalLayout.setVisibility(View.GONE);
        } else {
            this.selectedLayout.setVisibility(View.GONE);
            this.normalLayout.setVisibility(View.VISIBLE);
        }
        if (this.gifView != null) {
            Drawable frameAnim = this.gifView.getDrawable();
            // Only an AnimationDrawable is started or stopped; any other drawable is left alone.
            if (frameAnim instanceof AnimationDrawable) {
                if (selected) {
                    ((AnimationDrawable) frameAnim).start();
                } else {
                    ((AnimationDrawable) frameAnim).stop();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting on detach stops the frame animation while the view is off screen.
        setSelected(false);
    }
}

package com.norlelor.video.lib.share.ngiantad;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Tool button that shows only its icon at 44dp while unfocused, and on focus widens to 149dp and
 * reveals its title.
 */
public class NewGiantAdToolItemView extends LinearLayout {
    private Drawable icon;
    private ImageView iconView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean wrapContent = false;
    private TextView textView;
    private ValueAnimator widthAnimator = null;
    private String title;

    public NewGiantAdToolItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NewGiantAdToolItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    public NewGiantAdToolItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    /**
     * Styleable indexes 0, 2 and 3 must match the declared attribute order. The one-argument
     * constructor skips this, leaving the title and icon null and wrapContent false.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.NewGiantAdToolItemView);
        this.title = a.getString(0);
        this.icon = a.getDrawable(2);
        this.wrapContent = a.getBoolean(3, false);
        a.recycle();
    }

    private void initViews() {
        setFocusable(true);
        setEnabled(true);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        this.iconView = new ImageView(this.context);
        // The width wraps its content when wrapContent is set. The height is always 44dp.
        LayoutParams iconParams = new LayoutParams(this.wrapContent ? LayoutParams.WRAP_CONTENT : ResourceUtil.getDimen(com.gitvfoxconn.video.R.dimen.dimen_44dp), ResourceUtil.getDimen(com.gitvfoxconn.video.R.dimen.dimen_44dp));
        this.iconView.setLayoutParams(iconParams);
        this.iconView.setImageDrawable(this.icon);

        this.textView = new TextView(this.context);
        LayoutParams textParams = new LayoutParams(ResourceUtil.getDimen(com.gitvfoxconn.video.R.dimen.dimen_83dp), ResourceUtil.getDimen(com.gitvfoxconn.video.R.dimen.dimen_29dp));
        this.textView.setLayoutParams(textParams);
        this.textView.setText(this.title);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ResourceUtil.getDimensionPixelSize(com.gitvfoxconn.video.R.dimen.dimen_19dp));
        this.textView.setSingleLine(true);
        this.textView.setMaxEms(4);
        this.textView.setTextColor(Color.WHITE);
        this.textView.setGravity(Gravity.CENTER_VERTICAL);

        addView(this.iconView);
        addView(this.textView);
        setBackgroundResource(com.gitvfoxconn.video.R.drawable.ngiant_ad_tool_btn_only_icon_background);
        // The label starts hidden and only appears after focus.
        this.textView.setVisibility(View.GONE);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            expand();
        } else {
            collapse();
        }
    }

    private void collapse() {
        // True only when an animator exists and is started, including its start delay; a finished
        // animator is left in the field.
        if (!(this.widthAnimator == null || !this.widthAnimator.isStarted() || this.widthAnimator == null)) {
            this.widthAnimator.cancel();
            this.widthAnimator = null;
        }
        // Drops the pending label reveal, so losing focus within 200 ms does not show text on the
        // collapsed button.
        this.handler.removeCallbacksAndMessages(null);
        setBackgroundResource(com.gitvfoxconn.video.R.drawable.ngiant_ad_tool_btn_only_icon_background);
        this.textView.setVisibility(View.GONE);
        // Assumes the view already has layout params from its parent. The width is reset directly,
        // not animated back.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ResourceUtil.getDimen(com.gitvfoxconn.video.R.dimen.dimen_44dp);
        params.height = ResourceUtil.getDimen(com.gitvfoxconn.video.R.dimen.dimen_44dp);
        requestLayout();
    }

    private void expand() {
        setBackgroundResource(com.gitvfoxconn.video.R.drawable.ngiant_ad_tool_btn_focus_shape);
        // The label appears 200 ms after focus, while the width animation runs from 100 ms to 400
        // ms, so text shows partway through widening.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewGiantAdToolItemView.this.textView.setVisibility(View.VISIBLE);
            }
        }, 200);
        animateWidth();
    }

    private void setViewWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    private void animateWidth() {
        // Each focus builds a new animator from 44dp to 149dp and stores it, so collapse() can
        // cancel it.
        this.widthAnimator = ValueAnimator.ofFloat(new float[]{(float) ResourceUtil.getDimen(com.gitvfoxconn.video.R.dimen.dimen_44dp), (float) ResourceUtil.getDimen(com.gitvfoxconn.video.R.dimen.dimen_149dp)});
        this.widthAnimator.setDuration(300);
        this.widthAnimator.setStartDelay(100);
        this.widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float; it is rounded to whole pixels, for example 96.6
                // becomes 97.
                setViewWidth(Math.round(Float.parseFloat(String.valueOf(animation.getAnimatedValue()))));
            }
        });
        this.widthAnimator.start();
    }

    public ImageView getIconView() {
        return this.iconView;
    }

    public TextView getTextView() {
        return this.textView;
    }
}

package com.norlelor.video.app.player.recommend.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.widget.view.AIRecognizeStrokeImageView;
import com.gitvfoxconn.video.R;

/**
 * Focusable tag chip: a single-line text pill with an AIRecognizeStrokeImageView drawn over its
 * left edge. Focus switches its colours, background and ellipsizing.
 */
public class AIRecommendTagView extends FrameLayout {
    private TextView textView;
    private AIRecognizeStrokeImageView imageView;
    private OnFocusChangeListener focusListener;
    public static final int TYPE_START = 1;
    public static final int TYPE_TOP = 2;

    public AIRecommendTagView(Context context) {
        super(context);
        initViews();
    }

    public AIRecommendTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AIRecommendTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setFocusable(true);
        setClickable(true);
        setClipChildren(false);
        setClipToPadding(false);
        FrameLayout.LayoutParams layoutParams;
        textView = new TextView(getContext());
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                (int) getContext().getResources().getDimension(R.dimen.dimen_33dp));
        textView.setPadding((int) getContext().getResources().getDimension(R.dimen.dimen_2dp),
                0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // setTextSize takes sp, so the 24 px size is converted first.
        textView.setTextSize(DisplayUtils.px2sp(24));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        textView.setTextColor(getContext().getResources().getColor(R.color.text_color_default));
        textView.setBackgroundResource(R.drawable.player_airecom_tag_unselected);
        addView(textView, layoutParams);

        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        imageView = new AIRecognizeStrokeImageView(getContext());
        imageView.setPadding((int) getContext().getResources().getDimension(R.dimen.dimen_11dp),
                0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Added after the text so it draws on top. The text's left padding set in setType() leaves
        // room for it.
        addView(imageView, layoutParams);

        // Registered through super so the styling below can't be replaced. Outside listeners go
        // through the override at the bottom and are called before the styling runs.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onFocusChange(v, hasFocus);
                }
                if (hasFocus) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.player_airecom_tag_selected);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    textView.setTextColor(getContext().getResources().getColor(R.color.text_color_default));
                    textView.setBackgroundResource(R.drawable.player_airecom_tag_unselected);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
                // MARQUEE only scrolls while the TextView is selected, so selection follows focus
                // here.
                textView.setSelected(hasFocus);
            }
        });
    }

    public void setText(int id) {
        textView.setText(id);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Sizes the image and pads the text for one of the TYPE_ constants; any other value changes
     * nothing. The length filter is applied when text is set, so call this before setText() for
     * the cap to take effect.
     */
    public void setType(int type) {
        if (type == TYPE_TOP) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dimen_21dp);
            layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dimen_21dp);

            imageView.setLayoutParams(layoutParams);
            imageView.setShape(-1);
            imageView.setPadding((int) getContext().getResources().getDimension(R.dimen.dimen_9dp),
                    0, 0, 0);

            textView.setPadding((int) getContext().getResources().getDimension(R.dimen.dimen_33dp), 0,
                    (int) getContext().getResources().getDimension(R.dimen.dimen_10dp), 0);
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000) {
            }});
        } else if (type == TYPE_START) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dimen_36dp);
            layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dimen_36dp);

            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(0, 0, 0, 0);
            imageView.setShape(1);
            imageView.setStrokeWidth(1f);

            textView.setPadding((int) getContext().getResources().getDimension(R.dimen.dimen_42dp), 0,
                    (int) getContext().getResources().getDimension(R.dimen.dimen_17dp), 0);
            // TYPE_START caps the label at 7 characters.
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7) {
            }});
        }
    }

    public void setImageResource(int id) {
        imageView.setImageResource(id);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setMaxEms(int maxemsId) {
        textView.setMaxEms(maxemsId);
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Stores the listener instead of replacing the internal one, so focus styling always runs.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusListener = l;
    }
}

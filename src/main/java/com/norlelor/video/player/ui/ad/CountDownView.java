package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.TypefaceCache;
import com.gitvfoxconn.video.R;

/**
 * For ad count down
 * 
 */
public class CountDownView extends TextView {
    private static final String TAG = "Player/Ui/CountDownView";
    private static final String FONT_DSDIGI = "fonts/DS-DIGI.TTF";

    private int seconds;
    private boolean wide = false;
    private int baseWidth;
    private int baseHeight;
    private int baseTextSize;
    private int rightMargin;
    private int topMargin;

    private float scale;

    public CountDownView(Context context) {
        super(context);
        initResources(context);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    private void initResources(Context context) {
        setTypeface(TypefaceCache.getTypeface(context, FONT_DSDIGI), Typeface.BOLD);
        setTextColor(Color.WHITE);
        setShadowLayer(5.0f, -3.0f, 3.0f, Color.parseColor("#66000000"));

        baseTextSize = getResources().getDimensionPixelSize(R.dimen.dimen_40dp);
        baseHeight = getResources().getDimensionPixelSize(R.dimen.dimen_65dp);
        rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_45dp);
        topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_35dp);
    }

    /**
     * Negative times are ignored and leave the view as it was. Above 99 the wider 77dp box is
     * used. Once wide, it stays wide for values below 99 until a value of exactly 99 switches back
     * to 65dp, so 120 then 50 still shows the wide box.
     */
    public void show(int time) {
        LogUtils.d(TAG, "show time=" + time);
        seconds = time;
        if (seconds >= 0) {
            if (seconds > 99) {
                if (!wide) {
                    wide = true;
                    baseWidth = getResources().getDimensionPixelSize(R.dimen.dimen_77dp);
                    applyLayout();
                }
            } else if (seconds == 99) {
                wide = false;
                baseWidth = getResources().getDimensionPixelSize(R.dimen.dimen_65dp);
                applyLayout();
            } else if (seconds < 99 && wide == false) {
                baseWidth = getResources().getDimensionPixelSize(R.dimen.dimen_65dp);
                applyLayout();
            }
            // Layout is re-applied only when the width may change, not on every tick.
            setText(String.valueOf(seconds));
            if (!isShown()) {
                setVisibility(View.VISIBLE);
            }
        }
    }

    public void hide() {
        LogUtils.d(TAG, "hide()");
        setVisibility(View.GONE);
        // The wide flag is kept, so the next show() below 99 keeps the earlier width.
        setText(null);
        seconds = 0;
    }

    /**
     * For fullscreen/small window switch
     */
    public void switchScreen(boolean fullscreen, float ratio) {
        scale = ratio;
        applyLayout();
    }

    /**
     * Every size is multiplied by scale, which stays 0 until switchScreen sets it, so a layout
     * before that call has zero size. The cast requires RelativeLayout.LayoutParams.
     */
    private void applyLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.height = (int) (baseHeight * scale);
        params.width = (int) (baseWidth * scale);
        params.topMargin = (int) (topMargin * scale);
        params.rightMargin = (int) (rightMargin * scale);
        setLayoutParams(params);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * scale);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

}

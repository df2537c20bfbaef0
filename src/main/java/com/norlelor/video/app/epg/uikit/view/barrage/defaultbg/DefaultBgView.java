package com.norlelor.video.app.epg.uikit.view.barrage.defaultbg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.tileui.utils.ResUtils;
import com.gitvfoxconn.video.R;

/**
 * Fixed placeholder: a 130x160 dp image with a 120x6 dp translucent bar drawn over it, 84 dp from
 * the top and 24 dp from the left.
 */
public class DefaultBgView extends FrameLayout {


    public DefaultBgView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public DefaultBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DefaultBgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        ImageView mImageLeft = new ImageView(getContext());
        mImageLeft.setImageDrawable(ResUtils.getDrawableByResId(R.drawable.epg_barrage_default_bg1));
        mImageLeft.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParamsLeft = new FrameLayout.LayoutParams(ResUtils.dpToPx(130),ResUtils.dpToPx(160));
        layoutParamsLeft.gravity = Gravity.TOP;

        addView(mImageLeft, layoutParamsLeft);

        View lineView = new View(getContext());
    
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResUtils.dpToPx(120),ResUtils.dpToPx(6));
        layoutParams.gravity = Gravity.TOP;
        // Later children of a FrameLayout draw on top, so adding the bar after the image keeps it
        // visible over the picture.
        layoutParams.topMargin = ResUtils.dpToPx(84);
        layoutParams.leftMargin = ResUtils.dpToPx(24);
        lineView.setBackgroundDrawable(getline());
        addView(lineView, layoutParams);



    }

    /**
     * The 3 dp radius is half the 6 dp bar height, so both ends come out fully round. Alpha 0x66
     * is 102/255, about 40% opaque white.
     */
    private GradientDrawable getline(){
        GradientDrawable drawableUnFocus = new GradientDrawable();
        drawableUnFocus.setColor(Color.parseColor("#66FFFFFF"));
        drawableUnFocus.setShape(GradientDrawable.RECTANGLE);
        int dp3 = ResUtils.dpToPx(3);
        drawableUnFocus.setCornerRadius(dp3);
        return drawableUnFocus;
    }

}

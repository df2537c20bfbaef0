package com.norlelor.video.app.player.ui.widget.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.video.widget.util.LogUtils;

/**
 * Frame that draws a nine-patch border around a fixed-size content view. Its outer size is the
 * content size plus the border padding.
 */
public class BorderView extends FrameLayout {

    private Context context;
    private View contentView;
    private int calculatedWidth;
    private int calculatedHeight;
    private Rect borderRect;


    public BorderView(@NonNull Context context) {
        this(context, null);
    }

    public BorderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @TargetApi(21)
    public BorderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * backgroundRes must be a nine-patch, because the cast below throws for any other drawable.
     * Each call adds another content view, and contentView then refers to the newest one.
     */
    public void initView(int width, int height, int backgroundRes, int contentRes) {
        Resources res = context.getResources();
        NinePatchDrawable drawable = (NinePatchDrawable) res.getDrawable(backgroundRes);
        if (borderRect == null) {
            borderRect = new Rect();
        }
        drawable.getPadding(borderRect);
        contentView = new View(context);
        // 0 means no placeholder image for the content.
        if(contentRes != 0){
            contentView.setBackgroundResource(contentRes);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        contentView.setLayoutParams(layoutParams);
        addView(contentView);
        // Treats the padding as symmetric: right is taken equal to left and bottom equal to top.
        // Example: width 109 with left padding 6 gives 121.
        calculatedWidth = width + borderRect.left * 2;
        calculatedHeight = height + borderRect.top * 2;
        LogUtils.e("rect","mBorderRect.left=",borderRect.left," mBorderRect.top=",borderRect.top);
        setBackgroundDrawable(drawable);
        invalidate();
    }

    /**
     * 0 until initView has run.
     */
    public int getCalculateWidth() {
        return calculatedWidth;
    }

    public int getCalculateHeight() {
        return calculatedHeight;
    }
    /**
     * Fallback when setContent comes before initView. The content then fills the frame, with no
     * fixed size.
     */
    private void createContentView(Context context){
        contentView = new View(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(contentView, layoutParams);
    }
    public void setContent(Bitmap bitmap) {
        if(contentView == null){
            createContentView(context);
        }
        // null clears the content entirely, including any placeholder from initView.
        if(bitmap == null){
            contentView.setBackgroundDrawable(null);
        }else{
            contentView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    public void setContent(int resource) {
        if(contentView == null){
            createContentView(context);
        }
        // A resource of 0 removes the background.
        contentView.setBackgroundResource(resource);
    }
}

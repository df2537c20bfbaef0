package com.norlelor.video.app.epg.home.widget.tablayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaLifecycleImageView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * A tab that stacks an image under a text. toTextStyle and toImageStyle show exactly one of them,
 * and isTextStyle reads the text's visibility.
 */
public class ImageTabView extends FrameLayout {

    private TextView textView;
    private GalaLifecycleImageView imageView;

    public ImageTabView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ImageTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setFocusable(true);
        setFocusableInTouchMode(true);

        textView = new TextView(getContext());
        textView.setVisibility(VISIBLE);
        textView.setHeight(TabDimens.tabHeight);
        textView.setGravity(Gravity.CENTER);
        // The tabFocusOffset dimension is used as a pixel text size. zoomText scales it by 1.1, so
        // 40px becomes 44px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabDimens.tabFocusOffset);

        imageView = new GalaLifecycleImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setVisibility(GONE);

        //图片在下，文字在上
        addView(imageView);
        // Added after the image, so the text draws on top.
        addView(textView);
    }

    public void setTabTitle(String text) {
        textView.setText(text);
    }

    public void setTabImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Picks the bitmap by uiState, and NORMAL falls to the default image. Each bitmap comes from
     * TabBitmapCache.
     */
    public void setImageBitmap(TabItem tabItem) {
        if (tabItem.uiState == TabItem.TabUiState.SELECTED) {
            imageView.setImageBitmap(tabItem.getSelectBitmap());
        } else if (tabItem.uiState == TabItem.TabUiState.FOCUSED) {
            imageView.setImageBitmap(tabItem.getFocusBitmap());
        } else {
            imageView.setImageBitmap(tabItem.getDefaultBitmap());
        }
    }

    public void toTextStyle(int width, int height) {
        imageView.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        textView.setWidth(width);
        textView.setHeight(height);
    }

    public void toImageStyle(int width, int height) {
        textView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);

        // The cast relies on imageView having been added to this FrameLayout in initView. The
        // params are changed in place, so the new size applies on the next layout pass.
        FrameLayout.LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
    }

    public void setTextColor(@ColorInt int textColor) {
        textView.setTextColor(textColor);
    }

    public void zoomText(boolean hasFocus) {
        LogUtils.d("TabLayout-ImageTabView", "zoomText, hasFocus: ", hasFocus);
        if (hasFocus) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.1f * TabDimens.tabFocusOffset);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabDimens.tabFocusOffset);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // setBackground exists from API 16. The check is strictly greater, so API 16 itself still
        // goes through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    public boolean isTextStyle() {
        return textView != null && textView.getVisibility() == View.VISIBLE;
    }
}

package com.norlelor.video.lib.share.uikit2.view.widget.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.compat.GalaCompatFrameLayout;
import com.norlelor.video.lib.share.common.widget.roundedimageview.RoundedImageView;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * multiTab itemView view
 */
public class MultiTabItemView extends GalaCompatFrameLayout{
    private ViewStub iconViewStub, defaultBackgroundStub, firstLetterStub, triangleStub;
    private ViewStub focusShaderStub;
    private RoundedImageView iconView;
    private TextView titleView;
    private ImageView triangleView;
    private Context context;
    @Nullable
    private ImageView defaultBackgroundView;
    @Nullable
    private ImageView focusShaderView;
    @Nullable
    private TextView firstLetterView;

    public MultiTabItemView(@NonNull Context context) {
        this(context, null);
    }

    public MultiTabItemView(@NonNull Context context,
                            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTabItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Focusable in touch mode and clickable. FOCUS_BEFORE_DESCENDANTS lets this frame take focus
     * ahead of its inflated children.
     */
    private void initViews() {
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

        // The stubs and title exist only after this inflate, so the lookups must follow it.
        LayoutInflater.from(context).inflate(R.layout.share_layout_multi_tab_item_view, this);
        iconViewStub = (ViewStub) findViewById(R.id.vs_multi_tab_item_icon);
        defaultBackgroundStub = (ViewStub) findViewById(R.id.vs_multi_tab_default_item_icon);
        firstLetterStub = (ViewStub) findViewById(R.id.vs_multi_tab_item_first_letter);
        triangleStub = (ViewStub) findViewById(R.id.vs_multi_tab_item_triangle);
        focusShaderStub = (ViewStub) findViewById(R.id.vs_multi_tab_item_shader);
        titleView = (TextView) findViewById(R.id.multi_tab_item_title);
    }

    /**
     * Inflated once, because a ViewStub cannot be inflated a second time. Later calls return the
     * same view and ignore scaleType.
     */
    public RoundedImageView inflateIconView(ImageView.ScaleType scaleType) {
        if(iconView == null) {
            iconView = (RoundedImageView) iconViewStub.inflate();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            // The icon is forced to a getPx(190) square with small offsets, overriding the stub's
            // layout. Params are created if the stub supplied none.
            int side = ResourceUtil.getPx(190);
            if(layoutParams == null){
                layoutParams = new FrameLayout.LayoutParams(side, side);
            }
            layoutParams.width = side;
            layoutParams.height = side;
            layoutParams.leftMargin = ResourceUtil.getPx(3);
            layoutParams.topMargin = -ResourceUtil.getPx(1);
            iconView.setLayoutParams(layoutParams);
            iconView.setScaleType(scaleType);
        }
        return iconView;
    }

    /**
     * Does nothing until inflateIconView has been called.
     */
    public void setIconViewBg(@DrawableRes int resId) {
        if(iconView != null) {
            iconView.setImageDrawable(ResourceUtil.getDrawable(resId));
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * The drawable is applied only on first inflation, and later calls ignore it.
     */
    public void inflateTriangleView(Drawable drawable) {
        if(triangleView == null) {
            triangleView = (ImageView) triangleStub.inflate();
            triangleView.setImageDrawable(drawable);
        }
    }

    /**
     * The resource is applied only on first inflation, and later calls ignore it.
     */
    public void inflateFocusShader(@DrawableRes int resId) {
        if(focusShaderView == null) {
            focusShaderView = (ImageView) focusShaderStub.inflate();
            focusShaderView.setImageDrawable(ResourceUtil.getDrawable(resId));
        }
    }

    public void inflateDefaultBackground() {
        if(defaultBackgroundView == null) {
            defaultBackgroundView = (ImageView) defaultBackgroundStub.inflate();
        }
    }

    /**
     * The serif typeface is set once, at inflation.
     */
    public TextView inflateFirstLetterView() {
        if(firstLetterView == null) {
            firstLetterView = (TextView) firstLetterStub.inflate();
            firstLetterView.setTypeface(FontManager.getInstance().getSerifTypeface());
        }
        return firstLetterView;
    }

}

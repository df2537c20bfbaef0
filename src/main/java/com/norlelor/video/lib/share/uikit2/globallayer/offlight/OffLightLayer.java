package com.norlelor.video.lib.share.uikit2.globallayer.offlight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.data.detail.AlbumInfo2;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.ClipType;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.OffLightViewTag;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.PositionHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Overlay that dims the screen except the focused view, optionally adds album info and an OK tip,
 * and fades in over one second.
 */
public class OffLightLayer extends FrameLayout implements ValueAnimator.AnimatorUpdateListener
{
    public static final String TAG = "OffLightLayer";
    public static final float DEFAULT_SCALE = 1.1F;
    private AlbumInfo2 album;
    private String albumId;

    private OffLightBgView bgView;
    private AlbumInfoView albumInfoView;
    private TextView tipView;
    private ValueAnimator animator;

    private Rect focusRect = new Rect();
    private LayerStateListener stateListener;

    public OffLightLayer(Context context) {
        super(context);
        init();
    }

    public OffLightLayer(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public OffLightLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setId(R.id.off_light_layer);
        setVisibility(View.INVISIBLE);

        initAnimator();
    }

    private void initAnimator()
    {
        // Drives the layer alpha from 0 to 1 via onAnimationUpdate.
        animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(1000L);
        animator.addUpdateListener(this);
    }

    private void ensureChildViews()
    {
        // Children are created once, on first showChildren.
        if ((bgView == null) || (albumInfoView == null) || (tipView == null)) {
            bgView = new OffLightBgView(getContext());
            bgView.setVisibility(View.GONE);
            // -1 is MATCH_PARENT, so the mask covers the whole layer.
            addView(bgView, -1, -1);

            albumInfoView = new AlbumInfoView(getContext());
            albumInfoView.setVisibility(View.GONE);
            addView(albumInfoView);

            tipView = createTipView();
            tipView.setVisibility(View.GONE);
            addView(tipView);
        }
    }

    public void setAlbum(AlbumInfo2 data)
    {
        album = data;
        if (album == null) {
            return;
        }
    }

    public void setAlbumId(String id) {
        albumId = id;
    }

    public void showChildren(View targetView, Rect focusRect)
    {
        ensureChildViews();
        // Must follow ensureChildViews, since hideChildren uses the children. It clears the
        // previous target's info and tip.
        hideChildren();

        ClipType clipType = OffLightViewTag.getViewClipType(targetView);
        bgView.show(focusRect, clipType);

        if (clipType == ClipType.RECT) {
            String id = OffLightViewTag.getAlbumTag(targetView);
            PositionHelper.Position pos = PositionHelper.Position.NONE;
            // Album info appears only when the target's album tag equals albumId and album data is
            // set.
            if ((!TextUtils.isEmpty(id)) && (album != null) && (id.equals(albumId))) {
                Rect rect = new Rect();
                pos = PositionHelper.computePosition(this, focusRect, rect);
                if ((!rect.isEmpty()) && (pos != PositionHelper.Position.NONE)) {
                    albumInfoView.show(album, rect);
                }
            }

            // pos stays NONE unless the info panel was placed, so the tip needs a placed panel
            // that is not at the bottom.
            if ((pos != PositionHelper.Position.NONE) && (pos != PositionHelper.Position.BOTTOM)) {
                Rect tipRect = PositionHelper.getAnchoredRect(this, tipView, focusRect);
                if (tipRect != null)
                    setTipMargins(tipRect.left, tipRect.top);
            }
        }
    }

    public void show(View targetView)
    {
        setFocusViewRect(targetView);
        // Shows only when the focus rect lies strictly inside the screen and the function mode
        // allows the effect. Otherwise the layer goes GONE.
        if ((isFocusRectValid()) && (FunctionModeTool.get().isSupportOffLightAnim())) {
            showChildren(targetView, focusRect);

            setVisibility(View.VISIBLE);

            // Restarts the fade from alpha 0 even if a previous fade is running.
            if (animator.isStarted()) {
                animator.end();
            }
            animator.start();


            notifyVisibilityChange(targetView.getContext(), true);
        }
        else {
            setVisibility(View.GONE);
        }
    }

    private boolean isFocusRectValid() {
        // Strict bounds: an edge at 0 or at the screen width or height counts as invalid.
        return (!focusRect.isEmpty()) && (focusRect.left > 0) && (focusRect.left < ResourceUtil.getScreenWidth()) && (focusRect.right > 0) && (focusRect.right < ResourceUtil.getScreenWidth()) && (focusRect.top > 0) && (focusRect.top < ResourceUtil.getScreenHeight()) && (focusRect.bottom > 0) && (focusRect.bottom < ResourceUtil.getScreenHeight());
    }

    public void hide()
    {
        // Acts only when VISIBLE. This also keeps hideChildren from running before the children
        // exist, since the layer starts INVISIBLE.
        if (getVisibility() == View.VISIBLE) {
            focusRect.setEmpty();

            hideChildren();
            setVisibility(View.GONE);

            if (animator.isStarted()) {
                animator.end();
            }

            notifyVisibilityChange(getContext(), false);
        }
    }

    private void hideChildren() {
        bgView.hide();
        albumInfoView.hide();
        tipView.setVisibility(View.GONE);
    }

    private void setFocusViewRect(View targetView) {
        if (!computeFocusRect(focusRect, targetView))
            focusRect.setEmpty();
        else
            applyBottomOffset(focusRect, targetView);
    }

    private boolean computeFocusRect(Rect focusRect, View focusView)
    {
        focusView.getDrawingRect(focusRect);
        if (focusRect.isEmpty()) {
            return false;
        }

        if (!(getParent() instanceof ViewGroup)) {
            return false;
        }

        ViewGroup parent = (ViewGroup)getParent();
        try {
            // Throws when focusView is not a descendant of the parent. The rect is then treated as
            // unusable.
            parent.offsetDescendantRectToMyCoords(focusView, focusRect);
        } catch (Exception e) {
            Log.e("OffLightLayer", "getFocusViewRect: offsetDescendantRectToMyCoords exception", e);
            return false;
        }

        // Grows the rect around its center to the focused view's scaled size. Example: width 200
        // at scale 1.1 gives offsetX 10, widening it to 220.
        float endScale = getFocusEndScale(focusView);

        float offsetX = (endScale - 1.0F) * focusRect.width() / 2.0F;
        float offsetY = (endScale - 1.0F) * focusRect.height() / 2.0F;
        focusRect.left = Math.round(focusRect.left - offsetX);
        focusRect.top = Math.round(focusRect.top - offsetY);
        focusRect.right = Math.round(offsetX + focusRect.right);
        focusRect.bottom = Math.round(offsetY + focusRect.bottom);

        return true;
    }

    /**
     * A delta-high tag trims the scaled amount off the bottom, rounded half up. Example: delta 15
     * at scale 1.1 gives 16.5, so 17 px.
     */
    private void applyBottomOffset(Rect focusRect, View focusView) {
        if (focusView.getTag(R.id.item_delta_high) != null) {
            int deltaHigh = 0;
            Object deltaTag = focusView.getTag(R.id.item_delta_high);
            if ((deltaTag instanceof Integer))
                deltaHigh = ((Integer)deltaTag).intValue();
            if (deltaHigh != 0) {
                float endScale = getFocusEndScale(focusView);
                int offset = (int)(deltaHigh * endScale + 0.5D);
                focusRect.bottom -= offset;
            }
        }
    }

    private float getFocusEndScale(View focusView)
    {
        // Same value as DEFAULT_SCALE, used when the view has no Float scale tag.
        float endScale = 1.1F;
        Object tag = focusView.getTag(R.id.focus_end_scale);
        if ((tag instanceof Float)) {
            endScale = ((Float)tag).floatValue();
        }
        return endScale;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);

        if (stateListener != null)
            stateListener.onStateChanged(hasWindowFocus);
    }

    private TextView createTipView()
    {
        TextView tip = new TextView(getContext());
        tip.setVisibility(View.GONE);
        // The size is already in pixels.
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(30));
        tip.setTextColor(ResourceUtil.getColor(R.color.white));

        String tipStr = "按【OK键】开始观看";
        SpannableString builder = new SpannableString(tipStr);
        // Colors characters 1 to 5, the bracketed key label.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAD00")), 1, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tip.setText(builder);

        tip.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ResourceUtil.getPx(292), ResourceUtil.getPx(42));
        tip.setLayoutParams(lp);

        return tip;
    }

    private void setTipMargins(int left, int top) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)tipView.getLayoutParams();
        // Margins are changed on the existing params object. The tip is also made visible here.
        lp.leftMargin = left;
        lp.topMargin = top;
        tipView.setVisibility(View.VISIBLE);
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float)animation.getAnimatedValue()).floatValue();
        setAlpha(value);
    }

    public void setOnLayerStateListener(LayerStateListener l) {
        stateListener = l;
    }

    protected void dispatchDraw(Canvas canvas)
    {
        try {
            // A child draw failure hides the whole layer instead of crashing the window.
            super.dispatchDraw(canvas);
        }
        catch (Exception e) {
            Log.e("OffLightLayer", "dispatchDraw: OffLightLayer draw children exception, OffLightLayer will be hide");

            if (getVisibility() != View.GONE)
                setVisibility(View.GONE);
        }
    }

    private void notifyVisibilityChange(Context context, boolean isShowing)
    {
    }

    public static abstract interface LayerStateListener
    {
        public abstract void onStateChanged(boolean showed);
    }
}

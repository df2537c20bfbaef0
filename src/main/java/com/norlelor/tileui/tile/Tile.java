package com.norlelor.tileui.tile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norlelor.tileui.group.FrameLayout2.FrameLayoutParams;
import com.norlelor.tileui.group.GroupLayout.RuleParams;
import com.norlelor.tileui.group.IGroup;
import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.group.TileGroup.LayoutParams;
import com.norlelor.tileui.protocol.IClone;
import com.norlelor.tileui.style.DelegatingResourceProvider;
import com.norlelor.tileui.tile.a.AttributeKeys;
import com.norlelor.tileui.tile.a.PropertyParser;
import com.norlelor.tileui.utils.DebugUtils;
import com.norlelor.tileui.utils.DrawableUtils;
import com.norlelor.tileui.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;

public class Tile implements Drawable.Callback, IClone<Tile> {

    public static final String TAG = "Tile";
    public static final float NO_ALPHA = 1.0f;
    /**
     * These are not View's constants (View.INVISIBLE is 4 and GONE is 8), so values meant for
     * View.setVisibility must not be passed here.
     */
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = -1;
    public static final int GONE = -2;

    public enum InvalidType {
        EMPTY,
        NO_TEXT,
        NEVER
    }

    /**
     * Filled once at class load and shared by all tiles. setProperty maps attribute names to ids
     * through it.
     */
    private static final Map<String, Integer> propertyIds = new HashMap<String, Integer>();

    static {
        AttributeKeys.putCommonAttrs(propertyIds);
        AttributeKeys.putRelativeAttrs(propertyIds);
    }

    protected String mId;
    protected int mLeft;
    protected int mTop;
    protected int mRight;
    protected int mBottom;
    protected int mMeasuredWidth;
    protected int mMeasuredHeight;
    protected int mPaddingLeft;
    protected int mPaddingTop;
    protected int mPaddingRight;
    protected int mPaddingBottom;
    protected boolean mNeedMeasure;
    protected InvalidType mInvalidType = InvalidType.EMPTY;
    protected View mParent;

    public interface IParent {
        void prettyInvalidate();

        void prettyRequestLayout();
    }

    private LifecycleListener lifecycleListener;
    private boolean dirty;
    private Drawable backgroundDrawable;
    private int visibility = VISIBLE;
    private final StyleFocusChangeListener styleFocusChangeListener
            = new StyleFocusChangeListener(this);
    private int minHeight;
    private int minWidth;
    private int maxWidth;
    private boolean clipSize = true;
    private final Rect tempRect = new Rect();
    /**
     * Last specs passed to measure(), compared to skip repeated measuring.
     */
    private int lastMeasureWidthSpec = Integer.MIN_VALUE;
    private int lastMeasureHeightSpec = Integer.MIN_VALUE;

    protected OnDrawableClearListener mOnDrawableClearListener;
    protected String mTheme;
    protected float mAlpha = NO_ALPHA;
    protected TileGroup.LayoutParams mLayoutParams;
    protected OnFocusChangeListener mOnFocusChangeListener;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public View getParent() {
        return mParent;
    }

    public void assignParent(View parent) {
        mParent = parent;
        // The background's state is refreshed here because setDrawableState does nothing while no
        // parent is set. It runs before onAttachedToGroup so subclasses see the parent's state.
        drawableStateChanged();
        onAttachedToGroup();
    }

    /**
     * The argument is not used; the tile is detached from whatever parent it had.
     */
    public void detachParent(View group) {
        mParent = null;
        onDetachFromGroup();
    }

    public int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    public final int getWidth() {
        return mRight - mLeft;
    }

    public final int getHeight() {
        return mBottom - mTop;
    }

    public final int getLeft() {
        return mLeft;
    }

    public final int getTop() {
        return mTop;
    }

    public int getRight() {
        return mRight;
    }

    public int getBottom() {
        return mBottom;
    }

    public void setInvalidType(InvalidType invalidType) {
        if (mInvalidType != invalidType) {
            mInvalidType = invalidType;
            // Passes false for the same reason as setVisibility: a tile becoming invalid must
            // still trigger the relayout that removes it.
            requestLayout(false);
        }
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        if (mAlpha != alpha) {
            mAlpha = alpha;
            invalidate();
        }
    }

    public void setVisibility(int visibility) {
        if (this.visibility != visibility) {
            this.visibility = visibility;
            // Passes false so that a change to GONE still reaches the parent. Otherwise the check
            // on the new visibility would block the relayout that frees the tile's space.
            requestLayout(false);
        }
    }

    public int getVisibility() {
        return visibility;
    }

    public void setTheme(String theme) {
        mTheme = theme;
    }

    public void setClipSize(boolean clipSize) {
        this.clipSize = clipSize;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    /**
     * All four sides are compared first, so several changed sides cause one requestLayout.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        boolean changed = false;
        if (mPaddingLeft != left) {
            mPaddingLeft = left;
            changed = true;
        }
        if (mPaddingTop != top) {
            mPaddingTop = top;
            changed = true;
        }
        if (mPaddingRight != right) {
            mPaddingRight = right;
            changed = true;
        }
        if (mPaddingBottom != bottom) {
            mPaddingBottom = bottom;
            changed = true;
        }
        if (changed) {
            requestLayout();
        }
    }

    public TileGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setLayoutParams(TileGroup.LayoutParams layoutParams) {
        // Unlike the margin and size setters, which do nothing without params, a null here is
        // rejected.
        if (layoutParams == null) {
            throw new NullPointerException("Layout parameters cannot be null");
        }
        mLayoutParams = layoutParams;
        requestLayout();
    }

    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures again only when a layout was requested or either spec differs from the last
        // measured pair. Otherwise the previous mMeasuredWidth and mMeasuredHeight stay in effect.
        if (mNeedMeasure || widthMeasureSpec != lastMeasureWidthSpec
                || heightMeasureSpec != lastMeasureHeightSpec) {
            onMeasure(widthMeasureSpec, heightMeasureSpec);
            lastMeasureWidthSpec = widthMeasureSpec;
            lastMeasureHeightSpec = heightMeasureSpec;
            mNeedMeasure = false;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    }

    protected void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        mMeasuredWidth = measuredWidth;
        mMeasuredHeight = measuredHeight;
        if (lifecycleListener != null) {
            lifecycleListener.onChanged();
        }
    }

    /**
     * Returns only a size, with no state bits. For size 300: AT_MOST 200 gives 200, EXACTLY 200
     * gives 200, UNSPECIFIED gives 300. An unknown mode returns size.
     */
    public static int resolveSizeAndState(int size, int measureSpec) {
        int result = size;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case View.MeasureSpec.AT_MOST:
                if (specSize < size) {
                    result = specSize;
                } else {
                    result = size;
                }
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }

        return result;
    }

    public void layout(int l, int t, int r, int b) {
        setFrame(l, t, r, b);
    }

    /**
     * Returns true only when a coordinate changed.
     */
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = false;

        if (mLeft != left || mRight != right || mTop != top || mBottom != bottom) {
            int oldWidth = mRight - mLeft;
            int oldHeight = mBottom - mTop;
            int width = right - left;
            int height = bottom - top;

            boolean sizeChanged = width != oldWidth || height != oldHeight;

            mLeft = left;
            mTop = top;
            mRight = right;
            mBottom = bottom;

            // Called after the new bounds are stored, so getWidth() inside the callback gives the
            // new size. A pure move such as (0,0,100,50) to (10,0,110,50) keeps 100x50 and skips
            // it.
            if (sizeChanged) {
                onSizeChanged(width, height, oldWidth, oldHeight);
            }
            dirty = true;
            changed = true;
        }
        return changed;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    public final boolean draw(Canvas canvas, ViewGroup parent) {
        // Clipping happens in parent coordinates before the translate, so the clip rect uses
        // mLeft..mRight rather than 0..width.
        int saveCount = canvas.save();
        if (clipSize) {
            canvas.clipRect(mLeft, mTop, mRight, mBottom);
        }
        if (mLeft != 0 || mTop != 0) {
            canvas.translate(mLeft, mTop);
        }
        drawBackground(canvas);
        onDraw(canvas);
        DebugUtils.drawBorder(canvas, this);
        canvas.restoreToCount(saveCount);
        // Runs after restoreToCount, so it is neither clipped nor translated to the tile.
        DebugUtils.drawTileInfo(canvas, this);
        return true;
    }

    protected void onDraw(Canvas canvas) {

    }

    /**
     * Whether the current thread is the UI thread.
     * 
     * @return True if the current thread is the UI thread. False otherwise.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void requestLayout() {
        requestLayout(true);
    }

    public void requestLayout(boolean verifyVisible) {
        // Precedence makes this (!verifyVisible || (not GONE && isValid())) && main thread &&
        // attached. With verifyVisible true, a GONE or invalid tile never reaches its parent.
        // Calls made off the main thread or before assignParent are dropped, and mNeedMeasure
        // stays unchanged.
        if ((!verifyVisible || getVisibility() != GONE && isValid()) && isMainThread() && mParent != null) {
            mNeedMeasure = true;
            if (mParent instanceof IParent) {
                ((IParent) mParent).prettyRequestLayout();
            } else {
                mParent.invalidate();
            }
        }
    }

    public boolean isNeedMeasure() {
        return mNeedMeasure;
    }

    /**
     * Invalidates the parent view directly.
     */
    public void forceInvalidate() {
        // Bypasses IParent.prettyInvalidate and invalidates the parent view itself.
        if (isMainThread() && mParent != null) {
            mParent.invalidate();
        }
    }

    public void invalidate() {
        // Off the main thread or without a parent this does nothing. A parent implementing IParent
        // gets its own invalidate path instead of View.invalidate.
        if (isMainThread() && mParent != null) {
            if (mParent instanceof IParent) {
                ((IParent) mParent).prettyInvalidate();
            } else {
                mParent.invalidate();
            }
        }
    }

    public void setBackground(Drawable backgroundDrawable) {
        if (backgroundDrawable != this.backgroundDrawable) {
            // The old background is detached and its pending frames unscheduled before the swap.
            // Without this, it could keep invalidating this tile.
            if (this.backgroundDrawable != null) {
                this.backgroundDrawable.setCallback(null);
                unscheduleDrawable(this.backgroundDrawable);
            }

            boolean requestLayout = false;
            Rect padding = tempRect;
            // tempRect is shared scratch space, so it is cleared before getPadding fills it.
            padding.setEmpty();
            if (backgroundDrawable != null) {
                // getPadding returning true replaces all four paddings with the drawable's.
                // Earlier padding is lost even where the drawable reports zero on a side.
                if (backgroundDrawable.getPadding(padding)) {
                    setPadding(padding.left, padding.top, padding.right, padding.bottom);
                }

                // Compares against the outgoing drawable, so this must run before the field is
                // reassigned below. A first background, or one with different minimum sizes, can
                // change the measured size. A same-sized swap only redraws.
                requestLayout = this.backgroundDrawable == null 
                        || this.backgroundDrawable.getMinimumHeight() != backgroundDrawable.getMinimumHeight()
                        || this.backgroundDrawable.getMinimumWidth() != backgroundDrawable.getMinimumWidth();

                // Only animatable backgrounds get this tile as callback. invalidateDrawable and
                // scheduleDrawable are therefore only driven by animated backgrounds.
                if (backgroundDrawable instanceof Animatable) {
                    backgroundDrawable.setCallback(this);
                }
                if (backgroundDrawable.isStateful()) {
                    setDrawableState(backgroundDrawable);
                }
                // Drawable visibility follows tile visibility only at assignment time. INVISIBLE
                // and GONE both pass false.
                backgroundDrawable
                        .setVisible(getVisibility() == VISIBLE, false);
                this.backgroundDrawable = backgroundDrawable;
            } else {
                this.backgroundDrawable = null;
                requestLayout = true;
            }
            if (requestLayout) {
                requestLayout(false);
            }
            dirty = true;
            invalidate();
        }
    }

    public Drawable getBackground() {
        return backgroundDrawable;
    }

    protected void setDrawableState(Drawable drawable) {
        // Copies the parent view's drawable state. Without a parent the drawable keeps its current
        // state.
        if (mParent != null) {
            drawable.setState(mParent.getDrawableState());
        }
    }

    protected boolean verifyDrawable(Drawable drawable) {
        // Only the current background is accepted, so callbacks from released or foreign drawables
        // are ignored.
        return drawable == backgroundDrawable;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (verifyDrawable(drawable)) {
            invalidate();
        }
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable what,
            long when) {
        if (verifyDrawable(drawable) && what != null && mParent != null) {
            mParent.scheduleDrawable(drawable, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable drawable,
            Runnable what) {
        if (verifyDrawable(drawable) && what != null && mParent != null) {
            mParent.unscheduleDrawable(drawable, what);
        }
    }

    /**
     * Unlike the Callback overload, this skips verifyDrawable. setBackground relies on that to
     * cancel frames of the drawable being replaced.
     */
    public void unscheduleDrawable(Drawable drawable) {
        if (mParent != null) {
            mParent.unscheduleDrawable(drawable);
        }
    }

    public void drawableStateChanged() {
        final Drawable d = backgroundDrawable;
        if (d != null && d.isStateful()) {
            setDrawableState(d);
        }
    }

    private void drawBackground(Canvas canvas) {
        Drawable backgroundDrawable = this.backgroundDrawable;
        if (backgroundDrawable != null) {
            // Bounds are reset on every draw in local coordinates, since the canvas is already
            // translated to (mLeft, mTop).
            backgroundDrawable.setBounds(0, 0, mRight - mLeft, mBottom - mTop);
            drawDrawableWithAlpha(canvas, backgroundDrawable, mAlpha);
        }
    }

    public static void drawDrawableWithAlpha(Canvas canvas, Drawable drawable,
            float alpha) {
        // Alpha at or below 0 draws nothing. Alpha in (0, 1) scales the paint, so 0.5 gives (int)
        // 127.5 = 127. Alpha of 1 or more draws unchanged.
        if (alpha <= 0) {
            return;
        } else if (alpha < NO_ALPHA) {
            Paint paint = DrawableUtils.getPaint(drawable);
            if (paint != null) {
                int saveAlpha = paint.getAlpha();
                paint.setAlpha((int) (alpha * 255));
                drawable.draw(canvas);
                // The paint's original alpha is put back, so the drawable's own alpha is left as
                // it was.
                paint.setAlpha(saveAlpha);
                return;
            }
        }
        // Also reached when no paint is available, in which case partial alpha is ignored and the
        // drawable draws opaque.
        drawable.draw(canvas);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

    public OnFocusChangeListener getOnFocusChangeListener() {
        return mOnFocusChangeListener;
    }

    public void onFocusChanged(boolean gainFocus, int direction) {
        // The style listener runs before the user listener. The user listener's boolean result is
        // ignored.
        if (styleFocusChangeListener.hasData()) {
            styleFocusChangeListener.onFocusChange(this, gainFocus, direction);
        }

        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(this, gainFocus, direction);
        }
    }

    public StyleFocusChangeListener getStyleFocusChangeListener() {
        return styleFocusChangeListener;
    }

    public void setStyleFocusChangeListener(
            StyleFocusChangeListener styleFocusChangeListener) {
        // Copies into the existing final instance; null leaves the current style data as it is.
        if (styleFocusChangeListener != null) {
            this.styleFocusChangeListener.clone(styleFocusChangeListener);
        }
    }

    @Override
    public void clone(Tile src) {
        if (src != null) {
            mId = src.mId;
            visibility = src.visibility;
            mPaddingLeft = src.mPaddingLeft;
            mPaddingTop = src.mPaddingTop;
            mPaddingRight = src.mPaddingRight;
            mPaddingBottom = src.mPaddingBottom;
            // The current background is released, then src's instance is shared by reference, not
            // duplicated. Its callback still points to whatever it was set on.
            clearDrawable(backgroundDrawable);
            backgroundDrawable = src.backgroundDrawable;
            styleFocusChangeListener.clone(src.styleFocusChangeListener);
            minHeight = src.minHeight;
            minWidth = src.minWidth;
            maxWidth = src.maxWidth;
            mInvalidType = src.mInvalidType;
            LayoutParams sourceLayout = src.getLayoutParams();
            if (sourceLayout != null) {
                // New layout params are built only when the class differs. copyFrom then
                // overwrites the fields, so an existing object of the right type is reused.
                if (mLayoutParams == null
                        || sourceLayout.getClass() != mLayoutParams.getClass()) {
                    mLayoutParams = generateLayoutParams(src.getLayoutParams());
                }
                mLayoutParams.copyFrom(src.getLayoutParams());
            }
            tempRect.set(src.tempRect);
            mLeft = src.mLeft;
            mTop = src.mTop;
            mRight = src.mRight;
            mBottom = src.mBottom;
            mMeasuredWidth = src.mMeasuredWidth;
            mMeasuredHeight = src.mMeasuredHeight;
            dirty = src.dirty;
            mOnFocusChangeListener = src.mOnFocusChangeListener;
            mTheme = src.mTheme;
            lastMeasureWidthSpec = src.lastMeasureWidthSpec;
            lastMeasureHeightSpec = src.lastMeasureHeightSpec;
            mNeedMeasure = src.mNeedMeasure;
            mOnDrawableClearListener = src.mOnDrawableClearListener;
            mAlpha = src.mAlpha;
            lifecycleListener = src.lifecycleListener;
            // A clone is never attached, even though it copies frame and measure state.
            // assignParent must be called before it can request layout or draw state.
            mParent = null;
        }
    }

    /**
     * lp must be non-null because its width and height are read unconditionally. Only the size is
     * copied here; callers copy the rest.
     */
    public static LayoutParams generateLayoutParams(LayoutParams lp) {
        LayoutParams layout;
        if (lp instanceof FrameLayoutParams) {
            layout = new FrameLayoutParams(lp.width, lp.height);
        } else if (lp instanceof RuleParams) {
            layout = new RuleParams(lp.width, lp.height);
        } else {
            layout = new LayoutParams(lp.width, lp.height);
        }
        return layout;
    }

    public static interface OnFocusChangeListener {
        boolean onFocusChange(Tile tile, boolean gainFocus, int direction);
    }

    public static interface OnDrawableClearListener {
        void onDrawableClear(Drawable drawable);
    }

    public void setProperties(Map<String, ? extends Object> attrs) {
        if (attrs != null && !attrs.isEmpty()) {
            Set<? extends Map.Entry<String, ? extends Object>> set = attrs.entrySet();
            for (Map.Entry<String, ? extends Object> entry : set) {
                setProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    public void setProperty(String key, Object value) {
        int propertyId = getPropertyIdByName(key);
        // Positive ids are tile properties and negative ids are layout-param properties. Zero
        // means an empty or unknown key, which is ignored.
        if (propertyId > 0) {
            setPropertyById(propertyId, value);
        } else if (propertyId < 0 && setLayoutParamsPropertyById(propertyId, value)) {
            requestLayout();
        }
    }

    protected int getPropertyIdByName(String propertyName) {
        int propertyId = 0;
        if (!TextUtils.isEmpty(propertyName)) {
            Integer id = propertyIds.get(propertyName);
            if (id != null) {
                propertyId = id;
            }
        }
        return propertyId;
    }

    protected boolean setPropertyById(int propertyId, Object value) {
        // success means only that the id is handled. A value of the wrong type is silently ignored
        // and still returns true.
        boolean success = true;
        switch (propertyId) {
            case 10001: // visibility
                if (value instanceof String) {
                    setVisibility(PropertyParser.parseVisibility((String) value));
                }
                break;
            case 10002: // background
                // Strings and null go through the resource provider with mTheme, so a theme must
                // be set before the background property to take effect.
                if (value == null || value instanceof String) {
                    setBackground(DelegatingResourceProvider.getInstance().resolveDrawable((String) value, mTheme));
                } else if (value instanceof Drawable) {
                    setBackground((Drawable) value);
                }
                break;
            case 10003: // padding
                if (DrawableUtils.isIntegerOrDigits(value)) {
                    // Numeric values are treated as dp and converted to pixels before use.
                    int padding = ResUtils.dpToPx(DrawableUtils.toInt(value));
                    setPadding(padding, padding, padding, padding);
                }
                break;
            case 10004: // padding left
                if (DrawableUtils.isIntegerOrDigits(value)) {
                    setPadding(ResUtils.dpToPx(DrawableUtils.toInt(value)), mPaddingTop, mPaddingRight, mPaddingBottom);
                }
                break;
            case 10005: // padding top
                if (DrawableUtils.isIntegerOrDigits(value)) {
                    setPadding(mPaddingLeft, ResUtils.dpToPx(DrawableUtils.toInt(value)), mPaddingRight, mPaddingBottom);
                }
                break;
            case 10006: // padding right
                if (DrawableUtils.isIntegerOrDigits(value)) {
                    setPadding(mPaddingLeft, mPaddingTop, ResUtils.dpToPx(DrawableUtils.toInt(value)), mPaddingBottom);
                }
                break;
            case 10007: // padding bottom
                if (DrawableUtils.isIntegerOrDigits(value)) {
                    setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, ResUtils.dpToPx(DrawableUtils.toInt(value)));
                }
                break;
            case 10008: // invalid type
                if (value instanceof String) {
                    setInvalidType(PropertyParser.parseInvalidType((String) value));
                }
                break;
            case 10009: // min width
                if (DrawableUtils.isIntegerOrDigits(value)) {
                    setMinWidth(ResUtils.dpToPx(DrawableUtils.toInt(value)));
                }
                break;
            case 10010: // min height
                if (DrawableUtils.isIntegerOrDigits(value)) {
                    setMinHeight(ResUtils.dpToPx(DrawableUtils.toInt(value)));
                }
                break;
            case 10011: // max width
                if (DrawableUtils.isIntegerOrDigits(value)) {
                    setMaxWidth(ResUtils.dpToPx(DrawableUtils.toInt(value)));
                }
                break;
            default:
                success = false;
                break;
        }
        return success;
    }

    public boolean setLayoutParamsPropertyById(int propertyId, Object value) {
        boolean success = true;
        // Without layout params every layout property is rejected, including ids this switch
        // knows.
        if (mLayoutParams == null) {
            success = false;
        } else {
            switch (propertyId) {
                case -10007: // align container
                    // Align container is parsed as gravity for frame params, or as rules for rule
                    // params. Any other params type ignores it.
                    if (isFrameLayoutProperty(mLayoutParams, value)) {
                        setAlignContainerOfFrame(PropertyParser.parseGravity((String) value));
                    } else if (isRelativeLayoutProperty(mLayoutParams, value)) {
                        PropertyParser.applyRules((RuleParams) mLayoutParams, (String) value);
                        requestLayout();
                    }
                    break;
                case -10001: // width
                    if (value instanceof String) {
                        setWidth(PropertyParser.parseSize((String) value));
                    }
                    break;
                case -10002: // height
                    if (value instanceof String) {
                        setHeight(PropertyParser.parseSize((String) value));
                    }
                    break;
                case -10003: // margin left
                    if (DrawableUtils.isIntegerOrDigits(value)) {
                        setMarginLeft(ResUtils.dpToPx(DrawableUtils.toInt(value)));
                    }
                    break;
                case -10004: // margin top
                    if (DrawableUtils.isIntegerOrDigits(value)) {
                        setMarginTop(ResUtils.dpToPx(DrawableUtils.toInt(value)));
                    }
                    break;
                case -10005: // margin right
                    if (DrawableUtils.isIntegerOrDigits(value)) {
                        setMarginRight(ResUtils.dpToPx(DrawableUtils.toInt(value)));
                    }
                    break;
                case -10006: // margin bottom
                    if (DrawableUtils.isIntegerOrDigits(value)) {
                        setMarginBottom(ResUtils.dpToPx(DrawableUtils.toInt(value)));
                    }
                    break;
                case -10019:
                    if (mLayoutParams instanceof RuleParams) {
                        // A non-empty string adds the rule. An empty, null or non-string value
                        // removes it. Non-rule params ignore the property entirely.
                        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                            ((RuleParams) mLayoutParams).addRule(RelativeLayout.ALIGN_BOTTOM, (String) value);
                        } else {
                            ((RuleParams) mLayoutParams).removeRule(RelativeLayout.ALIGN_BOTTOM);
                        }
                        requestLayout();
                    }
                    break;
                case -10018:
                    if (mLayoutParams instanceof RuleParams) {
                        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                            ((RuleParams) mLayoutParams).addRule(RelativeLayout.ALIGN_RIGHT, (String) value);
                        } else {
                            ((RuleParams) mLayoutParams).removeRule(RelativeLayout.ALIGN_RIGHT);
                        }
                        requestLayout();
                    }
                    break;
                case -10017:
                    if (mLayoutParams instanceof RuleParams) {
                        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                            ((RuleParams) mLayoutParams).addRule(RelativeLayout.ALIGN_TOP, (String) value);
                        } else {
                            ((RuleParams) mLayoutParams).removeRule(RelativeLayout.ALIGN_TOP);
                        }
                        requestLayout();
                    }
                    break;
                case -10016:
                    if (mLayoutParams instanceof RuleParams) {
                        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                            ((RuleParams) mLayoutParams).addRule(RelativeLayout.ALIGN_LEFT, (String) value);
                        } else {
                            ((RuleParams) mLayoutParams).removeRule(RelativeLayout.ALIGN_LEFT);
                        }
                        requestLayout();
                    }
                    break;
                case -10015:
                    if (mLayoutParams instanceof RuleParams) {
                        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                            ((RuleParams) mLayoutParams).addRule(RelativeLayout.BELOW, (String) value);
                        } else {
                            ((RuleParams) mLayoutParams).removeRule(RelativeLayout.BELOW);
                        }
                        requestLayout();
                    }
                    break;
                case -10014:
                    if (mLayoutParams instanceof RuleParams) {
                        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                            ((RuleParams) mLayoutParams).addRule(RelativeLayout.RIGHT_OF, (String) value);
                        } else {
                            ((RuleParams) mLayoutParams).removeRule(RelativeLayout.RIGHT_OF);
                        }
                        requestLayout();
                    }
                    break;
                case -10013:
                    if (mLayoutParams instanceof RuleParams) {
                        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                            ((RuleParams) mLayoutParams).addRule(RelativeLayout.ABOVE, (String) value);
                        } else {
                            ((RuleParams) mLayoutParams).removeRule(RelativeLayout.ABOVE);
                        }
                        requestLayout();
                    }
                    break;
                case -10012:
                    if (mLayoutParams instanceof RuleParams) {
                        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                            ((RuleParams) mLayoutParams).addRule(RelativeLayout.LEFT_OF, (String) value);
                        } else {
                            ((RuleParams) mLayoutParams).removeRule(RelativeLayout.LEFT_OF);
                        }
                        requestLayout();
                    }
                    break;
                default:
                    success = false;
                    break;
            }
        }
        return success;
    }

    private boolean isFrameLayoutProperty(ViewGroup.LayoutParams lp, Object value) {
        return lp instanceof FrameLayoutParams && value instanceof String;
    }

    private boolean isRelativeLayoutProperty(ViewGroup.LayoutParams lp, Object value) {
        return lp instanceof RuleParams && value instanceof String;
    }

    public void setOnDrawableClearListener(OnDrawableClearListener listener) {
        this.mOnDrawableClearListener = listener;
    }

    /**
     * Stops and releases the drawable and detaches its callback.
     */
    protected void clearDrawable(Drawable drawable) {
        if (drawable != null) {
            // Order matters: animation is stopped before a GIF is recycled, and the listener sees
            // a bitmap drawable before its callback is cleared.
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).recycle();
            }
            if (drawable instanceof BitmapDrawable && mOnDrawableClearListener != null) {
                mOnDrawableClearListener.onDrawableClear(drawable);
            }
            if (drawable.getCallback() != null) {
                drawable.setCallback(null);
            }
        }
    }

    public void setWidth(int width) {
        LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams.width != width) {
            layoutParams.width = width;
            requestLayout();
        }
    }

    public void setHeight(int height) {
        LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams.height != height) {
            layoutParams.height = height;
            requestLayout();
        }
    }

    public void setMarginLeft(int leftMargin) {
        LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams.leftMargin != leftMargin) {
            layoutParams.leftMargin = leftMargin;
            requestLayout();
        }
    }

    public void setMarginTop(int topMargin) {
        LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams.topMargin != topMargin) {
            layoutParams.topMargin = topMargin;
            requestLayout();
        }
    }

    public void setMarginRight(int rightMargin) {
        LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams.rightMargin != rightMargin) {
            layoutParams.rightMargin = rightMargin;
            requestLayout();
        }
    }

    public void setMarginBottom(int bottomMargin) {
        LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams.bottomMargin != bottomMargin) {
            layoutParams.bottomMargin = bottomMargin;
            requestLayout();
        }
    }

    public void setAlignContainerOfFrame(int gravity) {
        LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof FrameLayoutParams) {
            FrameLayoutParams frameLayoutParams = ((FrameLayoutParams) layoutParams);
            if (frameLayoutParams.gravity != gravity) {
                frameLayoutParams.gravity = gravity;
                requestLayout();
            }
        }
    }

    protected void onDetachFromGroup() {

    }

    protected void onAttachedToGroup() {

    }

    protected int getSuggestedMinimumHeight() {
        // The larger of minHeight and the background's minimum, so minHeight 40 with a 60-pixel
        // background suggests 60.
        return backgroundDrawable == null ? minHeight : Math.max(minHeight, backgroundDrawable.getMinimumHeight());
    }

    protected int getSuggestedMinimumWidth() {
        return backgroundDrawable == null ? minWidth : Math.max(minWidth, backgroundDrawable.getMinimumWidth());
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        if (this.minHeight != minHeight) {
            this.minHeight = minHeight;
            requestLayout();
        }
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        if (this.maxWidth != maxWidth) {
            this.maxWidth = maxWidth;
            requestLayout();
        }
    }

    public void setMinWidth(int minWidth) {
        if (this.minWidth != minWidth) {
            this.minWidth = minWidth;
            requestLayout();
        }
    }

    public void setSize(int width, int height) {
        // Requests layout even when the size is unchanged, unlike setWidth and setHeight.
        if (mLayoutParams != null) {
            mLayoutParams.width = width;
            mLayoutParams.height = height;
            requestLayout();
        }
    }

    /**
     * Whether the tile is valid or not.
     * Default is always valid.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Whether the tile is visible or not.
     */
    public boolean isVisible() {
        // Visible means VISIBLE and valid; INVISIBLE and GONE both count as not visible.
        return getVisibility() == VISIBLE && isValid();
    }

    public void setLifecycleListener(LifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    public static interface LifecycleListener {
        public void onChanged();
    }

    public void setTag(String key, Object tag) {
        View parent = getParent();
        if (parent == null) {
            // Errors are handed to DebugUtils.handleException rather than thrown from here.
            DebugUtils.handleException(new IllegalStateException("setTag : which tile has not parent"));
        } else if (parent instanceof IGroup) {
            ((IGroup) parent).setTag(prefixTagKey(key), tag);
        } else {
            DebugUtils.handleException(new IllegalStateException("setTag : the parent of this tile must implements IGroup"));
        }
    }

    private String prefixTagKey(String key) {
        // Tags live on the parent IGroup, keyed by this tile's id, so id "title" with key "pos" is
        // stored as "title_pos".
        return TextUtils.isEmpty(mId) ? key : mId + "_" + key;
    }

    public Object getTag(String key) {
        Object tag = null;
        View parent = getParent();
        if (parent == null) {
            DebugUtils.handleException(new IllegalStateException("setTag : which tile has not parent"));
        } else if (parent instanceof IGroup) {
            tag = ((IGroup) parent).getTag(prefixTagKey(key));
        } else {
            DebugUtils.handleException(new IllegalStateException("setTag : the parent of this tile must implements IGroup"));
        }
        return tag;
    }
}

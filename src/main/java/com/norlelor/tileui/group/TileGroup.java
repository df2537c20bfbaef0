package com.norlelor.tileui.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.tileui.protocol.IClone;
import com.norlelor.tileui.style.StyleFile;
import com.norlelor.tileui.style.StylePool;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.tileui.utils.DebugUtils;
import com.norlelor.tileui.utils.StyleInflater;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 所有的Tile都必须添加到TileGroup中,TileGroup最终渲染
 */
public class TileGroup extends ViewGroup implements IGroup, Tile.IParent {

    public static final String TAG = "TileGroup";

    /**
     * Holds tileCount live tiles from index 0. Slots at tileCount and beyond are spare capacity,
     * and removeAllTile nulls the ones it empties.
     */
    private Tile tiles[];
    private int tileCount;

    private Layout2 layout;

    /**
     * Id lookup for getTile. ConcurrentHashMap rejects null keys, so inserting a tile whose id is
     * null throws NullPointerException. A duplicate id replaces the earlier map entry, while the
     * array keeps both tiles.
     */
    private final ConcurrentHashMap<String, Tile> tilesById = new ConcurrentHashMap<String, Tile>(20);

    private final Map<String, Layout2> layouts = new HashMap<String, Layout2>();

    /**
     * Set by prettyRequestLayout and consumed on the next dispatchDraw, so several changes cost
     * one remeasure.
     */
    private boolean needMeasure;
    /**
     * While true, prettyInvalidate skips invalidate(). dispatchDraw clears it, so repeated
     * requests between frames collapse into one.
     */
    private boolean invalidatePending;
    private final Map<String, Object> tags = new HashMap<String, Object>();

    public boolean isNeedMeasureChildren() {
        return needMeasure;
    }

    public TileGroup(Context context) {
        this(context, null);
    }

    public TileGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TileGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        tiles = new Tile[20];
        tileCount = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Layouts are keyed by getName(), so a later registerLayout with the same name replaces
        // one of these.
        registerLayout(new FrameLayout2(this));
        registerLayout(new GroupLayout(this));
        reInit();
    }

    protected void reInit() {
        invalidatePending = false;
        needMeasure = false;
    }

    public void registerLayout(Layout2 layout) {
        layouts.put(layout.getName(), layout);
    }

    /**
     * 通过缓存的样式名称创建布局
     *
     * @param styleName 缓存的样式名称
     *
     * @return 是否成功
     */
    public boolean setStyle(String styleName) {
        // The pool is loaded on first use. An unknown style name clears every tile but keeps the
        // previous layout object.
        StylePool pool = StylePool.getInstance();
        if (!pool.isLoaded()) {
            pool.load();
        }
        StylePool.StyleEntry entry = pool.getStyle(styleName);
        // 清除数据
        if (entry == null) {
            removeAllTile();
            return false;
        }
        reInit();
        // reInit runs first so stale pending flags from the old tiles do not suppress the
        // invalidate that insertTile requests.
        setTiles(entry);
        // The new tiles were not present when the group gained focus, so they get the focused
        // state here.
        dispatchFocusIfFocused();
        return true;
    }

    public boolean setLocalStyle(StyleFile styleFile) {
        StylePool pool = StylePool.getInstance();
        if (!pool.isLoaded()) {
            pool.load();
        }

        // The file is inflated only when the pool lacks the name. The return value reports only
        // whether the entry could be supplied.
        if (!pool.hasStyle(styleFile.name)) {
            StylePool.StyleEntry entry = StyleInflater.inflate(getContext(), styleFile.path);
            if (entry == null) {
                return false;
            }
            pool.putStyle(entry);
        }
        setStyle(styleFile.name);
        return true;
    }

    public Layout2 getLayout() {
        return layout;
    }

    @Override
    public int getTileCount() {
        return tileCount;
    }

    @Override
    public Tile getTileAt(int index) {
        // An out-of-range index yields null instead of throwing.
        return index < 0 || index >= tileCount ? null : tiles[index];
    }

    public Tile getTile(String id) {
        return TextUtils.isEmpty(id) ? null : tilesById.get(id);
    }

    public ImageTile getImageTile(String id) {
        Tile tile = getTile(id);
        return tile instanceof ImageTile ? (ImageTile) tile : null;
    }

    public TextTile getTextTile(String id) {
        Tile tile = getTile(id);
        return tile instanceof TextTile ? (TextTile) tile : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureLayout(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The layout measures first and then positions tiles with the new size. Exceptions are handed
     * to DebugUtils and do not propagate out of measure or draw.
     */
    private void measureLayout(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if (layout != null) {
                // 1.通过布局测量
                layout.measure(widthMeasureSpec, heightMeasureSpec);
                // 2.尺寸已知后进行布局
                layoutContent();
            } else {
                // 没有设置布局不用处理 (测量工作就没有意义)
                setMeasuredDimension(0, 0);
            }
        } catch (Exception e) {
            DebugUtils.handleException(e);
        }
    }

    /**
     * 按当前测量尺寸重新测量并布局
     */
    private void remeasure() {
        // Reuses the last measured size as EXACTLY specs, so tile changes never resize the group
        // itself. For example, 300x200 becomes EXACTLY 300 and EXACTLY 200.
        measureLayout(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    private void layoutContent() {
        try {
            if (layout != null) {
                layout.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            }
        } catch (Exception e) {
            DebugUtils.handleException(e);
        }
    }

    /**
     * The incoming "spec" values are passed on as plain sizes, because getChildMeasureSpec reads
     * its first argument as a size. For example, a parent 300 wide with padding 10+10 and margins
     * 5+5 leaves 270.
     */
    public static void measureChildWithMargins(Tile child, IGroup parent, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = child.getLayoutParams();
        child.measure(
                getChildMeasureSpec(parentWidthMeasureSpec, parent.getPaddingLeft() + parent.getPaddingRight() + lp
                        .leftMargin + lp.rightMargin + widthUsed, lp.width),
                getChildMeasureSpec(parentHeightMeasureSpec, parent.getPaddingTop() + parent.getPaddingBottom() + lp
                        .topMargin + lp.bottomMargin + heightUsed, lp.height));
    }

    /**
     * 根据父尺寸(非MeasureSpec)和子尺寸计算子MeasureSpec
     */
    public static int getChildMeasureSpec(int parentSize, int padding, int childDimension) {
        // A non-negative childDimension gives EXACTLY with that size. MATCH_PARENT gives EXACTLY
        // with the remaining size, WRAP_CONTENT gives AT_MOST with it, and any other negative
        // value gives UNSPECIFIED 0. Padding larger than the parent clamps the size to 0.
        int resultMode = MeasureSpec.EXACTLY;
        int size = Math.max(0, parentSize - padding);
        int resultSize = childDimension;

        if (childDimension < 0) {
            if (childDimension == LayoutParams.MATCH_PARENT) {
                resultSize = size;
            } else if (childDimension == LayoutParams.WRAP_CONTENT) {
                resultMode = MeasureSpec.AT_MOST;
                resultSize = size;
            } else {
                resultMode = MeasureSpec.UNSPECIFIED;
                resultSize = 0;
            }
        }
        return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }

    /**
     * Tile positions are assigned in measureLayout via layoutContent, so nothing is left to do
     * here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public Rect getContentBounds() {
        return layout != null ? layout.getBounds() : null;
    }

    @Override
    public TileGroup.LayoutParams generateDefaultLayoutParams() {
        //noinspection ResourceType
        return new TileGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public synchronized void removeAllTile() {
        // tileCount is zeroed before the loop, so getTileAt already returns null while tiles are
        // being detached.
        int count = tileCount;
        if (count > 0) {
            Tile[] views = this.tiles;
            tileCount = 0;
            for (int i = count - 1; i >= 0; i--) {
                Tile view = views[i];
                if (view != null) {
                    view.detachParent(this);
                    views[i] = null;
                }
                // The layout is told about every slot, including a null one, so it can take tiles
                // back.
                if (layout != null) {
                    layout.onTileRemoved(view);
                }
            }
            tilesById.clear();
        }
    }

    /**
     * 初始化TileGroup
     *
     * @param styleEntry 样式配置信息
     */
    public synchronized void setTiles(StylePool.StyleEntry styleEntry) {
        // Existing tiles are always removed first. An unknown themeName throws in debug builds.
        // Otherwise it only logs, leaving the group empty with the old layout.
        removeAllTile();
        Layout2 layout = layouts.get(styleEntry.themeName);
        if (layout == null) {
            if (DebugUtils.isEnabled()) {
                throw new IllegalStateException(
                        styleEntry.themeName + " is not support, please register this layout, or use default layout");
            } else {
                Log.e(TAG, "setStyle: layoutName= " + styleEntry.themeName + " is not support");
                return;
            }
        }
        this.layout = layout;
        Tile[] tiles = this.layout.arrangeTiles(styleEntry.tiles);
        if (tiles != null && tiles.length > 0) {
            for (int i = 0; i < tiles.length; i++) {
                Tile tile = tiles[i];
                if (tile != null) {
                    // attachTile is called directly, so each tile does not trigger requestLayout.
                    // requestLayout below covers the whole batch.
                    attachTile(tile, -1, tile.getLayoutParams());
                }
            }
        }
        requestLayout();
    }

    /**
     * dispatch focus to child
     */
    private void dispatchFocusIfFocused() {
        if (isFocusable() && isFocused()) {
            dispatchOnFocusChangedToChildren(true, 0);
        }
    }

    public void addTile(Tile child) {
        addTile(child, -1);
    }

    public void addTile(Tile child, int index) {
        // A null child throws only in debug builds and is silently ignored otherwise.
        if (child == null) {
            if (DebugUtils.isEnabled()) {
                throw new IllegalArgumentException("Cannot add a null child view to a ViewGroup");
            } else {
                return;
            }
        }
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
            if (params == null) {
                throw new IllegalArgumentException("generateDefaultLayoutParams() cannot return null");
            }
        }
        addTile(child, index, params);
    }

    public void addTile(Tile child, int width, int height) {
        final LayoutParams params = generateDefaultLayoutParams();
        params.width = width;
        params.height = height;
        addTile(child, -1, params);
    }

    public void addTile(Tile child, LayoutParams params) {
        addTile(child, -1, params);
    }

    public void addTile(Tile child, int index, LayoutParams params) {
        if (child == null) {
            if (DebugUtils.isEnabled()) {
                throw new IllegalArgumentException("Cannot add a null child view to a ViewGroup");
            } else {
                return;
            }
        }
        // Layout and redraw are requested before attaching. A child that already has a parent
        // still causes this request but is not added.
        requestLayout();
        invalidate();
        attachTile(child, index, params);
    }

    private void attachTile(Tile child, int index, LayoutParams params) {
        if (child.getParent() != null) {
            DebugUtils.handleException(new IllegalStateException(
                    "The specified child already has a parent. " + "You must call removeView() on the child's parent first."));
        } else {
            child.setLayoutParams(params);
            // A negative index means append.
            insertTile(child, index < 0 ? tileCount : index);
            child.assignParent(this);
        }
    }

    /**
     * Grows capacity by 6 only when full. For example, inserting at index 5 into 20 full slots
     * gives a 26-slot array, with old entries 5..19 moved to 6..20. An index above tileCount
     * throws.
     */
    private void insertTile(Tile tile, int index) {

        Tile[] tiles = this.tiles;
        int count = tileCount;
        int size = tiles.length;

        if (index == count) {
            if (size == count) {
                // grown
                int GROW = 6;
                this.tiles = new Tile[size + GROW];
                System.arraycopy(tiles, 0, this.tiles, 0, size);
                tiles = this.tiles;
            }
            tiles[tileCount++] = tile;
            tilesById.put(tile.getId(), tile);
        } else if (index < count) {
            if (size == count) {
                int GROW = 6;
                this.tiles = new Tile[size + GROW];
                // copy 0 ~ index
                System.arraycopy(tiles, 0, this.tiles, 0, index);
                // copy index ~ count
                System.arraycopy(tiles, index, this.tiles, index + 1, count - index);
                tiles = this.tiles;
            } else {
                System.arraycopy(tiles, index, tiles, index + 1, count - index);
            }
            tiles[index] = tile;
            tilesById.put(tile.getId(), tile);
            tileCount++;
        } else {
            throw new IndexOutOfBoundsException("index=" + index + " count=" + count);
        }
        // This defers measurement to the next draw instead of laying out immediately.
        prettyRequestLayout();
    }

    @Override
    public boolean post(Runnable action) {
        return canPostAction(this) && super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return canPostAction(this) && super.postDelayed(action, delayMillis);
    }

    public static boolean canPostAction(View view) {
        // Below API 24, a post from a background thread on a detached view goes to a per-thread
        // queue that the main thread never runs. Such posts are therefore refused and return
        // false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || inMainThread() || isAttachedToWindow(view);
    }

    public static boolean isAttachedToWindow(View view) {
        // View.isAttachedToWindow exists from API 19. Earlier levels fall back to the window
        // token.
        return view != null && (Build.VERSION.SDK_INT >= 19 ? view.isAttachedToWindow() : view.getWindowToken() != null);
    }

    public static boolean inMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        super.verifyDrawable(who);
        // Always true, so drawables owned by tiles, which View itself does not know about, can
        // still invalidate and schedule on this view.
        return true;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Tile[] views = this.tiles;
        int count = tileCount;
        for (int i = 0; i < count; i++) {
            // Every attached tile is notified, whatever its visibility or validity.
            views[i].drawableStateChanged();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Tiles get the new focus state before the View's own focus handling.
        dispatchOnFocusChangedToChildren(gainFocus, direction);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * 派发焦点事件,这里默认的实现全部分发焦点事件.根据功能，需要覆盖实现
     *
     * @param hasFocus  是否得到了焦点
     * @param direction 焦点移动的方向
     */
    protected void dispatchOnFocusChangedToChildren(boolean hasFocus, int direction) {
        dispatchFocus(hasFocus, direction);
    }

    private void dispatchFocus(boolean hasFocus, int direction) {
        Tile[] views = this.tiles;
        int count = tileCount;
        for (int i = 0; i < count; i++) {
            views[i].onFocusChanged(hasFocus, direction);
        }
    }

    @Override
    public void setMeasuredSize(int measuredWidth, int measuredHeight) {
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void prettyInvalidate() {
        if (!invalidatePending) {
            invalidate();
            invalidatePending = true;
        }
    }

    @Override
    public void prettyRequestLayout() {
        needMeasure = true;
        prettyInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Pending measurement runs before drawing so tiles draw with fresh bounds. Tiles are drawn
        // before real child Views, so Views appear on top.
        try {
            // 测量子控件并且布局
            measureChildrenNow();
            // 绘制TileGroup本身显示的内容
            drawTiles(canvas);
            // 绘制子控件
            if (getChildCount() > 0) {
                super.dispatchDraw(canvas);
            }

            // If an exception is thrown earlier in this block, the flag stays set and
            // prettyInvalidate does nothing until a draw completes.
            this.invalidatePending = false;
        } catch (Exception e) {
            DebugUtils.handleException(e);
        }
    }

    /**
     * 绘制开发者设定的tile
     *
     * @param canvas 画布
     */
    private void drawTiles(Canvas canvas) {
        Tile[] views = this.tiles;
        int count = tileCount;
        for (int i = 0; i < count; i++) {
            Tile view = views[i];
            // Only VISIBLE and valid tiles are drawn.
            if (view.getVisibility() == VISIBLE && view.isValid()) {
                view.draw(canvas, this);
            }
        }
    }

    /**
     * 测量全部子类
     */
    public void measureChildrenNow() {
        if (needMeasure) {
            remeasure();
            needMeasure = false;
        }
    }

    @Override
    public void setTag(String key, Object value) {
        // This is a separate string-keyed map, independent of View's own tag storage.
        tags.put(key, value);
    }

    @Override
    public Object getTag(String key) {
        return tags.get(key);
    }

    public void clearTags() {
        tags.clear();
    }

    /**
     * Layout参数
     */
    public static class LayoutParams extends MarginLayoutParams implements IClone, Cloneable {

        @Override
        public void clone(Object src) {
            // A source that is not a TileGroup.LayoutParams throws ClassCastException.
            copyFrom((LayoutParams) src);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void copyFrom(TileGroup.LayoutParams src) {
            // A null source leaves all fields unchanged.
            if (src == null) {
                Log.d(TAG, "clone: src is null");
                return;
            }
            width = src.width;
            height = src.height;
            leftMargin = src.leftMargin;
            topMargin = src.topMargin;
            rightMargin = src.rightMargin;
            bottomMargin = src.bottomMargin;
        }
    }
}

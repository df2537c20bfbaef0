package com.norlelor.video.app.epg.home.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.epg.home.widget.pager.ScrollViewPager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Collections;

/**
 * Horizontal tab strip. When the tabs overflow, it fades the clipped content at the left and right
 * edges, and it holds DOWN focus on the tabs until the bound pager's current page has content.
 */
public class HomeTabLayout extends HorizontalGridView {

    private static final String TAG = "TabLayout-HomeTabLayout";

    private ListLayout listLayout;

    /**
     * 渐变边框的宽度
     */
    private int fadeWidth = 0;

    /**
     * 渐变边框的画笔
     */
    private Paint fadePaint = null;

    /**
     * 渐变边框的shader对象
     */
    private Shader leftFadeShader = null;

    private Shader rightFadeShader = null;

    /**
     * 是否开启边框渐变
     */
    private static boolean fadingEdgeEnabled = true;
    private ScrollViewPager viewPager;

    public HomeTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public HomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeTabLayout(Context context) {
        super(context);
        initView();
    }

    public void bindViewPager(ScrollViewPager viewPager) {
        this.viewPager = viewPager;
    }

    private void initView() {
        //默认focus在中间位置
        setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        setFocusMode(0);
        //焦点向左与向右泄漏的flags
        setFocusLeaveForbidden(FOCUS_LEFT | FOCUS_RIGHT);
        //快速滑动的时候禁止泄漏
        setQuickFocusLeaveForbidden(true);

        // This runs before the fade setup, so fadePaint and the shaders stay null when fading is
        // off. dispatchDraw checks the flag first and never touches them in that case.
        if (shouldDisableFadingEdge()) {
            LogUtils.d(TAG, "disableFadingEdge.");
            fadingEdgeEnabled = false;
            setClipChildren(true);
            setClipToPadding(true);
        }

        // 开启了边框渐变
        if (fadingEdgeEnabled) {
            // 开启硬件层，用于渐变边框的图层混合
            setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // 获取渐变边框的宽度
            fadeWidth = TabDimens.tabSpacing;

            // 构建渐变边框的画笔
            fadePaint = new Paint();
            fadePaint.setStyle(Paint.Style.FILL);
            fadePaint.setDither(true);
            fadePaint.setAntiAlias(true);
            // MULTIPLY keeps the content where the shader is opaque white and clears it where the
            // alpha is 0. It blends against this view's own layer, which is why the hardware layer
            // is enabled above.
            fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

            // 构建左右的渐变边框
            leftFadeShader = new LinearGradient(0, 0, fadeWidth, 0, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP);
            // This mirrors the left gradient: opaque at x=0, transparent at fadeWidth. Both
            // gradients use local coordinates 0..fadeWidth, so dispatchDraw translates the canvas
            // before drawing each rect.
            rightFadeShader = new LinearGradient(0, 0, fadeWidth, 0, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        }
    }

    /**
     * C3000i设备且系统版本为15时关闭边框渐变。
     *
     * @return 是否关闭边框渐变
     */
    private boolean shouldDisableFadingEdge() {
        return "C3000i".equalsIgnoreCase(DeviceUtils.getPlatModel()) && DeviceUtils.getOsVer() == 15;
    }

    /**
     * A new ListLayout is built on every call, with the item count taken at this moment. If the
     * tabs are strictly narrower than the area, they are centred with left padding. For example,
     * an area of 1600 and tabs of 1000 give a padding of 300. bindLayout runs last, after the base
     * class holds the adapter.
     */
    public void setAdapter(HomeTabAdapter adapter) {
        LogUtils.d(TAG, "setAdapter");
        listLayout = new ListLayout();
        listLayout.setItemCount(adapter.getCount());

        int tabWidth = adapter.getTotalWidth();
        if (tabWidth < TabDimens.tabAreaWidth) {
            //tabs总宽度不足时，通过左边的padding使其居中
            int padding = (TabDimens.tabAreaWidth - tabWidth) / 2;
            listLayout.setPadding(padding, 0, 0, 0);
        }
        getLayoutManager().setLayouts(Collections.singletonList(listLayout));
        super.setAdapter(adapter);
        adapter.bindLayout(this);
    }

    /**
     * listLayout is only created in setAdapter, so without an adapter this throws instead of
     * returning a layout.
     */
    public ListLayout getListLayout() {
        if (getAdapter() == null) {
            throw new NullPointerException(this + " must has a HomeTabAdapter");
        }
        return listLayout;
    }

    @Override
    public HomeTabAdapter getAdapter() {
        return (HomeTabAdapter) super.getAdapter();
    }

    private HomeTabKeyEventListener keyEventListener;

    /**
     * The listener returns nothing, so it can only observe the key. The base class always handles
     * the event afterwards.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyEventListener != null) {
            keyEventListener.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returning null keeps focus on the tabs when the current page is missing, or is a BlocksView
     * with no child yet. Every other direction and case uses the default search.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (direction == View.FOCUS_DOWN && viewPager != null && viewPager.getAdapter() != null) {
            ViewGroup pageView = viewPager.getAdapter().getPageView(viewPager.getCurrentItem());
            if (pageView == null) {
                return null;
            } else if (pageView instanceof BlocksView && ((BlocksView) pageView).getChildAt(0) == null) {
                LogUtils.d(TAG + "debug-focusSearch", pageView);
                return null;
            }
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The clip is in scrolled coordinates, hence +scrollX. The padding on a side is cut off only
     * when that side overflows. For example, with width 1000, padding 40/40, scrollX 200 and both
     * sides overflowing, the clip is 240..1160.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!fadingEdgeEnabled) {
            super.dispatchDraw(canvas);
            return;
        }

        final int height = getHeight();

        int sourceLeft = getLeftOffSet();
        int scrollX = getScrollX();
        boolean overflowLeftSpace = hasLeftOverflow();
        boolean overflowRightSpace = hasRightOverflow();
        final int leftX = getPaddingLeft();
        final int rightX = getPaddingRight();
        final int width = getWidth();

        // 保存当前绘制图层，用于恢复局部图层融合的状态
        int sc = canvas.save();
        // canvas.clipRect会根据给定的left, top, right, bottom参数在此即将绘制的canvas上矩形截取区域，
        // 后面的绘制将只绘制这个区域内的内需，区域外的内容不会被绘制
        canvas.clipRect(scrollX + (overflowLeftSpace ? leftX : 0), 0, scrollX + width - (overflowRightSpace ? rightX : 0), height + 0);
        // 绘制当前视图树
        super.dispatchDraw(canvas);

        // Moves the origin to the left content edge, so each fade rect starts at x=0 and lines up
        // with its shader. This translate is unconditional, and the right-side translate adds to
        // it.
        canvas.translate(getScrollX() + leftX, 0);
        // 开始绘制左边框渐变
        if (overflowLeftSpace) {
            fadePaint.setShader(leftFadeShader);
            canvas.drawRect(0, 0, fadeWidth, height, fadePaint);
        }

        // 开始绘制右边框渐变
        if (overflowRightSpace) {
            // Added to the first translate, this puts the rect's right edge at width -
            // paddingRight. For example, width 1000, padding 40/40 and fadeWidth 30 give a second
            // shift of 890, so the rect spans 930..960 from scrollX.
            canvas.translate(width - leftX - rightX - fadeWidth, 0);
            fadePaint.setShader(rightFadeShader);
            canvas.drawRect(0, 0, fadeWidth, height, fadePaint);
        }

        // 恢复绘图状态
        canvas.restoreToCount(sc);
    }

    /**
     * 判断此控件左边是否有内容超出，用于决定是否显示渐变边框
     */
    private boolean hasLeftOverflow() {
        // getLeftOffSet also returns -1 when the first attached position has no view, so that case
        // counts as left overflow.
        int offset = getLeftOffSet();
        return offset < 0;
    }

    /**
     * 判断此控件右边是否有内容超出，用于决定是否显示渐变边框
     */
    private boolean hasRightOverflow() {
        // No attached last view means no right overflow. Otherwise it overflows when the last
        // item's right edge plus the right padding, after scrolling, passes the width.
        int lastIndex = getLayoutManager().getLastAttachedPosition();
        View lastView = getLayoutManager().getViewByPosition(lastIndex);
        return lastView != null && lastView.getRight() + getPaddingRight() - getScrollX() > getWidth();
    }

    private int getLeftOffSet() {
        int firstPosition = getFirstAttachedPosition();
        View view = getViewByPosition(firstPosition);
        if (view == null) {
            return -1;
        }
        BlocksView.LayoutParams lp = (BlocksView.LayoutParams) view.getLayoutParams();
        return view.getLeft() - lp.leftMargin - getScrollX();
    }

    /**
     * There are three paths. If the target is attached and the strip has focus, it scrolls there
     * (the true flag). If the target is attached but the strip has no focus, it sets the position,
     * then requests focus. If the target is not attached, it sets the position, notifies the
     * adapter so the target gets laid out, then requests focus. Without an adapter, nothing
     * happens.
     */
    public void requestTargetTabFocus(int targetIndex) {
        LogUtils.d(TAG, "requestTargetTabFocus, targetIndex: ", targetIndex);
        View targetView = getViewByPosition(targetIndex);

        if (targetView != null) {
            if (hasFocus()) {
                LogUtils.d(TAG, "requestTargetTabFocus, scroll2Target");
                setFocusPosition(targetIndex, true);
            } else {
                LogUtils.d(TAG, "requestTargetTabFocus, request2Target");
                setFocusPosition(targetIndex);
                requestFocus();
            }
        } else {
            if (getAdapter() != null) {
                LogUtils.d(TAG, "requestTargetTabFocus, notify2Target");
                setFocusPosition(targetIndex);
                getAdapter().notifyDataSetChanged();
                requestFocus();
            }
        }
    }

    //默认聚焦到默认tab上
    public void requestDefaultFocus() {
        requestTargetTabFocus(getDefaultIndex());
    }

    //默认聚焦到选中的tab上
    public void requestSelectFocus() {
        requestTargetTabFocus(getCurSelectedIndex());
    }

    @Nullable
    public View getCurSelectView() {
        return getViewByPosition(getCurSelectedIndex());
    }

    /**
     * @return 获取默认选中的index
     */
    public int getDefaultIndex() {
        // Returns -1 when no adapter is set.
        return getAdapter() == null ? -1 : getAdapter().getSelectedPos();
    }

    /**
     * @return 当前选中的index
     */
    public int getCurSelectedIndex() {
        return getAdapter() == null ? -1 : getAdapter().getCurrentTabIndex();
    }

    /**
     * @param view view
     * @return view中心相对于tabLayout可见区域左边的x坐标
     */
    public int getCenterXOfView(View view) {
        //绝对位置需要减去scrollX
        return view.getLeft() + view.getWidth() / 2 - getScrollX();
    }

    public void setOnHomeTabKeyEventListener(HomeTabKeyEventListener keyEventListener) {
        this.keyEventListener = keyEventListener;
    }

    public interface HomeTabKeyEventListener {
        void onKeyEvent(KeyEvent keyEvent);
    }
}

package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.epg.home.component.card.HomeCardB;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.helper.ViewUtils2;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.flag.ViewFlagHelper;
import com.gitvfoxconn.video.R;

import java.util.Collections;
import java.util.HashMap;

/**
 * A vertically scrolling BlocksView list bound to a SmallWindowContract.Presenter. It also acts as
 * that presenter's scroll controller: it hands itself over with setPresenter(this) on bind and
 * withdraws with setPresenter(null) on unbind.
 */
public class SmallWindowSourceView extends BlocksView implements IViewLifecycle<SmallWindowContract.Presenter>, SmallWindowContract.ScrollController {
    public static final int NO_POSITION = -1;
    protected String TAG = LogRecordUtils.buildLogTag(this, "SmallWindowSourceView");
    private final ViewFlagHelper bindGuard = new ViewFlagHelper();
    protected SmallWindowContract.Presenter mPresenter;

    public SmallWindowSourceView(Context context) {
        this(context, null);
    }

    public SmallWindowSourceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallWindowSourceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    protected void initView(Context context, AttributeSet attrs, int defStyle) {
        // With child clipping off, the clip that draw() sets on the scrolled viewport is the only
        // vertical limit on what gets painted.
        setClipChildren(false);
        setClipToPadding(false);
        setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        setFocusMode(1);
        setFocusMemorable(true);
        setScrollRoteScale(1.7f, 1.5f, 2.8f);
        setBackgroundColor(getResources().getColor(R.color.color_small_window_source_background));
    }

    public void onBind(SmallWindowContract.Presenter presenter) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "onBind: " + presenter);
        }
        Item item = presenter == null ? null : presenter.asItem();
        // bindGuard decides whether this bind is skipped. Only a bind it lets through wires the
        // adapter, layout and listeners, and that bind is then recorded with markBound.
        if (!this.bindGuard.checkSkipBind(item)) {
            this.mPresenter = presenter;
            if (this.mPresenter != null) {
                this.mPresenter.setPresenter(this);
                setAdapter(this.mPresenter.getBlocksAdapter());
                // One ListLayout is sized from the adapter count read once at this point, so it
                // must come after setAdapter.
                ListLayout layout = new ListLayout();
                layout.setItemCount(getAdapter().getCount());
                getLayoutManager().setLayouts(Collections.singletonList(layout));
                // The same presenter listener object is registered for all ten callbacks, so it
                // must implement every listener type. onUnbind clears each of these registrations.
                setOnScrollListener(this.mPresenter.getPolicy());
                setOnItemClickListener(this.mPresenter.getPolicy());
                setOnItemFocusChangedListener(this.mPresenter.getPolicy());
                setOnItemStateChangeListener(this.mPresenter.getPolicy());
                setOnFirstLayoutListener(this.mPresenter.getPolicy());
                setOnFocusPositionChangedListener(this.mPresenter.getPolicy());
                setOnMoveToTheBorderListener(this.mPresenter.getPolicy());
                setOnAttachStateChangeListener(this.mPresenter.getPolicy());
                setOnFocusLostListener(this.mPresenter.getPolicy());
                setOnLayoutFinishedListener(this.mPresenter.getPolicy());
                int selectedIndex = this.mPresenter.getSelectedIndex();
                // An out-of-range selection falls back to the first item. For example, -1
                // (NO_POSITION) or 5 with 3 items both become 0.
                if (selectedIndex < 0 || selectedIndex >= getCount()) {
                    selectedIndex = 0;
                }
                setFocusPosition(selectedIndex);
            }
            // These focus tags are set even when the presenter is null.
            setTag(CardFocusHelper.TAG_FOCUS_RES, "");
            setTag(CardFocusHelper.TAG_NOT_SCALE, Boolean.valueOf(true));
            setTag(CardFocusHelper.TAG_FOCUS_END_SCALE, Float.valueOf(1.0f));
            setTag(CardFocusHelper.TAG_FOCUS_END_SCALE, Float.valueOf(1.0f));
            this.bindGuard.markBound(item);
        }
    }

    public void setFocusPosition(int position, boolean removedFirstLayout) {
        super.setFocusPosition(position, removedFirstLayout);
    }

    public int getFocusPosition() {
        return super.getFocusPosition();
    }

    public void onUnbind(SmallWindowContract.Presenter presenter) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "onUnbind: " + presenter);
        }
        Item item = presenter == null ? null : presenter.asItem();
        // Listeners are detached before the presenter's back-reference is dropped. The adapter and
        // layouts stay in place.
        if (!this.bindGuard.checkSkipUnbind(item)) {
            setOnScrollListener(null);
            setOnItemClickListener(null);
            setOnItemFocusChangedListener(null);
            setOnItemStateChangeListener(null);
            setOnFirstLayoutListener(null);
            setOnFocusPositionChangedListener(null);
            setOnMoveToTheBorderListener(null);
            setOnAttachStateChangeListener(null);
            setOnFocusLostListener(null);
            setOnLayoutFinishedListener(null);
            if (presenter != null) {
                presenter.setPresenter(null);
            }
            this.mPresenter = null;
            this.bindGuard.resetFlags(item);
        }
    }

    public void onShow(SmallWindowContract.Presenter presenter) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "onShow: " + presenter);
        }
        Item item = presenter == null ? null : presenter.asItem();
        if (!this.bindGuard.checkSkipShow(item)) {
            this.bindGuard.updateShownState(item);
            // The pingbacks run only for a visible item. Any exception from them is caught and
            // printed so that showing goes on, including a parent that is null or not a HomeCardB.
            if (item != null && item.isVisible(true)) {
                try {
                    GetInterfaceTools.getIClickPingbackUtils().saveBIInfoForClick(new HashMap<>(1), item);
                    ((HomeCardB) item.getParent()).schedulePingback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onHide(SmallWindowContract.Presenter presenter) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "onHide: " + presenter);
        }
        Item item = presenter == null ? null : presenter.asItem();
        // When resetItemState returns true, the hide bookkeeping is skipped.
        if (!this.bindGuard.resetItemState(item)) {
            this.bindGuard.onHide(item);
        }
    }

    // Clip drawing to the currently scrolled viewport.
    public void draw(Canvas canvas) {
        // Saving and restoring around super.draw keeps the clip from leaking into drawing that
        // happens after this view.
        int saveCount = canvas.save();
        canvas.clipRect(0, getScrollY(), getWidth(), getScrollY() + getHeight());
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    // Skip children lying completely outside the visible vertical range.
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The visible range is [scrollY, scrollY + height). For example, with scrollY 100 and
        // height 500, a child whose top is 600 or whose bottom is 100 is skipped.
        if (child.getBottom() <= getScrollY() || child.getTop() >= getScrollY() + getHeight()) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    public boolean hasFocus() {
        return isFocused() || (getFocusedChild() != null && getFocusedChild().hasFocus());
    }

    /**
     * Returns -1 (NO_POSITION) when there is no matching child, when its params are not
     * BlocksView.LayoutParams, or when it has no view holder.
     */
    public int findFirstVisibleItemPosition() {
        BlocksView.LayoutParams lp;
        View firstVisibleChild = findFirstVisibleChild(false);
        if (firstVisibleChild != null) {
            ViewGroup.LayoutParams lpBlock = firstVisibleChild.getLayoutParams();
            if (lpBlock instanceof BlocksView.LayoutParams) {
                lp = (BlocksView.LayoutParams) lpBlock;
                BlocksView.ViewHolder viewHolder = lp.getViewHolder();
                if (viewHolder != null) {
                    return viewHolder.getLayoutPosition();
                }
            }
        }
        return -1;
    }

    public int findLastVisibleItemPosition() {
        BlocksView.LayoutParams lp;
        View lastVisibleChild = findLastVisibleChild(false);
        if (lastVisibleChild != null) {
            ViewGroup.LayoutParams lpBlock = lastVisibleChild.getLayoutParams();
            if (lpBlock instanceof BlocksView.LayoutParams) {
                lp = (BlocksView.LayoutParams) lpBlock;
                BlocksView.ViewHolder viewHolder = lp.getViewHolder();
                if (viewHolder != null) {
                    return viewHolder.getLayoutPosition();
                }
            }
        }
        return -1;
    }

    /**
     * false picks the first child with any overlap (its bottom is below scrollY). true picks the
     * first child whose top is at or below scrollY. The result is the topmost child only if child
     * indexes run top to bottom.
     */
    private View findFirstVisibleChild(boolean partiallyVisible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                if (partiallyVisible && child.getTop() >= getScrollY()) {
                    return child;
                }
                if (!partiallyVisible && child.getBottom() > getScrollY()) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Mirror of findFirstVisibleChild, scanning from the last child and testing against the bottom
     * edge scrollY + height.
     */
    private View findLastVisibleChild(boolean partiallyVisible) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != null) {
                if (partiallyVisible && child.getBottom() <= getScrollY() + getHeight()) {
                    return child;
                }
                if (!partiallyVisible && child.getTop() < getScrollY() + getHeight()) {
                    return child;
                }
            }
        }
        return null;
    }

    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
    }

    public boolean post(Runnable action) {
        // When posting is refused, this returns false and the runnable never runs, so callers must
        // check the result.
        if (!ViewUtils2.isSafeToPost(this)) {
            return false;
        }
        return super.post(action);
    }

    public boolean postDelayed(Runnable action, long delayMillis) {
        if (!ViewUtils2.isSafeToPost(this)) {
            return false;
        }
        return super.postDelayed(action, delayMillis);
    }
}

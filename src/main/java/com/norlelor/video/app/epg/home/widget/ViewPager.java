/*
 * Lays out each adapter page side by side, one page width apart, and moves between pages by
 * changing the pager's own horizontal scroll offset. setCurrentItem clamps the index and calls
 * populate, which keeps only the pages within offscreenPageLimit of the index instantiated. It
 * then tells listeners about the new selection and scrolls, either at once or through the Scroller
 * that computeScroll steps each frame. The items list is the shared record of which adapter
 * objects exist and at which position; populate, dataSetChanged, layout and focus search all read
 * it. Adapter notifications arrive through the data set observer, which reconciles the pages and
 * then jumps to the current one.
 */
package com.norlelor.video.app.epg.home.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal pager of full-width pages fed by a ViewPagerAdapter. Pages within the offscreen
 * limit of the current one are kept instantiated; page changes scroll (smoothly on request) and
 * are reported to the OnPageChangeListeners. Only the current page takes part in focus search.
 */
public class ViewPager extends ViewGroup {
    /**
     * Values passed to onPageScrollStateChanged; this class itself only ever reports IDLE and
     * SETTLING.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Return values of getItemPosition that dataSetChanged reads as "keep this page where it is"
     * and "destroy this page"; any other value is taken as the page's new position.
     */
    private static final int POSITION_UNCHANGED = -1;
    private static final int POSITION_NONE = -2;
    /**
     * Length in milliseconds of a smooth scroll, handed to Scroller.startScroll.
     */
    private static final int SCROLL_DURATION = 300;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * One instantiated page: the object instantiateItem returned and the adapter position it
     * occupies, which onLayout turns into a horizontal offset.
     */
    private static class ItemInfo {
        Object object;
        int position;
    }

    /**
     * Live pages in no particular order, at most one per position, because populate instantiates a
     * position only when infoForPosition cannot find it.
     */
    private final List<ItemInfo> items = new ArrayList<>();
    /**
     * Always iterated over a copy, so a listener may add or remove listeners during a callback.
     */
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final Scroller scroller;
    private ViewPagerAdapter adapter;
    /**
     * Selected page, kept within 0..count-1 by setCurrentItem and dataSetChanged; reset to 0 by
     * setAdapter.
     */
    private int curItem = 0;
    /**
     * Never below 1, because setOffscreenPageLimit clamps with Math.max.
     */
    private int offscreenPageLimit = 1;
    /**
     * Last state reported to listeners; setScrollState notifies only when this changes.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    /**
     * Registered on the current adapter in setAdapter; each adapter notification reconciles the
     * live pages through dataSetChanged.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The decelerating interpolator makes smooth scrolls slow down as they near the target
        // page.
        scroller = new Scroller(context, new DecelerateInterpolator());
        setWillNotDraw(false);
        // Pages are offered focus first; the pager itself takes focus only when no page can (see
        // addFocusables).
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setAdapter(ViewPagerAdapter adapter) {
        // Every page the old adapter instantiated is destroyed inside one startUpdate/finishUpdate
        // pair; the scroll then returns to the origin so the new adapter starts on page 0.
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(null);
            this.adapter.startUpdate(this);
            for (ItemInfo info : items) {
                this.adapter.destroyItem(this, info.position, info.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
            scrollTo(0, 0);
        }
        this.adapter = adapter;
        // The selection goes back to the first page without an onPageSelected call.
        curItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            // With the default limit of 1, this instantiates pages 0 and 1 of the new adapter.
            populate();
            requestLayout();
        }
    }

    public ViewPagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    public void setOffscreenPageLimit(int limit) {
        // Values below 1 become 1, so at least one neighbour on each side of the current page
        // stays alive; populate applies the new window at once.
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // With no adapter or no pages, nothing changes and no listener is called.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // Out-of-range requests are clamped; for example, with 5 pages item 9 becomes 4 and item
        // -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // onPageSelected fires only when the index really changes, but the scroll below runs
        // either way, so a pager that is partly scrolled snaps back onto the page.
        boolean changed = item != curItem;
        curItem = item;
        // Pages are instantiated before the scroll so the target page already exists when it comes
        // into view.
        populate();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
        scrollToItem(item, smoothScroll);
    }

    private void scrollToItem(int item, boolean smooth) {
        // The target offset is the index times the page width; for example, page 3 with 1000 px
        // pages is scrollX 3000.
        int destX = item * getPageWidth();
        // A smooth scroll needs a measured width and a real distance to cover; otherwise the pager
        // jumps at once.
        if (smooth && getWidth() > 0 && destX != getScrollX()) {
            setScrollState(SCROLL_STATE_SETTLING);
            // Scroller only computes positions; postInvalidateOnAnimation schedules the frames in
            // which computeScroll applies them.
            scroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, SCROLL_DURATION);
            postInvalidateOnAnimation();
        } else {
            // Any running smooth scroll is stopped so it cannot carry on towards an old target.
            scroller.abortAnimation();
            // Staying on the shown page (as on the first layout) reports no scroll, as the
            // platform's pager does not.
            boolean moved = destX != getScrollX();
            scrollTo(destX, 0);
            dispatchScrolled();
            if (moved) {
                // A jump is reported as SETTLING then IDLE, so listeners see the same state
                // sequence as they do for a smooth scroll.
                setScrollState(SCROLL_STATE_SETTLING);
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the Scroller, applies its position, reports it and asks for another
        // frame; when the Scroller finishes, the state returns to IDLE.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            dispatchScrolled();
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    }

    private void dispatchScrolled() {
        int width = getPageWidth();
        // Before the first layout the width is zero, and returning here avoids dividing by it.
        if (width <= 0) {
            return;
        }
        // Splits scrollX into a page index and the pixels past it; for example, width 1000 and
        // scrollX 2350 report position 2, offset 0.35 and 350 px.
        int position = getScrollX() / width;
        int offsetPixels = getScrollX() - position * width;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private int getPageWidth() {
        // The page width is the pager's width inside its horizontal padding.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Instantiates the pages from curItem - limit to curItem + limit and destroys the others.
     */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // The window of live pages, clipped to the adapter's range; for example, curItem 0, limit
        // 1 and 5 pages give 0..1, and with no pages end is -1, so nothing is instantiated.
        int start = Math.max(0, curItem - offscreenPageLimit);
        int end = Math.min(count - 1, curItem + offscreenPageLimit);
        adapter.startUpdate(this);
        // Walks backwards so that removing an entry does not shift entries still to be checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo info = items.get(i);
            if (info.position < start || info.position > end) {
                adapter.destroyItem(this, info.position, info.object);
                items.remove(i);
            }
        }
        // Only missing positions are instantiated; pages already alive are kept as they are.
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo info = new ItemInfo();
                info.position = pos;
                info.object = adapter.instantiateItem(this, pos);
                items.add(info);
            }
        }
        ItemInfo current = infoForPosition(curItem);
        // Passes null when the current position has no live page.
        adapter.setPrimaryItem(this, curItem, current != null ? current.object : null);
        adapter.finishUpdate(this);
        requestLayout();
    }

    private void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        adapter.startUpdate(this);
        // Walks backwards so that removals do not skip entries.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo info = items.get(i);
            // Each live page is asked where it now belongs: pages reported as gone are destroyed,
            // and moved pages take their new position.
            int newPos = adapter.getItemPosition(info.object);
            if (newPos == POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, info.position, info.object);
            } else {
                info.position = newPos;
            }
        }
        adapter.finishUpdate(this);
        int count = adapter.getCount();
        // If the current page fell off the end, the selection moves to the new last page (0 when
        // empty) without an onPageSelected call.
        if (curItem >= count) {
            curItem = Math.max(0, count - 1);
        }
        // populate fills the window around the possibly changed selection, and the pager then
        // jumps there without animation.
        populate();
        scrollToItem(curItem, false);
    }

    /**
     * A linear search over the live pages; returns null when the position is not instantiated.
     */
    private ItemInfo infoForPosition(int position) {
        for (ItemInfo info : items) {
            if (info.position == position) {
                return info;
            }
        }
        return null;
    }

    /**
     * Maps a child view to its page through the adapter's isViewFromObject; returns null for views
     * that belong to no live page.
     */
    private ItemInfo infoForChild(View child) {
        if (adapter == null) {
            return null;
        }
        for (ItemInfo info : items) {
            if (adapter.isViewFromObject(child, info.object)) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers; every visible page is measured to exactly the inner
        // size, so each page fills one page width.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = getPageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = infoForChild(child);
            if (info == null || child.getVisibility() == GONE) {
                continue;
            }
            // Page i is placed i page widths to the right, so scrolling by one width shows the
            // next page.
            int left = getPaddingLeft() + info.position * pageWidth;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // After a size change with no scroll running, the offset is recomputed for the new width
        // so the current page stays shown.
        if (changed && scroller.isFinished()) {
            scrollTo(curItem * pageWidth, 0);
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Only the current page's views join focus search, so arrow keys cannot move focus into
        // the neighbouring offscreen pages.
        if (getDescendantFocusability() != FOCUS_BLOCK_DESCENDANTS) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ItemInfo info = infoForChild(child);
                if (child.getVisibility() == VISIBLE && info != null && info.position == curItem) {
                    child.addFocusables(views, direction, focusableMode);
                }
            }
        }
        // With FOCUS_AFTER_DESCENDANTS, the pager adds itself only when the current page offered
        // nothing; with other settings, it adds itself whenever it can take focus.
        if (getDescendantFocusability() != FOCUS_AFTER_DESCENDANTS || views.isEmpty()) {
            if (isFocusable() && (!isInTouchMode() || isFocusableInTouchMode())) {
                views.add(this);
            }
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Passes a focus request only to the current page; returns false when that page takes no
        // focus.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = infoForChild(child);
            if (child.getVisibility() == VISIBLE && info != null && info.position == curItem
                    && child.requestFocus(direction, previouslyFocusedRect)) {
                return true;
            }
        }
        return false;
    }
}

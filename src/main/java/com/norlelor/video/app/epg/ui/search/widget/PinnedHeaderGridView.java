package com.norlelor.video.app.epg.ui.search.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.albumlist4.widget.VerticalGridView;

/**
 * Vertical grid view with support for the pinned headers
 */
public class PinnedHeaderGridView extends VerticalGridView {

    /**
     * The header holder is never added as a child; it is measured, laid out and drawn by hand.
     */
    private RecyclerView.ViewHolder headerHolder;
    private int headerOffset;
    private int currentHeaderPosition;
    private int pinnedPosition;
    // Used to restore the canvas drawing state.
    private int saveCount;
    private int newHeaderType;
    private int currentHeaderType;
    /**
     * Spare header holders are kept by view type, so switching header types reuses holders instead
     * of creating new ones.
     */
    private SparseArray<RecyclerView.ViewHolder> headerCache = new SparseArray<RecyclerView.ViewHolder>();
    private boolean pinnedEnabled = false;

    public PinnedHeaderGridView(Context context) {
        super(context);
        // ViewGroups skip draw() by default, so this is needed for the pinned header to be drawn.
        setWillNotDraw(false);
    }

    public PinnedHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public PinnedHeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public synchronized void setAdapter(RecyclerView.Adapter adapter) {
        // Pinning is only active for a PinnedAdapter, and cached holders from the previous adapter
        // are dropped.
        pinnedEnabled = adapter instanceof PinnedAdapter;
        headerCache.clear();
        headerHolder = null;
        super.setAdapter(adapter);
    }

    @Override
    public void draw(Canvas canvas) {
        // Order matters here: the offset needs the new header's bottom, and the clip needs both.
        updateHeader();
        updateHeaderOffset();

        // Save the canvas state before the recycler view draw the default state
        // can then restore it to draw the pinned header
        saveCount = canvas.save();

        int x = getScrollX();
        int y = getScrollY() + headerOffset;
        // With scrollY 0, offset -20 and header bottom 60, rows are clipped to start at 40, just
        // below the header.
        int clipY = y + (headerHolder == null ? 0 : headerHolder.itemView.getBottom());
        // Clip the drawing bound, to make the drawing of recyclerview only
        // appears after the header bottom.
        canvas.clipRect(x, clipY, x + getWidth(), getScrollY() + this.getHeight());
        super.draw(canvas);
        // Here restore the canvas state to drop the clipping before
        // drawing the header.
        canvas.restoreToCount(saveCount);
        drawPinnedHeader(canvas);
    }

    private void updateHeader() {
        if (pinnedEnabled) {
            pinnedPosition = findFirstVisiblePosition(getPaddingTop());
            if (pinnedPosition >= 0) {
                pinnedPosition = findPinnedPosition(pinnedPosition);
                if (pinnedPosition < 0 && headerHolder != null) {
                    // Nothing is pinned above the first visible row, so the header is not drawn.
                    headerCache.put(currentHeaderType, headerHolder);
                    headerHolder = null;
                }
                // The header is only rebound when the pinned position changes or no holder exists
                // yet.
                if (pinnedPosition >= 0
                        && (headerHolder == null || currentHeaderPosition != pinnedPosition)) {
                    currentHeaderPosition = pinnedPosition;
                    newHeaderType = getAdapter().getItemViewType(currentHeaderPosition);
                    if (headerHolder == null || currentHeaderType != newHeaderType) {
                        if (headerHolder != null) {
                            // The outgoing holder goes back to the cache before one is taken for
                            // the new type; the taken one is removed so it is not both cached and
                            // in use.
                            headerCache.put(currentHeaderType, headerHolder);
                        }
                        currentHeaderType = newHeaderType;
                        headerHolder = headerCache.get(currentHeaderType);
                        headerCache.remove(currentHeaderType);
                        if (headerHolder == null) {
                            headerHolder = getAdapter().onCreateViewHolder(this,
                                    currentHeaderType);
                            // If no holder is created, nothing is pinned, and the next draw tries
                            // again.
                            if (headerHolder == null) {
                                return;
                            }
                            headerHolder.itemView.setLayoutParams(generateDefaultLayoutParams());
                        }
                    }

                    getAdapter().onBindViewHolder(headerHolder, currentHeaderPosition);
                    // The header is laid out at the top padding of the view.
                    measureChildWithMargins(headerHolder.itemView,
                            MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0,
                            MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST), 0);
                    headerHolder.itemView.layout(getPaddingLeft(),
                            getPaddingTop(),
                            getPaddingLeft() + headerHolder.itemView.getMeasuredWidth(),
                            getPaddingTop() + headerHolder.itemView.getMeasuredHeight());
                }

            }
        }
    }

    private void updateHeaderOffset() {
        headerOffset = 0;
        if (!pinnedEnabled || headerHolder == null) {
            return;
        }

        View firstVisibleView = findFirstVisibleView(getPaddingTop());
        int firstVisibleViewBottom = firstVisibleView == null ? 0 : firstVisibleView.getBottom()
                - getScrollY();
        View headerView = findNextHeaderView(getPaddingTop() + firstVisibleViewBottom);
        // The offset is never positive. With header bottom 80, next header top 60 and margin 10,
        // it is min(0, -30) = -30, which pushes the header up.
        headerOffset = headerView == null ? 0 : Math.min(0, headerView.getTop() - getVerticalMargin() - getScrollY()
                - headerHolder.itemView.getBottom());
    }

    private void drawPinnedHeader(Canvas canvas) {
        if (headerHolder == null) {
            return;
        }
        // Store the current state for save-restore mechanism
        saveCount = canvas.save();
        // The current ScrollY of recycler view plus the offset of the header
        // last calculated.
        canvas.translate(getScrollX(), getScrollY() + headerOffset);
        drawChild(canvas, headerHolder.itemView, getDrawingTime());
        canvas.restoreToCount(saveCount);
    }

    public PinnedAdapter getPinnedAdapter() {
        // This is only valid when the adapter implements PinnedAdapter; otherwise the cast throws.
        return (PinnedAdapter) super.getAdapter();
    }

    public View findNextHeaderView(int fromPosition) {
        // Only attached positions are scanned, and views without a layout are skipped.
        int childCount = getFirstAttachedPosition();
        for (int position = childCount; position <= getLastAttachedPosition(); position++) {
            View child = getViewByPosition(position);
            if (child != null) {
                RecyclerView.ViewHolder holder = ((RecyclerView.LayoutParams)child.getLayoutParams()).getViewHolder();
                if (child.getBottom() - getScrollY() > fromPosition
                        && getPinnedAdapter().isPinnedPosition(holder.getLayoutPosition())) {
                    return child;
                }
            }
        }

        return null;
    }

    public View findFirstVisibleView(int fromPosition) {
        int childCount = getFirstAttachedPosition();

        for (int position = childCount; position <= getLastAttachedPosition(); position++) {
            View child = getViewByPosition(position);
            if (child != null && child.getBottom() - getScrollY() > fromPosition) {
                return child;
            }
        }

        return null;
    }

    public int findFirstVisiblePosition(int fromPosition) {
        int childCount = getFirstAttachedPosition();

        for (int position = childCount; position <= getLastAttachedPosition(); position++) {
            View child = getViewByPosition(position);
            if (child != null && child.getBottom() - getScrollY() > fromPosition) {
                return position;
            }
        }

        // Returns -1 when no attached child ends below fromPosition.
        return -1;
    }

    private int findPinnedPosition(int position) {
        if (!pinnedEnabled) {
            return -1;
        }

        // Walks back to position 0 and returns -1 if no pinned position lies at or above the
        // start.
        for (int i = position; i >= 0; i--) {
            if (getPinnedAdapter().isPinnedPosition(i)) {
                return i;
            }
        }

        return -1;

    }

    public interface PinnedAdapter {

        boolean isPinnedPosition(int position);

    }
}

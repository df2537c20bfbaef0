package com.norlelor.video.player.feature.airecognize.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.norlelor.video.albumlist4.widget.HorizontalGridView;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.share.utils.AnimationUtil;

/**
 * A grid that zooms the focused item and asks OnLoadMoreListener for more data when focus comes
 * near the end.
 */
public class LoadMoreHorizontalGridView extends HorizontalGridView implements RecyclerView.OnItemFocusChangedListener {

    private int loadMoreThreshold;
    private OnLoadMoreListener loadMoreListener;
    /**
     * hasMore starts false, so loading never triggers until notifyLoadMoreFinish(true) has been
     * called once.
     */
    private boolean hasMore;
    private boolean loadingMore;

    private boolean clipEnabled;
    private Object tag = "lib.share/LoadMoreHorizontalGridView";
    // 外部设置的焦点变化监听
    private RecyclerView.OnItemFocusChangedListener focusListener;

    public LoadMoreHorizontalGridView(Context context) {
        super(context);
    }

    public LoadMoreHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreHorizontalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (clipEnabled) {
            // Same clipping as HorizontalGridViewWrap: hide the left padding strip, with the top
            // edge 120 px above the view.
            canvas.clipRect(getScrollX() + getPaddingLeft(), -120, getScrollX() + getWidth(), getHeight());
        }
        super.dispatchDraw(canvas);
    }

    public void clipPaddingLeft(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
       super.setOnScrollListener(onScrollListener);
    }

    public void setLoadMoreListener(int threshold, OnLoadMoreListener loadMoreListener) {
        this.loadMoreThreshold = threshold;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setOnItemFocusChangedListener(
            RecyclerView.OnItemFocusChangedListener l) {
        focusListener = l;
        // The grid always registers itself as the listener and forwards to l. This keeps zoom and
        // load-more working even when l is null.
        super.setOnItemFocusChangedListener(this);
    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, RecyclerView.ViewHolder itemHolder,
            boolean hasFocus) {
        if(focusListener != null){
            focusListener.onItemFocusChanged(parent, itemHolder, hasFocus);
        }
        // 放大动画
        AnimationUtil.zoomAnimation(itemHolder.itemView, hasFocus, 1.1f, 300, false);
        // checkLoadMore
        checkLoadMore(itemHolder, hasFocus);
    }

    private void checkLoadMore(RecyclerView.ViewHolder viewHolder, boolean hasFocus) {
        if(!hasFocus){ // 失去焦点的不管
            return;
        }
        if (loadMoreListener == null) {
            return;
        }

        int position = viewHolder.getLayoutPosition();
        // With 20 items and loadMoreThreshold 3, the threshold is 16, so focus on positions 16 to
        // 19 triggers loading.
        int threshold = getAdapter().getCount() - (loadMoreThreshold + 1);
        if (hasMore && !loadingMore && position >= threshold) {
            // This blocks repeated requests until notifyLoadMoreFinish resets it.
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void notifyLoadMoreFinish(boolean hasMore) {
        this.hasMore = hasMore;
        this.loadingMore = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}

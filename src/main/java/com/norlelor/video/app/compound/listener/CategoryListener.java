package com.norlelor.video.app.compound.listener;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.compound.f.DualActionCallback;
import com.norlelor.video.app.compound.f.PositionCallback;
import com.norlelor.video.app.compound.secondlist.CategoryAdapter;
import com.norlelor.video.app.compound.utils.PingBackUtils2;
import com.norlelor.video.lib.share.utils.AnimationUtil;

/**
 * Handles focus and clicks in the category list. It reports position changes with the code 1 and
 * sends a delayed play pingback and an immediate click pingback.
 */
public class CategoryListener extends DefaultBlocksListener {

    private DualActionCallback pageListener;
    private PositionCallback listener;
    private Handler handler = new Handler();
    /**
     * -1 means no position has been recorded yet. No layout position is negative, so the first
     * comparison always counts as a change.
     */
    private int lastPosition = -1;
    private String pageName;
    /**
     * Stays true until the first focus that finds neither a cached nor a focus drawable. That
     * first case sets the default cover without resetting it.
     */
    private boolean firstFocus = true;

    @Override
    public void onFocusLost(ViewGroup blocksView, BlocksView.ViewHolder viewHolder) {
        super.onFocusLost(blocksView, viewHolder);
        if (pageListener != null) {
            pageListener.onSecondaryAction();
        }

        // Records where focus left, so returning to the same item keeps the current default
        // drawable instead of resetting it.
        lastPosition = viewHolder.getLayoutPosition();
    }

    @Override
    public void onItemClick(final ViewGroup blocksView, BlocksView.ViewHolder viewHolder) {
        final CategoryAdapter adapter = (CategoryAdapter) ((BlocksView) blocksView).getAdapter();
        if (adapter != null) {
            // A click moves focus to the nearest view on the right, if there is one. The click
            // pingback is sent either way.
            View view = viewHolder.itemView.focusSearch(View.FOCUS_RIGHT);
            if (view != null) {
                view.requestFocus();
            }

            report(adapter);
        }
    }

    @Override
    public void onItemFocusChanged(ViewGroup mBlocksView, BlocksView.ViewHolder viewHolder, boolean hasFocus) {
        super.onItemFocusChanged(mBlocksView, viewHolder, hasFocus);
        CategoryAdapter adapter = (CategoryAdapter) ((BlocksView) mBlocksView).getAdapter();
        final CategoryAdapter.CategoryViewHolder holder = (CategoryAdapter.CategoryViewHolder) viewHolder;
        // Read before setSelectedPosition below, so the position callback fires only when focus
        // lands on a different item.
        final int oldPosition = adapter.getSelectedPosition();
        adapter.getDataSource().onFocusMoved();
        if (adapter != null) {
            // The first category's flag picks the zoom target for every item, so this needs at
            // least one category.
            boolean useCover = adapter.getCategories().get(0).useCover;
            if (useCover) {
                // Cover items zoom the image to 1.2x and text items zoom the title to 1.05x, both
                // over 300 ms.
                AnimationUtil.zoomAnimation(((CategoryAdapter.CategoryViewHolder) viewHolder).imageLayout, hasFocus, 1.2f, 300);
            } else {
                AnimationUtil.zoomAnimation(((CategoryAdapter.CategoryViewHolder) viewHolder).titleText, hasFocus, 1.05f, 300);
            }
            if (hasFocus) {
                adapter.setLoadingCover(false);
                if (listener != null) {
                    if (oldPosition != holder.getLayoutPosition()) {
                        listener.onPositionChanged(1, holder.getLayoutPosition());
                    }
                }
                if (pageListener != null) {
                    pageListener.onPrimaryAction();
                }
                adapter.setSelectedPosition(holder.getLayoutPosition());

                reportDelayed(adapter);

                Drawable d = adapter.getFocusDrawable();
                // With no cached background and no focus drawable, the default drawable is shown.
                // It is reset only when focus lands somewhere other than the last recorded
                // position.
                if (holder.cachedDrawable == null && null == d) {
                    if (firstFocus) {
                        adapter.setCoverDrawable(adapter.getDefaultDrawable());
                        firstFocus = false;
                    } else {
                        if (lastPosition != holder.getLayoutPosition()) {
                            adapter.resetDefaultDrawable();
                            lastPosition = holder.getLayoutPosition();
                            adapter.setCoverDrawable(adapter.getDefaultDrawable());
                        } else {
                            adapter.setCoverDrawable(adapter.getDefaultDrawable());
                        }
                    }
                } else {
                    // A drawable is available, so the placeholder is shown and this position is
                    // recorded.
                    lastPosition = holder.getLayoutPosition();
                    adapter.setCoverDrawable(adapter.getPlaceholder());
                }
                adapter.setSelectedBackground(holder.cachedDrawable);
            }
            // Runs on both focus gain and focus loss, so the adapter redraws either state.
            adapter.notifyDataSetUpdate();
        }
    }

    @Override
    public View onFocusSearch(ViewGroup blocksView, View focused, View current, int direction) {
        return super.onFocusSearch(blocksView, focused, current, direction);
    }

    @Override
    public void onMoveToTheBorder(final ViewGroup blocksView, BlocksView.ViewHolder viewHolder, final View view, int direction) {
        super.onMoveToTheBorder(blocksView, viewHolder, view, direction);
    }

    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }

    public void setPageListener(DualActionCallback pageListener) {
        this.pageListener = pageListener;
    }


    private void reportDelayed(final CategoryAdapter adapter) {
        // Cancels the pending report, so quick focus moves send one pingback, 500 ms after focus
        // settles.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The selected category is read when the runnable runs, not when it was posted.
                PingBackUtils2.sendTopicPlayPingBack(pageName, adapter.getSelectedCategory().title, "", adapter.getSelectedCategory().qipuid + "");
            }
        }, 500);
    }

    private void report(CategoryAdapter adapter) {
        PingBackUtils2.sendTopicClickPingBack(pageName, adapter.getSelectedCategory().title, "", adapter.getSelectedCategory().qipuid + "", adapter.getSelectedPosition());
    }

    public void setPageName(String name) {
        pageName = name;
    }

    public PositionCallback getListener() {
        return listener;
    }
}

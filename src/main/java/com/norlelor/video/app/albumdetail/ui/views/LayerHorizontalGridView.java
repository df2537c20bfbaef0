package com.norlelor.video.app.albumdetail.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.app.albumdetail.actor.LayerAdapter;
import com.norlelor.video.app.albumdetail.contract.LayerViewHost;
import com.norlelor.video.app.albumdetail.utils.AlbumListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.Collections;

/**
 * FrameLayout holding a HorizontalGridView inside a content container, with a LayerView drawn over
 * its left side. The layer only shows when a LayerAdapter reports a feature film and focus has
 * moved far enough along the row.
 */
public class LayerHorizontalGridView extends FrameLayout implements LayerViewHost {
    private static final String TAG = "LayerHorizontalGridView";
    /**
     * Same value as the literal 2 checked in setFocusPosition; change both together.
     */
    public static final int LAYER_SHOW_POSITION = 2;
    private Context context;
    private HorizontalGridView gridView;
    private FrameLayout contentContainer;
    private LayerView layerView;
    private int layerWidth = ResourceUtil.getDimen(R.dimen.dimen_133dp);
    /**
     * The layer is layerWidth + layerExtraWidth wide, but the content is only pushed right by
     * layerWidth + 1. With 133dp and 66dp, the layer spans 199dp, content starts at 134dp, and the
     * layer's last 65dp overlap the grid.
     */
    private int layerExtraWidth = ResourceUtil.getDimen(R.dimen.dimen_66dp);
    private int leftScreenMargin = ResourceUtil.getDimen(R.dimen.dimen_56dp);
    private int rightScreenMargin = ResourceUtil.getDimen(R.dimen.dimen_56dp);
    private int layerTopOffset = ResourceUtil.getDimen(R.dimen.dimen_36dp);
    private int layerBottomOffset = ResourceUtil.getDimen(R.dimen.dimen_36dp);
    /**
     * Read once in init when the grid is built. Later setInnerHorizontalMargin calls change only
     * what the getter returns, not the grid spacing.
     */
    private int innerHorizontalMargin = ResourceUtil.getPx(48);

    public LayerHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public LayerHorizontalGridView(Context context) {
        this(context, null);
    }

    public LayerHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setActionPolicy(ActionPolicy actionPolicy) {
        bindActionPolicy(actionPolicy);
    }

    public void setAdapter(BlocksView.Adapter adapter) {
        LogUtils.d("LayerHorizontalGridView", "setAdapter");
        if (gridView != null) {
            // A different adapter is installed; the same one is only refreshed. Either way
            // updateLayout rebuilds the layout from the current count.
            if (gridView.getAdapter() == null || gridView.getAdapter() != adapter) {
                gridView.setAdapter(adapter);
            } else {
                gridView.getAdapter().notifyDataSetChanged();
                adapter = gridView.getAdapter();
            }
            updateLayout(adapter);
        }
    }

    public void setFocusPosition(int position, boolean triggerScroll) {
        LogUtils.d("LayerHorizontalGridView", "setFocusPosition, position = ", Integer.valueOf(position), ", scroll = ", Boolean.valueOf(triggerScroll));
        if (gridView != null) {
            gridView.setFocusPosition(position, triggerScroll);
            // The adapter is refreshed on every call, even when the position does not change.
            if (gridView.getAdapter() != null) {
                gridView.getAdapter().notifyDataSetChanged();
            }
            // The layer is hidden while focus is on index 0 or 1, or when
            // AlbumListUtils.isLastItemNotVisible returns false. It shows only from index 2 on
            // while that check holds.
            if (position < 2 || !AlbumListUtils.isLastItemNotVisible(gridView)) {
                setLayerViewVisibility(false);
                return;
            }
            setLayerViewVisibility(true);
        }
    }

    @Override
    public void setLayerViewVisibility(boolean visible) {
        if (visible) {
            // Without a feature-film LayerAdapter, a show request is ignored and the current state
            // stays as it is.
            if (!hasFeatureFilmFirst() || layerView == null) {
                LogUtils.w(TAG, "setLayerViewVisibility, first item is not feature film, do ", "not show layer view");
                return;
            }
            if (contentContainer != null) {
                // Left padding moves the grid just past the layer. The negative top, right and
                // bottom padding let the clip area reach layerTopOffset, rightScreenMargin and
                // layerBottomOffset beyond the container.
                contentContainer.setPadding(layerWidth + 1, -layerTopOffset, -rightScreenMargin, -layerBottomOffset);
                contentContainer.setClipToPadding(true);
            }
            if (!(gridView == null || gridView.getPaddingRight() == rightScreenMargin)) {
                gridView.setPadding(0, 0, rightScreenMargin, 0);
            }
            layerView.setVisibility(VISIBLE);
        } else if (layerView != null) {
            if (contentContainer != null) {
                contentContainer.setPadding(0, 0, 0, 0);
                contentContainer.setClipToPadding(false);
            }
            if (!(gridView == null || gridView.getPaddingRight() == 0)) {
                gridView.setPadding(0, 0, 0, 0);
            }
            layerView.setVisibility(GONE);
        }
    }

    @Override
    public View getLayerView() {
        return layerView;
    }

    public HorizontalGridView getHorizontalGridView() {
        return gridView;
    }

    public int getLeftScreenMargin() {
        return leftScreenMargin;
    }

    public void setLeftScreenMargin(int leftScreenMargin) {
        this.leftScreenMargin = leftScreenMargin;
    }

    public int getRightScreenMargin() {
        return rightScreenMargin;
    }

    public void setRightScreenMargin(int rightScreenMargin) {
        this.rightScreenMargin = rightScreenMargin;
    }

    public int getInnerHorizontalMargin() {
        return innerHorizontalMargin;
    }

    public void setInnerHorizontalMargin(int innerHorizontalMargin) {
        this.innerHorizontalMargin = innerHorizontalMargin;
    }

    protected void init() {
        // Clipping is off at every level so children can draw outside their bounds. The content
        // container clips to padding only while the layer is visible.
        setClipToPadding(false);
        setClipChildren(false);
        this.contentContainer = new FrameLayout(this.context);
        this.contentContainer.setClipChildren(false);
        this.contentContainer.setClipToPadding(false);
        this.gridView = new HorizontalGridView(this.context);
        this.gridView.setClipToPadding(false);
        this.gridView.setClipChildren(false);
        this.gridView.setClipCanvas(false);
        this.gridView.setFocusMode(1);
        this.gridView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        this.gridView.setQuickFocusLeaveForbidden(true);
        this.gridView.setHorizontalMargin(this.innerHorizontalMargin);
        this.gridView.showPositionInfo(false);
        this.gridView.setPadding(0, 0, 0, 0);
        this.layerView = new LayerView(this.context);
        final FrameLayout.LayoutParams lp = new LayoutParams(layerWidth + layerExtraWidth, LayoutParams.MATCH_PARENT);
        this.layerView.setVisibility(GONE);
        this.contentContainer.addView(this.gridView);
        addView(this.contentContainer);
        // Added after the content container, so the layer draws on top of the grid.
        addView(this.layerView, lp);
    }

    /**
     * One ActionPolicy receives every grid callback. Passing null clears all of them.
     */
    private void bindActionPolicy(ActionPolicy actionPolicy) {
        if (gridView != null) {
            gridView.setOnScrollListener(actionPolicy);
            gridView.setOnItemClickListener(actionPolicy);
            gridView.setOnItemFocusChangedListener(actionPolicy);
            gridView.setOnItemStateChangeListener(actionPolicy);
            gridView.setOnFirstLayoutListener(actionPolicy);
            gridView.setOnFocusPositionChangedListener(actionPolicy);
            gridView.setOnMoveToTheBorderListener(actionPolicy);
            gridView.setOnAttachStateChangeListener(actionPolicy);
            gridView.setOnFocusLostListener(actionPolicy);
            gridView.setOnLayoutFinishedListener(actionPolicy);
            gridView.setOnFocusSearchListener(actionPolicy);
        }
    }

    private void clearActionPolicy() {
        bindActionPolicy(null);
    }

    private void updateLayout(BlocksView.Adapter adapter) {
        if (gridView != null) {
            ListLayout grl = new ListLayout();
            // A single ListLayout covers all items. It is rebuilt on every setAdapter so the count
            // follows the data.
            grl.setItemCount(adapter == null ? 0 : adapter.getCount());
            gridView.getLayoutManager().setLayouts(Collections.singletonList(grl));
        }
    }

    private boolean hasFeatureFilmFirst() {
        return !(this.gridView == null || this.gridView.getAdapter() == null || !(this.gridView.getAdapter() instanceof LayerAdapter) || !((LayerAdapter) this.gridView.getAdapter()).isFeatureFilm());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are rebound only through setActionPolicy, so a reattached view stays silent
        // until it is bound again.
        clearActionPolicy();
    }
}

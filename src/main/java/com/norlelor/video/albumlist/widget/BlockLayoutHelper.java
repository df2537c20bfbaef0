package com.norlelor.video.albumlist.widget;

import android.view.View;

import com.norlelor.video.albumlist.layout.BlockLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The helper to manage Layouts
 */
public class BlockLayoutHelper {
    private BlockLayout currentLayout;

    private List<BlockLayout> layouts = new ArrayList<BlockLayout>();

    protected LayoutProvider provider;

    public BlockLayoutHelper(LayoutProvider provider) {
        this.provider = provider;
    }

    /**
     * Clears the cached layout even when the list is null, but a null list leaves the current
     * layouts unchanged.
     */
    public void setLayouts(List<BlockLayout> layouts) {
        currentLayout = null;
        if (layouts != null) {
            this.layouts.clear();
            this.layouts.addAll(layouts);
            updateRanges();
        }
    }

    public void addLayout(BlockLayout lo) {
        if (lo != null) {
            layouts.add(lo);
            updateRanges();
        }
    }

    public void invalidate() {
        currentLayout = null;
        updateRanges();
    }

    /**
     * Gives layouts back-to-back position ranges in list order. For item counts 3, 0, 5 the ranges
     * are [0,2], [3,2] and [3,7]. An empty layout ends up with last < first, so no position falls
     * inside it. Also rebinds each layout to this helper and the provider.
     */
    public void updateRanges() {
        int start = 0;
        for (BlockLayout lo : layouts) {
            lo.setRang(start, start + lo.getItemCount() - 1);
            start += lo.getItemCount();
            lo.setLayoutHelper(this);
            lo.setProvider(provider);
        }
    }

    public List<BlockLayout> getLayouts() {
        return layouts;
    }

    /**
     * Uses the cached layout when it covers the position. Otherwise it searches, but does not
     * update the cache; a position that no layout covers has one item a row.
     */
    public int getNumRows2(int position) {
        if (currentLayout == null || currentLayout.isOutRang(position)) {
            BlockLayout lo = findLayoutByPosition(position);
            return lo == null ? 1 : lo.getNumRows(position);
        }
        return currentLayout.getNumRows(position);
    }

    /**
     * Reuses the cached layout only if it covers the position and both attached ends. Otherwise it
     * looks up the layout, updates its region against the nearest non-empty neighbour, and caches
     * it. If no layout covers the position, it returns null and leaves the cache as it was.
     */
    public BlockLayout obtainLayout(int position, boolean reverse) {
        BlockLayout blockLayout = currentLayout;
        if (blockLayout == null
                || blockLayout.isOutRang(position)
                || blockLayout.isOutRang(provider.getFirstAttachedPosition())
                || blockLayout.isOutRang(provider.getLastAttachedPosition())) {
            blockLayout = findLayoutByPosition(position);
            if (blockLayout != null) {
                BlockLayout adjLayout = findNeighbor(blockLayout, reverse);
                blockLayout.updateLayoutRegion(adjLayout, reverse);
                currentLayout = blockLayout;
            }
        }
        return blockLayout;
    }

    // Nearest non-empty layout before (reverse) or after the given one
    private BlockLayout findNeighbor(BlockLayout layout, boolean reverse) {
        // A layout not in the list gives index -1, so a forward search starts at index 0.
        int index = layouts.indexOf(layout);
        do {
            if (reverse) {
                index--;
            } else {
                index++;
            }
            if (index < 0 || index > layouts.size() - 1) {
                layout = null;
                break;
            }
            layout = layouts.get(index);
        } while (layout.getItemCount() <= 0);

        return layout;
    }

    /**
     * Binary search that depends on the ascending, contiguous ranges set by updateRanges. Returns
     * null for an empty list or a position outside every range.
     */
    public BlockLayout findLayoutByPosition(int position) {
        BlockLayout layout = null;
        if (layouts == null) {
            return null;
        }
        int size = layouts.size();
        if (size == 0) {
            return null;
        }
        int l = 0;
        int r = size - 1;
        int m;
        while (l <= r) {
            m = (l + r) / 2;
            layout = layouts.get(m);
            if (layout.getFirstPosition() > position) {
                r = m - 1;
            } else if (layout.getLastPosition() < position) {
                l = m + 1;
            } else if (layout.getFirstPosition() <= position
                    && layout.getLastPosition() >= position) {
                break;
            }
        }
        if (l > r) {
            return null;
        }
        return layout;
    }

    public int appendPreLoad() {
        int appendStart = provider.getStartPositionForAppend();
        BlockLayout layout = findLayoutByPosition(appendStart);
        // Returns 0 when no layout covers the start position.
        return layout == null ? 0 : layout.appendPreLoadItems(appendStart);
    }

    public int prependPreLoad() {
        int prependStart = provider.getStartPositionForPrepend();
        BlockLayout layout = findLayoutByPosition(prependStart);
        return layout == null ? 0 : layout.prependPreLoadItems(prependStart);
    }

    protected boolean appendAttachedItems(int start, boolean onlyFull) {
        int appendStart = provider.getStartPositionForAppend();
        // Append takes the preceding layout as neighbour (reverse = true), and prepend takes the
        // following one.
        BlockLayout blockLayout = obtainLayout(appendStart, true);
        return blockLayout == null ? false : blockLayout.appendAttachedItems(appendStart, start,
                onlyFull);
    }

    protected boolean prependAttachedItems(int end, boolean onlyFull) {
        int prependStart = provider.getStartPositionForPrepend();
        BlockLayout blockLayout = obtainLayout(prependStart, false);
        return blockLayout == null ? false : blockLayout.prependAttachedItems(prependStart, end,
                onlyFull);
    }

    public interface LayoutProvider {

        int getHeight();

        int getWidth();

        int getCount();

        BlocksView getBlocksView();

        LayoutManager.Orientation getOrientation();

        int getStartPositionForAppend();

        int getStartPositionForPrepend();

        int getFirstAttachedPosition();

        int getLastAttachedPosition();

        int getPaddingStart();

        int getPaddingEnd();

        int getViewMin(View view);

        int getViewMax(View view);

        int getViewMin(int pos);

        int getViewMax(int pos);

        int getViewEnd(int pos);

        int createItem(int pos, boolean append, Object[] outItemIds);

        void addItem(Object itemId, int pos, int length, int checkFlags, boolean append);

        View getViewByPosition(int pos);

        int getMarginStart(View view);

        int getMarginMin(View view);

        int getMarginMax(View view);

        int getMargin(int pos);

        int getMarginStart(int pos);

        int getMarginEnd(int pos);

        int getMarginMin(int pos);

        int getMarginMax(int pos);
    }

}

/*
 * Wraps FlowLayout with a TabSortedAdapter and handles the D-pad itself while a tab is picked up.
 * The adapter's tab list is the single record of order: move swaps entries in it, and startUpdate
 * redraws from it and notifies the item-changed listener. activatedView marks the picked-up tab.
 * The activation listener hears each pick-up and put-down, and the moving listener hears the
 * direction of each step. getChildSortedResult and the snapshot taken in setAdapter let callers
 * compare the order before and after editing.
 */
package com.norlelor.video.app.epg.home.widget.tabmanager.sorted;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.video.app.epg.home.widget.tabmanager.base.FlowLayout;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.util.List;

/**
 * The row of the tabs shown on the home page, in their order. Confirm on a sortable tab picks it
 * up (arrows show where it can go); left and right then move it among the sortable tabs, and
 * confirm or back puts it down.
 */
public class TabSortedLayout extends FlowLayout {
    private TabSortedAdapter adapter;
    private TabFocusTransferListener activatedListener;
    private TabSortedEventListener movingListener;
    private OnItemChangedListener itemChangedListener;
    private TabSortedItemView activatedView;
    /**
     * Empty until an adapter is set; after that it holds the order the adapter was given.
     */
    private String oldSortedResult = "";

    /** Told when the tabs of the row or their order changed. */
    public interface OnItemChangedListener {
        void onItemChanged();
    }

    public TabSortedLayout(Context context) {
        super(context);
    }

    public TabSortedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSortedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TabSortedAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
        // Taken after the adapter is installed, so it records the starting order.
        oldSortedResult = getChildSortedResult();
    }

    public TabSortedAdapter getAdapter() {
        return adapter;
    }

    public void setActivatedListener(TabFocusTransferListener listener) {
        this.activatedListener = listener;
    }

    public void setMovingListener(TabSortedEventListener listener) {
        this.movingListener = listener;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.itemChangedListener = listener;
    }

    /** The ids of the tabs in their order now, e.g. "1,5,3". */
    public String getChildSortedResult() {
        StringBuilder result = new StringBuilder();
        if (adapter != null) {
            for (TabModel tab : adapter.getTabs()) {
                // Puts a comma only between ids; an absent adapter or an empty list gives an empty
                // string.
                result.append(result.length() == 0 ? "" : ",").append(tab.getId());
            }
        }
        return result.toString();
    }

    /** The same for the order the row was given. */
    public String getOldChildSortedResult() {
        return oldSortedResult;
    }

    public void addItemView(TabModel tabModel) {
        // Requires an adapter to be set; the row is redrawn from the changed list.
        adapter.addTabModel(tabModel);
        startUpdate();
    }

    public void removeItemView(TabModel tabModel) {
        adapter.removeTabModel(tabModel);
        startUpdate();
    }

    /** Redraws the tabs and tells the listener. */
    public void startUpdate() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (itemChangedListener != null) {
            itemChangedListener.onItemChanged();
        }
    }

    /** Links the first tab's left focus with preLine (both ways). */
    public void setPreLineFocus(View preLine) {
        // Does nothing while the row has no first tab or when preLine is null.
        View first = getFirstItemView();
        if (first != null && preLine != null) {
            first.setNextFocusLeftId(preLine.getId());
            preLine.setNextFocusRightId(first.getId());
        }
    }

    /** Links the last tab's right focus with nextLine (both ways). */
    public void setNextLineFocus(View nextLine) {
        // With no children, getChildAt(-1) returns null, so nothing is linked.
        View last = getChildAt(getChildCount() - 1);
        if (last != null && nextLine != null) {
            last.setNextFocusRightId(nextLine.getId());
            nextLine.setNextFocusLeftId(last.getId());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key downs on a focused tab are handled here; everything else goes on to FlowLayout.
        View focused = findFocus();
        if (event.getAction() == KeyEvent.ACTION_DOWN && focused instanceof TabSortedItemView && adapter != null) {
            TabSortedItemView itemView = (TabSortedItemView) focused;
            int position = indexOfChild(itemView);
            int keyCode = event.getKeyCode();
            // Confirm on a tab is always consumed; only a sortable tab is picked up or put down,
            // so a fixed tab swallows it.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (itemView.getData() != null && itemView.getData().isSupportSort()) {
                    toggleActivation(itemView, position);
                }
                return true;
            }
            // Left, right, up, down and Back are special only for the picked-up tab; up and down
            // are swallowed so focus stays in the row while moving.
            if (activatedView == itemView) {
                // Back puts the tab down and is consumed, so it does not also close the page.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    toggleActivation(itemView, position);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    move(position, position - 1);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    move(position, position + 1);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void toggleActivation(TabSortedItemView itemView, int position) {
        // The adapter's focus state is updated first; the picked-up marker then flips and the
        // listener is told which way.
        adapter.updateItemFocusState(itemView, position);
        if (activatedView == itemView) {
            activatedView = null;
            if (activatedListener != null) {
                activatedListener.cancelActivation(itemView);
            }
        } else {
            activatedView = itemView;
            if (activatedListener != null) {
                activatedListener.startActivation(itemView);
            }
        }
    }

    /** Moves the picked-up tab from one place to the next, among the sortable tabs only. */
    private void move(int from, int to) {
        List<TabModel> tabs = adapter.getTabs();
        // Steps that would land before the index from getNextSortableIndex or past the end are
        // ignored, as is every step when that index is negative; for example, with index 2 and 6
        // tabs, the tab at 2 cannot go left and the tab at 5 cannot go right.
        int firstSortable = adapter.getNextSortableIndex();
        if (firstSortable < 0 || to < firstSortable || to >= tabs.size()) {
            return;
        }
        // A swap of neighbours, because to is always from ± 1.
        TabModel model = tabs.get(from);
        tabs.set(from, tabs.get(to));
        tabs.set(to, model);
        if (movingListener != null) {
            // A step left is reported as moveForward and a step right as moveBackward.
            if (to < from) {
                movingListener.moveForward(model);
            } else {
                movingListener.moveBackward(model);
            }
        }
        // After the redraw, the children at from and to show the swapped tabs: the vacated slot
        // returns to normal, and the moved tab keeps focus and stays picked up.
        startUpdate();
        ((TabSortedItemView) getChildAt(from)).updateStatus(TabSortedState.NORMAL);
        TabSortedItemView moved = (TabSortedItemView) getChildAt(to);
        activatedView = moved;
        moved.requestFocus();
        moved.updateStatus(TabSortedState.FOCUS);
        adapter.updateItemFocusState(moved, to);
    }
}

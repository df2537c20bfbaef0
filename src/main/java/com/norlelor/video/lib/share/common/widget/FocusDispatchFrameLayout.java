package com.norlelor.video.lib.share.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.norlelor.video.lib.share.common.widget.compat.GalaCompatFrameLayout;
import com.norlelor.video.lib.share.helper.ViewUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Frame layout that can send focus back to the last focused descendant, and route downward focus
 * to an ordered list of child ids.
 */
public class FocusDispatchFrameLayout extends GalaCompatFrameLayout {
    /**
     * Pairs of (priority, id), kept in ascending priority order, with each id at most once.
     */
    private final List<Pair<Integer, Integer>> nextFocusDownIds = new ArrayList<Pair<Integer, Integer>>();
    /**
     * Held weakly so a removed view can still be collected.
     */
    protected WeakReference<View> mRefLastFocus;
    private boolean inFocusSearching = false;
    private boolean requestingFocus = false;
    private boolean preferLastFocus = false;
    private boolean blockFocusDown = false;

    public FocusDispatchFrameLayout(@NonNull Context context) {
        super(context);
        initLayout(context, null, 0, 0);
    }

    public FocusDispatchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs, 0, 0);
    }

    public FocusDispatchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FocusDispatchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void initLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inFocusSearching = false;
        requestingFocus = false;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Recorded after the base call, and only while preferLastFocus is on. A view focused
        // before it was enabled is not remembered.
        super.requestChildFocus(child, focused);

        if (isPreferLastFocus()) {
            mRefLastFocus = new WeakReference<View>(focused);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean result = false;

        // Re-entry guard: a nested request on this layout during a request returns false instead
        // of recursing.
        if (!requestingFocus) {
            requestingFocus = true;
            result = super.requestFocus(direction, previouslyFocusedRect);
            requestingFocus = false;
        }

        return result;
    }

    @Override
    public View focusSearch(View focused, int dir) {
        inFocusSearching = true;
        View next = super.focusSearch(focused, dir);
        inFocusSearching = false;
        return next;
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // The helper collects focusables only when blocking down or preferring last focus, outside
        // focusSearch, and with FOCUS_AFTER_DESCENDANTS. All other cases use the default
        // collection.
        if ((isBlockFocusDownEvent() || isPreferLastFocus())
                && !(isInFocusSearching() || getDescendantFocusability() != FOCUS_AFTER_DESCENDANTS)) {
            ViewUtils2.collectFocusableView(this, views, direction, focusableMode);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Order matters: the remembered view wins, then the down-id list, then default descendant
        // search.
        return requestLastFocus(direction, previouslyFocusedRect) ||
               requestNextFocus(direction, previouslyFocusedRect) ||
               super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    public void addNextFocusDownId(int priority, int id) {
        int insertPos = -1;
        // Drops any existing entry for this id, whatever its priority, so re-adding moves it.
        removeNextFocusDownId(priority, id);


        // Finds the last entry with priority <= the new one, so equal priorities keep insertion
        // order. Example: [1,3,3,5] plus 3 gives insertPos 2 and inserts at index 3. If every
        // priority is larger, insertPos stays -1 and the entry goes first.
        for (int i = 0; i < nextFocusDownIds.size(); i++) {
            if (nextFocusDownIds.get(i).first <= priority) {
                insertPos = i;
            }
        }

        nextFocusDownIds.add(insertPos + 1, new Pair<Integer, Integer>(priority, id));
    }

    /**
     * Priority is ignored; every entry with this id is removed.
     */
    public void removeNextFocusDownId(int priority, int id) {
        for (int i = 0; i < nextFocusDownIds.size(); i++) {
            if (nextFocusDownIds.get(i).second == id) {
                nextFocusDownIds.remove(i);
                // Steps back so the element shifted into index i is checked too.
                i--;
            }
        }
    }

    public void clearNextFocusDownId() {
        nextFocusDownIds.clear();
    }

    protected boolean requestNextFocus(int direction, Rect previouslyFocusedRect) {
        boolean result = false;
        List<Pair<Integer, Integer>> idList = null;

        // The list is used only for FOCUS_DOWN with blocking enabled; other directions fall
        // through.
        if (direction == FOCUS_DOWN && isBlockFocusDownEvent()) {
            idList = nextFocusDownIds;
        }

        if (idList != null) {
            // Tries ids from lowest priority up; the first shown view in this subtree that accepts
            // focus wins.
            for (int i = 0; i < idList.size(); i++) {
                View suggester = findViewById(idList.get(i).second);
                if (suggester != null && suggester.isShown() &&
                    suggester.requestFocus(direction, previouslyFocusedRect)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Only forgets the remembered view; the next restore falls back to the other strategies.
     */
    public void clearLastFocus(int direction) {
        if (mRefLastFocus != null) {
            mRefLastFocus.clear();
        }
    }

    protected boolean requestLastFocus(int direction, Rect previouslyFocusedRect) {
        boolean result = false;

        // Same precondition as the custom collection in addFocusables.
        if (isPreferLastFocus() && getDescendantFocusability() == FOCUS_AFTER_DESCENDANTS) {
            View preferred = mRefLastFocus == null ? null : mRefLastFocus.get();
            // The remembered view must still be shown and still inside this layout.
            if (preferred != null && preferred.isShown() &&
                ViewUtils2.isDescendantOrSelf(preferred, this) &&
                preferred.requestFocus(direction, previouslyFocusedRect)) {
                result = true;
            }
        }

        return result;
    }

    public boolean isBlockFocusDownEvent() {
        return blockFocusDown;
    }

    public void setBlockFocusDownEvent(boolean block) {
        blockFocusDown = block;
    }

    public boolean isPreferLastFocus() {
        return preferLastFocus;
    }

    public void setPreferLastFocus(boolean prefer) {
        preferLastFocus = prefer;
    }

    public boolean isInFocusSearching() {
        return inFocusSearching;
    }
}

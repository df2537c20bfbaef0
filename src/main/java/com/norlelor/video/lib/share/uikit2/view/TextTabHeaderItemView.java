/*
 * Binding either hides the tab row, or builds it once and refills it: the presenter decides
 * visibility, creates the tab adapter for the TabGroupLayout and gives the selected index. The
 * view also answers the TabLayoutView queries by forwarding them to the bound presenter, falling
 * back to 0 and null while unbound. Show and hide reach the tab row only once it exists.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.norlelor.uikit.actionpolicy.HeaderTabActionPolicy;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatLinearLayout;
import com.norlelor.video.lib.share.uikit2.contract.TabLayoutContract;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TabGroupLayout;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TextTabAdapter;

/**
 * The text tabs over a tab group card (type 103): a row of tab names from the header item, with
 * the item's selected tab and its tab action policy; hidden while the item has no names.
 */
public class TextTabHeaderItemView extends GalaCompatLinearLayout
        implements IViewLifecycle<TabLayoutContract.TabLayoutPresenter>, TabLayoutContract.TabLayoutView {
    /**
     * Created on the first visible bind and reused by every later bind; it is never removed.
     */
    private TabGroupLayout tabLayout;
    private TabLayoutContract.TabLayoutPresenter presenter;

    public TextTabHeaderItemView(Context context) {
        super(context);
        // Lets the children draw outside this view and its padding, which clipping would otherwise
        // cut off.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void onBind(TabLayoutContract.TabLayoutPresenter presenter) {
        this.presenter = presenter;
        // When hidden, the row becomes GONE if it exists and this view cannot take focus; the
        // presenter is still stored, so the getters keep answering from it.
        if (!presenter.isTabLayoutVisible()) {
            if (tabLayout != null) {
                tabLayout.setVisibility(GONE);
            }
            setFocusable(false);
            return;
        }
        // Built only on the first visible bind, added at full width and wrapping its height.
        if (tabLayout == null) {
            tabLayout = new TabGroupLayout(getContext());
            addView(tabLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        TextTabAdapter adapter = presenter.createTabLayoutView(tabLayout);
        // A null adapter keeps whatever adapter the row got in an earlier binding.
        if (adapter != null) {
            tabLayout.setTabAdapter(adapter);
        }
        tabLayout.setVisibility(VISIBLE);
        tabLayout.setTabSelected(presenter.getTabIndex());
        // Focus goes to the tabs first, and to this view only if no tab takes it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
    }

    @Override
    public void onUnbind(TabLayoutContract.TabLayoutPresenter presenter) {
        // The tab row keeps its adapter and visibility; only the link to the presenter is dropped.
        this.presenter = null;
    }

    @Override
    public void onShow(TabLayoutContract.TabLayoutPresenter presenter) {
        if (tabLayout != null) {
            tabLayout.onShow();
        }
    }

    @Override
    public void onHide(TabLayoutContract.TabLayoutPresenter presenter) {
        if (tabLayout != null) {
            tabLayout.onHide();
        }
    }

    @Override
    public int getTabIndex() {
        return presenter != null ? presenter.getTabIndex() : 0;
    }

    @Override
    public HeaderTabActionPolicy getHeaderTabActionPolicy() {
        return presenter != null ? presenter.getHeaderTabActionPolicy() : null;
    }
}

/*
 * Sets up the three rows of the tab manager, asks the presenter for the tab list and renders the
 * result through the TabManageContract.View callbacks (loading, error, content). showTabs fills
 * the pinned row with the leading tabs and the sorting row with the shown tabs plus an editor over
 * both lists. It fills the visibility row with every tab; a click there adds the tab to the
 * sorting row or removes it. finish commits only when the sorting row reports an addition, a
 * removal or a move.
 */
package com.norlelor.video.app.epg.home.widget.tabmanager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.gitvfoxconn.video.R;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.home.data.tool.TabModelTool.TabModelEditor;
import com.norlelor.video.app.epg.home.widget.tabmanager.base.FlowLayout;
import com.norlelor.video.app.epg.home.widget.tabmanager.base.ItemClickListener;
import com.norlelor.video.app.epg.home.widget.tabmanager.pinned.PinnedLayout;
import com.norlelor.video.app.epg.home.widget.tabmanager.pinned.PinnedTabAdapter;
import com.norlelor.video.app.epg.home.widget.tabmanager.sorted.SortLayout;
import com.norlelor.video.app.epg.home.widget.tabmanager.sorted.TabSortedAdapter;
import com.norlelor.video.app.epg.home.widget.tabmanager.visibility.TabVisibilityAdapter;
import com.norlelor.video.app.epg.home.widget.tabmanager.visibility.TabVisibilityItemView;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab manager: the fixed tabs, the home page's tabs in their order (pick one up and move it)
 * and every tab, each added to the home page or removed from it. The changes are saved when the
 * page is left.
 */
public class TabManageActivity extends QBaseActivity implements TabManageContract.View {
    /**
     * One presenter per activity, attached in onCreate and detached in onDestroy so it stops
     * calling back into a destroyed page.
     */
    private final TabManagePresenter presenter = new TabManagePresenter();
    private View content;
    private View loading;
    private View error;
    private PinnedLayout pinnedLayout;
    private SortLayout sortLayout;
    private FlowLayout visibilityLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_tab_manage);
        content = findViewById(R.id.epg_tab_manage_content);
        loading = findViewById(R.id.epg_tab_manage_loading);
        error = findViewById(R.id.epg_tab_manage_error);
        pinnedLayout = (PinnedLayout) findViewById(R.id.epg_tab_manage_pinned);
        sortLayout = (SortLayout) findViewById(R.id.epg_tab_manage_sorted);
        visibilityLayout = (FlowLayout) findViewById(R.id.epg_tab_manage_visibility);
        // The "from" extra of the starting intent is passed on to the sorting row as the page the
        // manager was opened from.
        sortLayout.setPingbackFromPage(getIntent().getStringExtra("from"));
        presenter.attachView(this);
        // The fetch starts after attachView, so the presenter has a view to deliver to.
        presenter.fetchTabList();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Saving happens in finish, so any close that goes through finish writes the changes, and
        // an untouched row writes nothing.
        if (sortLayout.isTabHasAddedOrRemoved() || sortLayout.isTabHasMoved()) {
            sortLayout.commitChange();
        }
        super.finish();
    }

    @Override
    public void setContentVisible(boolean visible) {
        content.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorVisible(boolean visible) {
        error.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String msg) {
        QToast.makeTextAndShow(this, msg, 3000);
        // Any message from the presenter also switches the error view on.
        setErrorVisible(true);
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    /** topTabs: the home page's tabs in their order; bottomTabs: the others. */
    @Override
    public void showTabs(List<TabModel> topTabs, List<TabModel> bottomTabs) {
        // Once the tabs arrive, the content replaces the error view.
        setContentVisible(true);
        setErrorVisible(false);
        pinnedLayout.setAdapter(new PinnedTabAdapter(TabProvider.getInstance().getLeadingTabs()));
        sortLayout.setTabModelManagerEditor(new TabModelEditor(topTabs, bottomTabs));
        sortLayout.setOriginalTabList(topTabs);
        // The adapter gets its own copy, so reordering in the row does not reorder topTabs, which
        // was kept as the original list.
        sortLayout.setAdapter(new TabSortedAdapter(new ArrayList<>(topTabs)));
        // Shown tabs come first, then the rest, in the same order the visibility adapter uses, so
        // a click position indexes straight into this list.
        final List<TabModel> allTabs = new ArrayList<>(topTabs);
        allTabs.addAll(bottomTabs);
        visibilityLayout.setAdapter(new TabVisibilityAdapter(allTabs));
        visibilityLayout.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup itemsParent, View itemView, int position, long tabId) {
                TabModel tab = allTabs.get(position);
                TabVisibilityItemView view = (TabVisibilityItemView) itemView;
                // A shown tab is removed and a hidden one is added; setIsAlternative flips only
                // when the sorting row accepted the change.
                if (tab.isShown()) {
                    if (sortLayout.removeTab(tab, view)) {
                        tab.setIsAlternative(true);
                    }
                } else if (sortLayout.addTab(tab, view)) {
                    tab.setIsAlternative(false);
                }
            }
        });
        // Focus starts in the sorting row.
        sortLayout.requestFocus();
    }
}

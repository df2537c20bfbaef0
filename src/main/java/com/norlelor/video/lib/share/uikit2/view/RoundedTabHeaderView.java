package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norlelor.uikit.actionpolicy.HeaderTabActionPolicy;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatLinearLayout;
import com.norlelor.video.lib.share.uikit2.contract.TabContract.TabPresenter;
import com.norlelor.video.lib.share.uikit2.contract.TabContract.TabView;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.RoundedTabAdapter;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TabAdapter;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TabGroupLayout;

/**
 * 多栏切换的 tab header
 */
public class RoundedTabHeaderView extends GalaCompatLinearLayout implements IViewLifecycle<TabPresenter>, TabView {

    private static final String TAG = "RoundedTabHeaderView";

    private TabGroupLayout tabLayout;
    private TabPresenter presenter;
    private Context context;
    private TabAdapter tabAdapter;
    /**
     * -1 means no card has been recorded. It is also stored when the model is null.
     */
    private long lastCardId = -1;


    public RoundedTabHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedTabHeaderView(Context context) {
        this(context, null);
    }

    public RoundedTabHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void onBind(TabPresenter presenter) {
        this.presenter = presenter;
        updateTopMargin(presenter);
        initMultiTabView(presenter);
    }

    @Override
    public void onUnbind(TabPresenter presenter) {
        // Only the presenter is dropped. The tab layout, adapter and lastCardId stay, so a later
        // bind of the same card reuses them.
        this.presenter = null;
    }

    @Override
    public void onShow(TabPresenter presenter) {
        if (tabLayout != null) {
            tabLayout.onShow();
        }
    }

    @Override
    public void onHide(TabPresenter presenter) {
        if (tabLayout != null) {
            tabLayout.onHide();
        }
    }

    @Override
    public int getTabIndex() {
        // Falls back to tab 0 while unbound.
        return presenter != null ? presenter.getTabIndex() : 0;
    }

    @Override
    public HeaderTabActionPolicy getHeaderTabActionPolicy() {
        return presenter != null? presenter.getHeaderTabActionPolicy():null;
    }

    /**
     * 初始化多栏切换
     */
    private void initMultiTabView(TabPresenter presenter) {
        LogUtils.d(TAG, "initMultiTabView: isMulitTabShow=", presenter.hasTabs(), tabAdapter == null ? "null" : tabAdapter.getTabActionPolicy() == null);
        if (presenter.hasTabs()) {
            CardInfoModel mCardInfoModel = presenter.getCardInfo();
            // Rebuilt when there is no layout yet, no card model, or a different card id.
            // Otherwise the layout is reused and only the action policy is resynced. A null model
            // therefore rebuilds on every bind.
            if (tabLayout == null || mCardInfoModel == null || lastCardId != mCardInfoModel.getId()) {
                //创建tab切换view
                TabGroupLayout newTabLayout = new TabGroupLayout(context);
                RoundedTabAdapter adapter;
                LinearLayout.LayoutParams layoutParams = getMultiTabLayoutParams();
                if (this.tabLayout != null) {
                    LogUtils.w(TAG, "mMultiTabLayout not null, remove mMultiTabLayout ");
                    // The old layout is removed first so that only one tab layout is ever a child.
                    this.removeView(this.tabLayout);
                }
                this.addView(newTabLayout, layoutParams);
                adapter = presenter.createTabView(newTabLayout);
                newTabLayout.setTabAdapter(adapter);
                // The tab count is passed as the focus-down id, and it is skipped when there are
                // no tabs.
                if (presenter.getTabCount() != 0) { //设置向下 focus 的 id
                    newTabLayout.setTabFocusDownId(presenter.getTabCount());
                }
                lastCardId = mCardInfoModel == null ? -1 : mCardInfoModel.getId();
                tabLayout = newTabLayout;
                tabAdapter = adapter;
            } else if (tabAdapter != null) {
                // Reference comparison: the adapter gets the presenter's current policy whenever
                // it is a different object.
                if (tabAdapter.getTabActionPolicy() != getHeaderTabActionPolicy()) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "reset headerActionPolicy");
                    }
                    HeaderTabActionPolicy headerActionPolicy = getHeaderTabActionPolicy();
                    tabAdapter.setTabActionPolicy(headerActionPolicy);
                }
            }
            // Visibility, focusability and the selected tab are re-applied on every bind, because
            // the no-tabs branch may have hidden the layout and made the view unfocusable.
            tabLayout.setVisibility(View.VISIBLE);
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            int selectedIndex = getTabIndex();
            tabLayout.setTabSelected(selectedIndex);
            setFocusable(true);
        } else {
            // The hidden layout and lastCardId are kept, so a later bind with tabs for the same
            // card shows it again without rebuilding.
            if (this.tabLayout != null) {
                LogUtils.w(TAG,"initMultiTabView: set gone ");
                tabLayout.setVisibility(View.GONE);
            }
            setFocusable(false);
        }
    }

    private void updateTopMargin(TabPresenter presenter) {
        ItemInfoModel itemInfoModel = presenter.getModel();
        if (itemInfoModel != null) {
            int topMargin = itemInfoModel.getStyle().getMg_t();
            // The margin is only applied when the view sits in a BlocksView; the instanceof test
            // also rules out null params.
            if (getLayoutParams() != null && getLayoutParams() instanceof BlocksView.LayoutParams) {
                ((BlocksView.LayoutParams) getLayoutParams()).topMargin = topMargin;
            }
        } else {
            LogUtils.w(TAG, "itemInfoModel is null");
        }
    }

    /**
     * 获取 tab 放置 layout 的属性
     */
    private LinearLayout.LayoutParams getMultiTabLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}

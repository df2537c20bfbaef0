package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.uikit.actionpolicy.HeaderTabActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatLinearLayout;
import com.norlelor.video.lib.share.uikit2.contract.TabGroupContract;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.HeaderTabGroupLayout;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TabAdapter;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Header item hosting a tab group layout. The layout is created on the first bind that shows tabs
 * and is then reused; later binds only swap its adapter.
 */
public class StarRecommendHeaderItemView extends GalaCompatLinearLayout implements
        IViewLifecycle<TabGroupContract.TabGroupPresenter>, TabGroupContract.TabGroupView {
    private HeaderTabGroupLayout tabGroupLayout;
    private TabAdapter tabAdapter;
    private TabGroupContract.TabGroupPresenter presenter;
    private long cardId = -1L;
    private Context context;
    private String logTag = "StarRecommendHeaderItemView";

    public StarRecommendHeaderItemView(Context context) {
        this(context, null);
        // Only this constructor appends the hash code to the log tag, which tells instances apart
        // in logs.
        logTag = logTag + "@" + hashCode();
    }

    public StarRecommendHeaderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarRecommendHeaderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Clipping is turned off so tab children may draw outside this layout's bounds and
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
        int padding = ResourceUtil.getPx(20);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onBind(TabGroupContract.TabGroupPresenter presenter) {
        this.presenter = presenter;
        updateTopMargin(presenter);
        initMultiTabView(presenter);
    }

    @Override
    public void onUnbind(TabGroupContract.TabGroupPresenter presenter) {
        // Clearing the presenter makes getTabIndex return 0 and getHeaderTabActionPolicy return
        // null while unbound.
        this.presenter = null;
         // The tab group is unbound only when the item is no longer visible. The cast requires the
         // presenter to be an Item.
         if (!((Item) presenter).isVisible() && tabGroupLayout != null) {
              tabGroupLayout.onUnbind();

         }
    }

    @Override
    public void onShow(TabGroupContract.TabGroupPresenter presenter) {
        if (tabGroupLayout != null) {
            tabGroupLayout.onShow();
        }
    }

    @Override
    public void onHide(TabGroupContract.TabGroupPresenter presenter) {
        if (tabGroupLayout != null) {
            tabGroupLayout.onHide();
        }
    }

    @Override
    public int getTabIndex() {
        return (presenter != null) ? presenter.getTabIndex() : 0;
    }

    @Override
    public HeaderTabActionPolicy getHeaderTabActionPolicy() {
        return (presenter != null) ? presenter.getHeaderTabActionPolicy() : null;
    }

    private void initMultiTabView(TabGroupContract.TabGroupPresenter presenter) {
        LogUtils.d(logTag, "initMultiTabView, isMulitTabShow = ", presenter.isTabGroupVisible(), ", needRefresh = ", (tabAdapter == null ? "false" : tabAdapter.isDestroyed()));
        CardInfoModel cardInfoModel = presenter.getCardInfo();
        if (presenter.isTabGroupVisible() && cardInfoModel != null && presenter.getTabGroup() != null) {
            if (tabGroupLayout == null) {
                // 初始化 adapter 和 tabGroupLayout
                LogUtils.d(logTag, "init adapter and tabGroupLayout!");
                tabAdapter = presenter.getTabGroup();
                HeaderTabGroupLayout layout = new HeaderTabGroupLayout(context);
                layout.setTabAdapter(tabAdapter);
                addView(layout, tabAdapter.getDefaultLayoutParams());
                cardId = cardInfoModel.getId();
                tabGroupLayout = layout;
                tabGroupLayout.setTabSelected(tabAdapter.getSelectedIndex());
            } else {
                // The adapter is replaced when there is none, when it was destroyed, or when the
                // view is reused for a different card id. Otherwise the current selection stays.
                if (tabAdapter == null || tabAdapter.isDestroyed() || cardId != cardInfoModel.getId()) {
                    LogUtils.d(logTag, "reset adapter");
                    tabAdapter = presenter.getTabGroup();
                    cardId = cardInfoModel.getId();
                    tabGroupLayout.setTabAdapter(tabAdapter);
                    tabGroupLayout.setLayoutParams(tabAdapter.getDefaultLayoutParams());
                    tabGroupLayout.setTabSelected(tabAdapter.getSelectedIndex());
                }

            }
            tabGroupLayout.setVisibility(View.VISIBLE);

            // Focus goes to the tabs first and reaches the header itself only if no tab takes it.
            setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            setFocusable(true);
        } else {
            if (tabGroupLayout != null) {
                LogUtils.i(logTag, "initMultiTabView, set gone ");
                tabGroupLayout.setVisibility(View.GONE);
            }
            // With the tab group hidden, the header cannot take focus.
            setFocusable(false);
        }
    }

    private void updateTopMargin(TabGroupContract.TabGroupPresenter presenter) {
        ItemInfoModel itemInfoModel = presenter.getModel();
        if (itemInfoModel != null) {
            int mg_t = itemInfoModel.getStyle().getMg_t();
            // The style's top margin is applied only under BlocksView layout params. Any other
            // params are left untouched.
            if (getLayoutParams() != null && getLayoutParams() instanceof BlocksView.LayoutParams) {
                ((BlocksView.LayoutParams)getLayoutParams()).topMargin = mg_t;
            }
        } else {
            LogUtils.w(logTag, "itemInfoModel is null");
        }

    }
}

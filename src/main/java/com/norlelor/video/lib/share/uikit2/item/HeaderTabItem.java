package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.uikit.actionpolicy.HeaderTabActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.card.CardModelProvider;
import com.norlelor.video.lib.share.uikit2.contract.TabLayoutContract.TabLayoutPresenter;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TabGroupLayout;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TextTabAdapter;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.List;

/**
 * Header item that shows a row of text tabs.
 */
public class HeaderTabItem extends Item implements TabLayoutPresenter {
    private TextTabAdapter tabView;
    private HeaderTabActionPolicy actionPolicy;
    private TabGroupLayout tabGroupLayout;
    private int tabIndex;
    private List<String> tabNames;

    public void setTabIndex(int position) {
        tabIndex = position;
    }

    public void setTabNames(List<String> tabNames) {
        this.tabNames = tabNames;
    }

    public void setHeaderTabActionPolicy(HeaderTabActionPolicy actionPolicy) {
        this.actionPolicy = actionPolicy;
        // An adapter that already exists gets the new policy here. Adapters created later receive
        // it in createTabLayoutView.
        if (tabView != null) {
            tabView.setTabActionPolicy(actionPolicy);
        }
    }

    @Override
    public int getTabIndex() {
        return tabIndex;
    }

    public int getTabType() {
        return 0;
    }

    @Override
    public boolean isTabLayoutVisible() {
        // Visible only with a non-empty name list. Otherwise createTabLayoutView returns null.
        return tabNames != null && tabNames.size() > 0;
    }

    @Override
    public int getWidth() {
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, the same convention VipInfoItem follows
        // with WRAP_CONTENT.
        return -1;
    }

    @Override
    public int getHeight() {
        return ResourceUtil.getPx(96);
    }

    @Override
    public CardInfoModel getCardInfo() {
        return getParent().getModel();
    }

    @Override
    public TextTabAdapter createTabLayoutView(TabGroupLayout tabGroupLayout) {
        if (isTabLayoutVisible()) {
            // The adapter is rebuilt only when missing or when the layout changes. Names set after
            // creation do not reach an adapter that is reused.
            if (tabView == null || this.tabGroupLayout != tabGroupLayout) {
                tabView = new TextTabAdapter(getContext(), tabGroupLayout, getTheme());
                tabView.setData(tabNames);
                tabView.setTabActionPolicy(actionPolicy);
                tabView.setVip(isVipSkin());
            }
            this.tabGroupLayout = tabGroupLayout;
            return tabView;
        }

        return null;
    }

    @Override
    public TabGroupLayout getTabGroupLayout() {
        return tabGroupLayout;
    }

    @Override
    public HeaderTabActionPolicy getHeaderTabActionPolicy() {
        return actionPolicy;
    }

    @Override
    public boolean invalid() {
        // Inside a CardModelProvider, validity follows the card's shouldReport instead of the base
        // rule.
        if (getParent() instanceof CardModelProvider) {
            CardModelProvider cardModelProvider = (CardModelProvider) getParent();
            return !cardModelProvider.shouldReport();
        }
        return super.invalid();
    }

    private boolean isVipSkin() {
        return "_vip".equals(getSkinEndsWith());
    }
}

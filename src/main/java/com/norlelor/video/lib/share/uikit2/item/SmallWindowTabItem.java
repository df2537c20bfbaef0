package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.uikit.actionpolicy.HeaderTabActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.card.CardModelProvider;
import com.norlelor.video.lib.share.uikit2.contract.TabContract;
import com.norlelor.video.lib.share.uikit2.data.data.Model.MultiDimensionSmallWindowData;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.RoundedTabAdapter;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TabGroupLayout;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.List;

public class SmallWindowTabItem extends Item implements TabContract.TabPresenter
{
    private HeaderTabActionPolicy tabPolicy;

    private List<MultiDimensionSmallWindowData> tabDataList;
    private RoundedTabAdapter tabLayout;
    private int tabIndex;
    private int selectedTab;

    /**
     * Under a CardModelProvider parent, the item is valid only while that parent reports. Any
     * other parent falls back to the default check.
     */
    @Override
    public boolean invalid()
    {
    	if (getParent() != null && getParent() instanceof CardModelProvider)
    		return !((CardModelProvider)getParent()).shouldReport();
    	return super.invalid();
    }

    @Override
    public int getType()
    {
        return 104;
    }

    public void setTabIndex(int index)
    {
        this.tabIndex = index;
    }

    public void setTabData(List<MultiDimensionSmallWindowData> tabData)
    {
        tabDataList = tabData;
    }
    
    /**
     * The policy is stored for views created later and is also pushed to an already built view.
     */
    public void setTabPolicy(HeaderTabActionPolicy policy)
    {
        tabPolicy = policy;

        if (tabLayout != null)
        {
            tabLayout.setTabActionPolicy(policy);
        }
    }

    @Override
    public boolean hasTabs()
    {
        return tabDataList != null && tabDataList.size() > 0;
    }

    /**
     * Returns null when there is no tab data. Otherwise it builds the view and keeps it, so later
     * policy and selection changes reach it.
     */
    @Override
    public RoundedTabAdapter createTabView(TabGroupLayout parent)
    {
        RoundedTabAdapter tabView = null;
        if (hasTabs())
        {
        	tabView = new RoundedTabAdapter(getContext(), parent, getTheme());
            tabView.setData(tabDataList);
            tabView.setTabActionPolicy(tabPolicy);
            tabLayout = tabView;
        }
        return tabView;
    }

    public void setSelectedTab(int index)
    {
        this.selectedTab = index;
        if (tabLayout != null)
        {
            tabLayout.setTabFocusDownId(index);
        }
    }

    /**
     * Reports the last value passed to setSelectedTab, 0 by default, not the size of the tab data.
     */
    @Override
    public int getTabCount()
    {
        return selectedTab;
    }

    @Override
    public int getWidth()
    {
        return -1;
    }

    @Override
    public int getHeight()
    {
        return ResourceUtil.getPx(255);
    }

    @Override
    public int getTabIndex()
    {
        return tabIndex;
    }

    @Override
    public CardInfoModel getCardInfo()
    {
        return getParent().getModel();
    }

	@Override
	public HeaderTabActionPolicy getHeaderTabActionPolicy() {
		return tabPolicy;
	}

}

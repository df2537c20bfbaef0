package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.uikit.actionpolicy.HeaderTabActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.card.CardModelProvider;
import com.norlelor.video.lib.share.uikit2.contract.TabGroupContract;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TabAdapter;
import com.norlelor.video.lib.share.utils.ResourceUtil;

public class TabItem2 extends Item implements TabGroupContract.TabGroupPresenter
{

    private TabAdapter tabModel;
    private int tabIndex;
    
    /**
     * Valid only while a CardModelProvider parent reports. Other parents use the default check.
     */
    @Override
    public boolean invalid()
    {
    	if (getParent() != null && getParent() instanceof CardModelProvider)
    		return !((CardModelProvider)getParent()).shouldReport();
    	return super.invalid();
    }

	public void setTabModel(TabAdapter model) {
		tabModel = model;
	}

	@Override
	public int getType() 
	{
		return 105;
	}

	public void setTabIndex(int index) 
	{
		tabIndex = index;
	}

	@Override
	public int getTabIndex() 
	{
		return tabIndex;
	}

	/**
	 * Null until a tab model is set, because the policy is held by the adapter rather than the
	 * item.
	 */
	@Override
	public HeaderTabActionPolicy getHeaderTabActionPolicy() 
	{
		return tabModel != null ? tabModel.getTabActionPolicy() : null;
	}

	/**
	 * Hidden when no model is set or the model has no tabs.
	 */
	@Override
	public boolean isTabGroupVisible() {
		return tabModel != null && tabModel.getCount() > 0;
	}

	@Override
	public TabAdapter getTabGroup() {
		return tabModel;
	}

	@Override
	public CardInfoModel getCardInfo() {
		return getParent().getModel();
	}

	@Override
	public int getWidth() {
		return -1;
	}

	@Override
	public int getHeight() 
	{
		return ResourceUtil.getPx(275);
	}

}

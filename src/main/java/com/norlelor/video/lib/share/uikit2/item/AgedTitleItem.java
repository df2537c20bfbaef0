package com.norlelor.video.lib.share.uikit2.item;

import android.text.TextUtils;

import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.utils.ResourceUtil;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.contract.ItemHeightContract;

public class AgedTitleItem extends Item implements ItemHeightContract.ItemHeightPresenter
{

    private boolean titleEmpty=true;
    /**
     * A null model keeps the previous flag, which starts true. The item stays invalid until a
     * model with a non-empty title text arrives.
     */
    @Override
    public void setModel(ItemInfoModel itemInfoModel)
    {
        super.setModel(itemInfoModel);
        if (itemInfoModel != null)
            titleEmpty=TextUtils.isEmpty(itemInfoModel.getCuteShowValue("ID_TITLE","text"));
    }
    @Override
    public boolean invalid()
    {
        return titleEmpty;
    }
    @Override
    public int getWidth()
    {
        return -1;
    }
    /**
     * In aged mode the height is fixed at 62 converted to pixels. Otherwise the parent decides.
     */
    @Override
    public int getHeight()
    {
        if(GetInterfaceTools.getHomeModeHelper().isAgedMode()){
            return ResourceUtil.getPx(62);
        }
        return super.getHeight();
    }
    @Override
    public CardInfoModel getCardInfo()
    {
        return getParent().getModel();
    }

}

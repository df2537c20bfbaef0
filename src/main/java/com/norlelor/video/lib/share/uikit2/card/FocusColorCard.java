package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class FocusColorCard extends MoreEntryCard {

    @Override
    public void setModel(CardInfoModel model) {
        super.setModel(model);
        // Applied after super.setModel, so every non-null body item gets the VIP focus color
        // filter.
        int color = ResourceUtil.getColor(R.color.share_uikit_vip_drawable_focus_color_filter);
        for (Item item : getBody().getItems()) {
            if (item != null)
                item.setImageFocusColor(color);
        }
    }

}

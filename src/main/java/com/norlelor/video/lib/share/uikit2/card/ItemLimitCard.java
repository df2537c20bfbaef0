package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * 限制item数量的卡片：超过item_limit的item会被截掉。
 */
public class ItemLimitCard extends MoreEntryCard {

    @Override
    public void setModel(final CardInfoModel model) {
        super.setModel(model);
        if (null != model) {
            // Counted before truncation; the loop below uses this count as its bound.
            int count = ListUtils.getCount(getBody().getItems());
            int item_limit = model.getBody().getItem_limit();
            if (count > item_limit) {
                // For example, 8 items with item_limit 6 keep items 0 to 5.
                getBody().setItems(getBody().getItems().subList(0, item_limit));
            }

            // Resolved once and shared by every item touched in the loop.
            int mValueFocusColor = ResourceUtil.getColor(R.color.share_uikit_vip_drawable_focus_color_filter);
            int showCount = ListUtils.getCount(model.getBody().getItems());
            for (int index = showCount; index < item_limit; index++) {
                if (index < count) {
                    Item item = getBody().getItems().get(index);
                    if (item != null) {
                        item.setImageFocusColor(mValueFocusColor);
                    }
                }
            }
        }
    }
}

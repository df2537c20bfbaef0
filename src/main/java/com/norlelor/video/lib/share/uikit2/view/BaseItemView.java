package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.Log;

import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.OffLightViewTag;

import java.util.HashMap;
import java.util.List;

/**
 * Tile-based item. Each map in the model's show list updates the tile whose id equals its "id"
 * entry.
 */
public class BaseItemView extends TileGroup {
    public static final String TAG = "BaseItemView";

    public BaseItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        OffLightViewTag.setOffLightShown(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared on detach so a reused view does not reappear offset.
        setTranslationX(0);
        setTranslationY(0);
    }

    public void updateUiByShow(ItemInfoModel itemInfoModel) {
        if(itemInfoModel != null) {
            try {
                List<HashMap<String, String>> list = itemInfoModel.getShow();
                int count = ListUtils.getCount(list);

                if (count > 0) {
                    for (int i = 0; i < count; ++i) {
                        HashMap<String, String> item = list.get(i);
                        String id = item.get("id");

                        // Entries whose id matches no tile are skipped.
                        Tile t = getTile(id);
                        if (t != null) {
                            t.setProperties(item);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, getContentDescription() + ", updateUI error, itemInfoModel = " + itemInfoModel);
            }
        }
    }
}

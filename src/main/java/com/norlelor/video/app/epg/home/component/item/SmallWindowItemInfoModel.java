package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ListItemInfoModel;

public class SmallWindowItemInfoModel extends ListItemInfoModel<SourceData> {

    private static final String TAG = "SmallWindowItemInfoModel";

    /**
     * Instantiates a new item info model.
     */
    public SmallWindowItemInfoModel() {
        this(null);
    }

    /**
     * Instantiates a new item info model.
     *
     * @param parent the parent
     */
    public SmallWindowItemInfoModel(ItemInfoModel parent) {
        super(parent);
    }

    @Override
    public ItemInfoModel getDataInfoModel() {
        // Returns null when no element is selected. Otherwise it returns the selected element's
        // getModel2().
        SourceData sourceData = getSelectedElement();
        return sourceData != null ? sourceData.getModel2() : null;
    }

}

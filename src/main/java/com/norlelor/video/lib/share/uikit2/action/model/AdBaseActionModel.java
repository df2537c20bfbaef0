package com.norlelor.video.lib.share.uikit2.action.model;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.uikit2.action.data.CommonAdData;

public abstract class AdBaseActionModel<T> extends BaseActionModel<T> {
    private CommonAdData mCommonAdData;

    public AdBaseActionModel(ItemDataType type) {
        super(type);
    }

    @Override
    public BaseActionModel buildActionModel(T data) {
        // Runs before the base build, so the ad data already matches this item when the base build
        // runs.
        mCommonAdData = prepareAdData(data);
        return super.buildActionModel(data);
    }

    abstract CommonAdData prepareAdData(T data);


    /**
     * Empty here, so a click on an ad item does nothing unless a subclass overrides this.
     */
    @Override
    public void onItemClick(Context context) {

    }

    public CommonAdData getCommonAdData() {
        return mCommonAdData;
    }
}

package com.norlelor.video.lib.share.uikit2.action.model;

import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.uikit2.data.data.processor.AlbumChannelLabeler;

public class SubscribeCollectionActionModel extends BaseActionModel<ChannelLabel> {
    private String mTitle;
    private boolean mNeedToLogin;

    /**
     * Calls the implicit no-arg super constructor, so no ItemDataType is passed.
     */
    public SubscribeCollectionActionModel(boolean isNeedToLogin) {
        mNeedToLogin = isNeedToLogin;
    }

    /**
     * The login flag stays false until setNeedToLogin is called.
     */
    public SubscribeCollectionActionModel(ItemDataType type) {
        super(type);
    }

    @Override
    public BaseActionModel buildActionModel(ChannelLabel data) {
        // Skips the base build; only the label title is taken from data.
        mTitle = AlbumChannelLabeler.getLabelTitle(data);
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setNeedToLogin(boolean isNeedToLogin) {
        mNeedToLogin = isNeedToLogin;
    }

    public boolean isNeedToLogin() {
        return mNeedToLogin;
    }
}

package com.norlelor.video.app.player.ui.overlay.contents.common;

import com.norlelor.video.app.player.ui.overlay.contents.CommonSettingContent;
import com.norlelor.video.app.player.ui.overlay.contents.ContentSelectListener;

/**
 * Links a settings content to its item handling; every method takes or returns the
 * ComSettingDataModel type the adapter binds.
 */
public interface CommonSettingListener {
    boolean handleItemClick(ComSettingDataModel dataModel);
    public ComSettingDataModel getSettingModel(CommonSettingContent.ContentType contentType);
    void bindContentCallback(ContentSelectListener menuListener);
}

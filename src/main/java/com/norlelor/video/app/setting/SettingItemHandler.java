package com.norlelor.video.app.setting;

import android.os.Bundle;

import com.norlelor.video.app.setting.ui.SettingItemView2;
import com.norlelor.video.lib.share.setting.SettingItem;

/**
 * Setting row callbacks; onItemSelectedWithArgs also passes a Bundle of extras.
 */
public interface SettingItemHandler {
    void onItemSelected(SettingItemView2 item);
    void onItemSelectedWithArgs(SettingItemView2 item, Bundle extras);
    void onSettingItemClick(SettingItem item);
}

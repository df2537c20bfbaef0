package com.norlelor.video.lib.share.uikit2.contract;

import android.graphics.drawable.Drawable;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.video.lib.share.uikit2.view.SettingItemView;

public class SettingItemContract {

    /**
     * Binds a SettingItemView and supplies a name and an icon.
     */
    public interface SettingItemPresenter extends ItemContract.Presenter {

        void bindSettingItem(SettingItemView settingItemView);

        String getSettingName();

        Drawable getSettingIcon();
    }
}

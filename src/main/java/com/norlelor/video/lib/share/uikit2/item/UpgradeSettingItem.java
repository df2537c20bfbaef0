package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.HomeUpgradeManager;

public class UpgradeSettingItem extends SettingItem2 {

    private UpgradeListener upgradeListener = new UpgradeListener();

    /**
     * This registration pairs with the unregister in onDestroy. Without onDestroy the listener
     * stays registered on the bus.
     */
    public UpgradeSettingItem() {
        ExtendDataBus.getInstance().register("check_upgrade_event", upgradeListener);
    }

    @Override
    public String getSettingName() {
        return HomeUpgradeManager.isNeedShowNewIcon() ? "新" : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExtendDataBus.getInstance().unRegister("check_upgrade_event", upgradeListener);
    }

    @SubscribeOnType(sticky = true)
    private class UpgradeListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String data) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("UpgradeSettingItem", "receive upgrade event");
            }
            setLongDescription("新");
        }
    }
}

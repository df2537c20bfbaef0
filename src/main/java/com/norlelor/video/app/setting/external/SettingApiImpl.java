package com.norlelor.video.app.setting.external;

import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.app.setting.CustomSettingProvider;
import com.norlelor.video.app.setting.navigation.SettingNavigator;
import com.norlelor.video.app.setting.navigation.UpgradeManager;
import com.norlelor.video.lib.share.modulemanager.api.ISettingApi;

/**
 * Thin adapter from ISettingApi to SettingNavigator, UpgradeManager and CustomSettingProvider.
 */
@Module(api = ISettingApi.class, value = "Setting", v2 = true)
@Keep
public class SettingApiImpl extends BaseSettingModule {
    /**
     * volatile together with the second null check under the lock means concurrent first calls
     * create one instance and never see a partly built one.
     */
    private volatile static SettingApiImpl sInstance = null;

    @SingletonMethod(false)
    public static SettingApiImpl getInstance() {
        if (sInstance == null) {
            synchronized (SettingApiImpl.class) {
                if (sInstance == null) {
                    sInstance = new SettingApiImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void startPlaySettingActivityOpenApi(Context context, Integer type) {
        // type must not be null. Unboxing null throws NullPointerException, which the dispatcher
        // catches and logs, so no settings page opens.
        SettingNavigator.openSettingsOfType(context, type.intValue());
    }

    @Override
    public void startAboutSettingActivity(Context context) {
        SettingNavigator.openDeviceInfo(context);
    }

    @Override
    public void startNetworkSettingActivity(Context context) {
        SettingNavigator.openSettingsTypeOne(context);
    }

    @Override
    public void startPlaySettingActivity(Context context) {
        SettingNavigator.openSettings(context);
    }

    @Override
    public void startCommonSettingActivity(Context context) {
        SettingNavigator.openSettingsTypeTwo(context);
    }

    @Override
    public void starNewHelpCenterActivity(Context context) {
        SettingNavigator.openSettingsTypeFour(context);
    }

    @Override
    public void startPlayLabActivity(Context context) {
        SettingNavigator.openPlayerLibrary(context);
    }

    @Override
    public void startUpgradeForLauncher(Context context) {
        SettingNavigator.launchUpgradeItem(context);
    }

    @Override
    public void startActivityByAction(Context context, String action, Integer code, String extra) {
        SettingNavigator.launchAction(context, action, code, extra);
    }

    @Override
    public void checkUpgrade(Context context) {
        UpgradeManager.checkUpgrade(context);
    }

    @Override
    public String getNetworkAction() {
        return CustomSettingProvider.getInstance().getNetworkAction();
    }
}

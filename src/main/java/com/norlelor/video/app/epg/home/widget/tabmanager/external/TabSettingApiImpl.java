package com.norlelor.video.app.epg.home.widget.tabmanager.external;

import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.app.epg.home.setting.HomeEntryUtils;
import com.norlelor.video.lib.share.modulemanager.api.ITabSettingApi;

@Module(api = ITabSettingApi.class, v2 = true, value = "TabSetting")
@Keep
public class TabSettingApiImpl extends BaseTabSettingModule {

    /**
     * volatile makes the double-checked lock safe: other threads never see a half-built instance.
     */
    private static volatile TabSettingApiImpl sInstance;

    /**
     * Created lazily on first call, and only once even under concurrent calls.
     */
    @SingletonMethod(false)
    public static TabSettingApiImpl getInstance() {
        if (sInstance == null) {
            synchronized (TabSettingApiImpl.class) {
                if (sInstance == null) {
                    sInstance = new TabSettingApiImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void startTabSetting(Context ctx, String target) {
        // Opening the settings screen is handed to HomeEntryUtils.
        HomeEntryUtils.startSetting(ctx, target);
    }
}

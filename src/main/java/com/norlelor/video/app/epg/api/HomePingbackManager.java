package com.norlelor.video.app.epg.api;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.app.epg.home.childmode.HomeModePingBackUtils;
import com.norlelor.video.app.epg.home.helper.ResourceHelper;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.home.NewUserCheck;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.modulemanager.api.IHomePingbackApi;

import java.util.List;

/**
 * Registered under "HomePingback", the same name getModuleName returns.
 */
@Module(api = {IHomePingbackApi.class}, v2 = true, value = {"HomePingback"})
@Keep
public class HomePingbackManager extends BaseHomePingbackModule {
    @SuppressLint({"StaticFieldLeak"})
    private static HomePingbackManager sInstance;

    private HomePingbackManager() {
    }

    // Lazily created singleton; the lock is taken only while the instance is still null.
    @SingletonMethod(false)
    public static HomePingbackManager getInstance() {
        if (sInstance == null) {
            synchronized (HomePingbackManager.class) {
                if (sInstance == null) {
                    sInstance = new HomePingbackManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getTabName() {
        // Reads the sender's stored title, whereas getTabTitle reads it from the current tab info.
        return HomePingbackSender.getInstance().getTabTitle();
    }

    @Override
    public void updatePlayerSDKCommonPingbackField(String tabSource) {
        HomeModePingBackUtils.updatePlayerSdkPingbackFieldWithMode(tabSource);
    }

    @Override
    public void sendElderPageShowPingBack(String tabSource) {
        HomeModePingBackUtils.sendElderPageLoadPingBack2(tabSource);
    }

    @Override
    public Bitmap getResourceImage(String dir, String fileName) {
        return ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.NEW_USER_GIFT_DIR, fileName);
    }

    @Override
    public List<TabModel> getTabInfo() {
        return TabProvider.getInstance().getShowTabs();
    }

    @Override
    public long getNewUserTimeStamp() {
        return NewUserCheck.getNewUserTimestamp();
    }

    // The position comes back as the sender's string, not as an int.
    @Override
    public String getTabIndex() {
        return HomePingbackSender.getInstance().getTabPosition();
    }

    @Override
    public String getTabResource() {
        return HomePingbackSender.getInstance().getTabIdString();
    }

    @Override
    public String getTabArea() {
        return HomePingbackSender.getInstance().getArea();
    }

    @Override
    public String getTabBucket() {
        return HomePingbackSender.getInstance().getBucket();
    }

    @Override
    public String getTabEventId() {
        return HomePingbackSender.getInstance().getEventIdJson();
    }

    @Override
    public int getTabId() {
        return HomePingbackSender.getInstance().getTabId();
    }

    @Override
    public String getTabTitle() {
        // Returns "" when the current tab info is null or not a HomeTabInfo, since instanceof is
        // false for null.
        return HomePingbackSender.getInstance().getTabInfo() instanceof HomeTabInfo ? ((HomeTabInfo) HomePingbackSender.getInstance().getTabInfo()).getTitle() : "";
    }

    @Override
    public String getTabChannelId() {
        // Uses the same fallback as getTabTitle. The id is turned into a string by concatenation,
        // so 12 becomes "12".
        return HomePingbackSender.getInstance().getTabInfo() instanceof HomeTabInfo ? ((HomeTabInfo) HomePingbackSender.getInstance().getTabInfo()).getChannelId() + "" : "";
    }
}

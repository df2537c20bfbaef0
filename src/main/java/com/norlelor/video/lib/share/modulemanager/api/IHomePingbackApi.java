package com.norlelor.video.lib.share.modulemanager.api;

import android.graphics.Bitmap;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.util.List;

/**
 * Method ids run from 0 to 13, each used once and in no declared order. A new method needs an
 * unused id, such as 14.
 */
@ModuleApi(id = 884998144, name = "HomePingback")
public interface IHomePingbackApi extends IMMApi {
    @Method(id = 8, type = MethodType.GET)
    public String getTabArea();

    @Method(id = 10, type = MethodType.GET)
    public String getTabBucket();

    @Method(id = 13, type = MethodType.GET)
    public String getTabChannelId();

    @Method(id = 9, type = MethodType.GET)
    public String getTabEventId();

    /**
     * getTabId returns an int, while every other tab getter here returns a String.
     */
    @Method(id = 11, type = MethodType.GET)
    public int getTabId();

    @Method(id = 6, type = MethodType.GET)
    public String getTabIndex();

    @Method(id = 4, type = MethodType.GET)
    public List<TabModel> getTabInfo();

    @Method(id = 0, type = MethodType.GET)
    public String getTabName();

    @Method(id = 7, type = MethodType.GET)
    public String getTabResource();

    @Method(id = 12, type = MethodType.GET)
    public String getTabTitle();

    @Method(id = 5, type = MethodType.GET)
    public long getNewUserTimeStamp();

    /**
     * This is the only GET here that takes arguments; it returns a Bitmap for the two strings
     * given.
     */
    @Method(id = 3, type = MethodType.GET)
    public Bitmap getResourceImage(String imgName, String airLine);

    @Method(id = 2, type = MethodType.SEND)
    public void sendElderPageShowPingBack(String extendString);

    @Method(id = 1, type = MethodType.SEND)
    public void updatePlayerSDKCommonPingbackField(String pin);
}

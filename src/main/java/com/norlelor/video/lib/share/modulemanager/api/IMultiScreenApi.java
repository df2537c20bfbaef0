package com.norlelor.video.lib.share.modulemanager.api;

import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;

/**
 * This extends IBizPluginApi rather than IMMApi. Most members pass plug-in objects typed as
 * Object, so a wrong helper or callback still compiles.
 */
@ModuleApi(id = 859832320, name = "MultiScreen")
@Keep
public interface IMultiScreenApi extends IBizPluginApi {

    /* call @ MSKeyUtils*/
    @Method(id = 116, type = MethodType.SEND)
    void mSKeyUtils_setHomeKeyCode(Short keycode);

    /* call @ MSUtils*/
    @Method(id = 115, type = MethodType.GET)
    Context msUtils_getContext();


    /* call @ IGalaMSExpand -> expand*/
    @Method(id = 113, type = MethodType.SEND)
    void iGalaMSExpand_onPushVideoEvent(Object expand, Object event);

    /**
     * This returns a raw Class, so callers get no generic type check on what they load from it.
     */
    @Method(id = 128, type = MethodType.GET)
    Class getClassOfIGalaMSExpand();


    /**
     * createPSCallback returns an Object. The PSCallback_ methods below take either a callback or
     * galaMS as their first Object argument.
     */
    @Method(id = 117, type = MethodType.GET)
    Object createPSCallback();

    /**
     * tvId, albumId and title are adjacent Strings. Swapping any two of them still compiles, so
     * keep this order.
     */
    @Method(id = 118, type = MethodType.SEND)
    void PSCallback_setMediaPlay(Object galaMS, Integer id, String tvId, String albumId, String title);

    @Method(id = 119, type = MethodType.SEND)
    void PSCallback_setMediaPause(Object galaMS, Integer id);

    @Method(id = 120, type = MethodType.SEND)
    void PSCallback_setMediaStop(Object galaMS);

    @Method(id = 121, type = MethodType.SEND)
    void PSCallback_setMediaFinish(Object callback);

    @Method(id = 122, type = MethodType.SEND)
    void PSCallback_changeDolby(Object callback, Integer id, Boolean dolby);

    @Method(id = 123, type = MethodType.SEND)
    void PSCallback_changeDuration(Object callback, Integer id, Integer duration);

    @Method(id = 124, type = MethodType.SEND)
    void PSCallback_changeRate(Object callback, Integer id, Float rate);

    @Method(id = 125, type = MethodType.SEND)
    void PSCallback_changeRes(Object callback, Integer id, Integer resolution);

    /**
     * resolutions is a primitive int array and cannot hold null entries. The other numbers here
     * are boxed Integer or Float and can be null.
     */
    @Method(id = 126, type = MethodType.SEND)
    void PSCallback_changeResList(Object callback, Integer id, int[] resolutions);

    @Method(id = 127, type = MethodType.SEND)
    void PSCallback_changePurchase(Object callback, Integer id, Boolean limit, String vipType, String tag, String buyInfo);

    @Method(id = 114, type = MethodType.GET)
    Object createPushVideo(String vid, String dlnaImagePath, String dlnaTitle);


    /* call @ MultiScreenHelper*/
    @Method(id = 102, type = MethodType.GET)
    Object getMultiScreenHelper();

    @Method(id = 103, type = MethodType.SEND)
    void multiScreenHelper_registerGalaMSCallback(Object helper, Object cb);

    @Method(id = 104, type = MethodType.SEND)
    void multiScreenHelper_init(Object helper, Context context, String dlnaVersion);

    @Method(id = 105, type = MethodType.GET)
    boolean multiScreenHelper_isStartDlnaServer(Object helper);

    /**
     * enable is typed Object, not Boolean, so any value compiles here.
     */
    @Method(id = 106, type = MethodType.SEND)
    void multiScreenHelper_setDlnaLogEnabled(Object helper, Object enable);

    @Method(id = 107, type = MethodType.SEND)
    void multiScreenHelper_startAsync(Object helper);

    @Method(id = 108, type = MethodType.SEND)
    void multiScreenHelper_onSeekFinish(Object helper);

    @Method(id = 109, type = MethodType.SEND)
    void multiScreenHelper_changeName(Object helper, String UDN);

    @Method(id = 110, type = MethodType.SEND)
    void multiScreenHelper_unregisterGalaMSCallback(Object helper);

    @Method(id = 111, type = MethodType.SEND)
    void multiScreenHelper_unregisterStandardMSCallback(Object helper);

    @Method(id = 112, type = MethodType.SEND)
    void multiScreenHelper_stop(Object helper);
}

/*
 * Decides whether an operate resource's click can open anything and performs that click.
 * isJumpSupported and isResourceTypeSupported filter entries, createPingbackModel builds the s1/s2
 * values, and every click path ends in handleClick. handleClick builds the Action from the EPGData
 * and passes it, the data as JSON and the pingback model to the action router. An entry that
 * yields no Action gets a short not-supported toast instead.
 */
package com.norlelor.video.app.epg.home.setting;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tclp.ItemDataBuilder;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.Action;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.helper.EpgDataTool;
import com.norlelor.video.lib.share.home.data.ResourceOperatePingbackModel;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IResourceOperateImageUtils;
import com.gitvfoxconn.video.R;

/**
 * Clicks on operate resources (exit image, top bar entry, screensaver image): whether an entry
 * can be opened, the action that opens it and the pingback values it carries.
 */
public class HomeOperatePingbackHelper implements IResourceOperateImageUtils {
    private static final String TAG = "HomeOperatePingbackHelper";
    /**
     * Eager singleton for the interface; the helpers themselves are static and hold no state.
     */
    private static final HomeOperatePingbackHelper instance = new HomeOperatePingbackHelper();

    public static HomeOperatePingbackHelper getInstance() {
        return instance;
    }

    /**
     * An entry can be opened when it has a resource type and an action can be built for it.
     */
    public static boolean isJumpSupported(EPGData epgData) {
        // Short-circuits on null data; the Action built here is built again in handleClick.
        return epgData != null && EpgDataTool.getItemType(epgData) != ItemDataType.NONE
                && ItemDataBuilder.buildAction(epgData) != null;
    }

    /**
     * The exit image opens only what can be played or shown at once: albums, videos, lives,
     * playlists and web pages. The other images open any type.
     */
    public static boolean isResourceTypeSupported(EPGData epgData, IDynamicResult.OperationImageType type) {
        ItemDataType itemType = EpgDataTool.getItemType(epgData);
        if (type == IDynamicResult.OperationImageType.EXIT) {
            // Any other type, NONE included, makes the exit image not openable.
            return itemType == ItemDataType.ALBUM || itemType == ItemDataType.VIDEO
                    || itemType == ItemDataType.LIVE || itemType == ItemDataType.PLAY_LIST
                    || itemType == ItemDataType.H5;
        }
        // For every other image type, anything but NONE is accepted.
        return itemType != ItemDataType.NONE;
    }

    public static ResourceOperatePingbackModel createPingbackModel(EPGData epgData, IDynamicResult.OperationImageType type) {
        ResourceOperatePingbackModel model = new ResourceOperatePingbackModel();
        // s1 is the lower-cased type name, e.g. EXIT gives "exit"; a null type gives "".
        model.setS1(type == null ? "" : type.name().toLowerCase());
        model.setS2(getPingbackR(epgData));
        return model;
    }

    public static void onNotSupportClick(Context context) {
        QToast.makeText(context, R.string.epg_operate_not_support, Toast.LENGTH_SHORT).show();
    }

    /**
     * Jump and operate clicks take the same path.
     */
    public static void onJumpClick(Context context, EPGData epgData, ResourceOperatePingbackModel pingbackModel) {
        handleClick(context, epgData, pingbackModel);
    }

    public static void onOperateClick(Context context, EPGData epgData, ResourceOperatePingbackModel pingbackModel) {
        handleClick(context, epgData, pingbackModel);
    }

    /**
     * Opens the entry through the action router, with the pingback model as extra; an entry
     * without an action only gets the not-supported tip.
     */
    public static void handleClick(Context context, EPGData epgData, ResourceOperatePingbackModel pingbackModel) {
        // Built anew here, so an entry that passed isJumpSupported gets a fresh Action.
        Action action = ItemDataBuilder.buildAction(epgData);
        if (action == null) {
            LogUtils.w(TAG, "handleClick, no action for ", epgData);
            onNotSupportClick(context);
            return;
        }
        // fastjson turns the bean into a JSONObject, which is sent as the action's data.
        JSONObject data = (JSONObject) JSON.toJSON(epgData);
        GetInterfaceTools.getIActionRouter().startAction(context, action, data, null, pingbackModel);
    }

    /**
     * The r value of a resource pingback: its qipu id, or "" without data.
     */
    public static String getPingbackR(EPGData epgData) {
        // The qipu id as text; null data gives "".
        return epgData == null ? "" : String.valueOf(epgData.qipuId);
    }

    /**
     * Same value as getPingbackR.
     */
    public static String getR(EPGData page) {
        return getPingbackR(page);
    }
}

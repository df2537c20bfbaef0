package com.norlelor.video.app.player.data.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.data.DataState;
import com.norlelor.video.app.player.data.PlayInfo;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the "more content" card resource and reports it to the callback as a DataState.
 */
public class FetchMoreContentTask implements DataTask {

    static final String TAG = "Player/Lib/Data/FetchMoreContentTask";
    private String mMoreCardResId = "";
    private DataTask.DataCallback<DataState> callback;

    public FetchMoreContentTask() {
        IDynamicResult dynamicQDataModel = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        // Without a dynamic data model the resource id stays "" and the request is still made with
        // it.
        mMoreCardResId = dynamicQDataModel != null ? dynamicQDataModel.getMoreCardResourceId() : "";
    }

    @Override
    public void execute() {
        LogUtils.d(TAG, ">> onRun, mMoreCardResId=" + mMoreCardResId);
        ITVApi.resourceApi().callAsync(new IApiCallback<ResourceResult>() {
            @Override
            public void onSuccess(ResourceResult apiResult) {
                LogUtils.d(TAG, "onSuccess() apiResult:", apiResult);
                // On success a DataState is always delivered. It stays disabled and without items
                // unless card_visible is exactly "1".
                DataState dataState = new DataState();
                if (apiResult != null) {
                    if (apiResult.kvPairs != null) {
                        LogUtils.d(TAG, "MoreContent Visible"
                                + apiResult.kvPairs.card_visible
                                + "|" + apiResult.kvPairs.morecard
                                + "|");
                    }
                    if (apiResult.kvPairs != null
                            && apiResult.kvPairs.card_visible != null
                            && StringUtils.equals("1", apiResult.kvPairs.card_visible)) {
                        // The morecard value is stored through setUserId.
                        dataState.setUserId(apiResult.kvPairs.morecard);
                        dataState.setEnabled(true);
                        // With a null or empty epg list the state is enabled but setItems is never
                        // called.
                        if (apiResult.epg != null && apiResult.epg.size() != 0) {
                            List<EPGData> epgData = apiResult.epg;
                            List<PlayInfo> itemList = new ArrayList<>();
                            for (EPGData epg : epgData) {
                                // Only DIY entries become items. Every other type is logged and
                                // skipped.
                                if (epg.getType() == EPGData.ResourceType.DIY) {
                                    // epg.kvPairs is read without a null check, so every DIY entry
                                    // must carry kvPairs.
                                    LogUtils.d(TAG, "MoreContent Item" + epg.resName + "|" + epg.kvPairs.item_icon + "|" + epg.kvPairs.item_visible);
                                    PlayInfo item = new PlayInfo();
                                    // Null or empty strings leave the item's field unset instead
                                    // of setting it to "".
                                    if (null != epg.resName && !epg.resName.equals("")) {
                                        item.setTitle(epg.resName);
                                    }
                                    if (null != epg.kvPairs.funcs && !epg.kvPairs.funcs.equals("")) {
                                        item.setDescription(epg.kvPairs.funcs);
                                    }
                                    if (null != epg.kvPairs.item_icon && !epg.kvPairs.item_icon.equals("")) {
                                        item.setSubtitle(epg.kvPairs.item_icon);
                                    }
                                    // An item is enabled only when item_visible is exactly "1".
                                    if (null != epg.kvPairs.item_visible && epg.kvPairs.item_visible.equals("1")) {
                                        item.setEnabled(true);
                                    }
                                    itemList.add(item);
                                } else {
                                    LogUtils.d(TAG, "ResourceType.else =" + epg.getType());
                                }
                            }
                            dataState.setItems(itemList);
                        }
                    }
                }

                // With no callback set, the result is dropped.
                if (callback != null) {
                    callback.onSuccess(dataState);
                }
            }

            @Override
            public void onException(ApiException exception) {
                LogUtils.d(TAG, "callSync onException: code=" + exception.getCode() + ", msg=" + exception.getException().getMessage());
                if (callback != null) {
                    // Rewraps the tv3 exception as com.norlelor.video.api.ApiException, with the HTTP
                    // code turned into a string.
                    callback.onFailed(new com.norlelor.video.api.ApiException(exception.toString(), exception.getCode(),
                            String.valueOf(exception.getHttpCode()), exception.getUrl()));
                }
            }
        }, mMoreCardResId, "0", "60", "");
    }

    @Override
    public void setCallback(DataTask.DataCallback callback) {
        this.callback = callback;
    }
}

package com.norlelor.video.app.player.action;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.constants.BroadcastConstants;

import org.json.JSONObject;

/**
 * Detail action for message broadcasts. A request passes only when customer starts with
 * BroadcastConstants.CUSTOMER_PREFIX, history is exactly -1 and videoId is non-empty.
 */
public class DetailMessageAction extends DetailAction {
    private final String logTag = "openplay/broadcast/OpenDetailActionForMessage";

    @Override
    public boolean checkParamsValidity(JSONObject jsonObject) {
        String customer = jsonObject.optString("customer");
        LogUtils.d("openplay/broadcast/OpenDetailActionForMessage", "customer = ", customer);
        if (isCustomerValid(customer)) {
            String history = jsonObject.optString("history");
            LogUtils.i("openplay/broadcast/OpenDetailActionForMessage", "===history====history:", history);
            // An empty history is rejected, and so is any value that parses to something other
            // than -1. Only "-1" lets the check go on to videoId.
            if (TextUtils.isEmpty(history) || StringUtils.parseLong(history) != -1) {
                LogUtils.e("openplay/broadcast/OpenDetailActionForMessage", "[INVALID-PARAMTER] [action:", "ACTION_DETAIL", "][reason:invalid field--history][the history value should be -1: ][playInfo:", jsonObject.toString(), "]");
            } else {
                String videoId = jsonObject.optString("videoId");
                if (TextUtils.isEmpty(videoId)) {
                    LogUtils.e("openplay/broadcast/OpenDetailActionForMessage", "[INVALID-PARAMTER] [action:", "ACTION_DETAIL", "][reason:missing field--videoId][playInfo:", jsonObject.toString(), "]");
                } else {
                    LogUtils.i("openplay/broadcast/OpenDetailActionForMessage", "===checkParamsValidity===videoId ==", videoId);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void prepareBuilder(Context context, AlbumDetailPlayParamBuilder builder) {
        // The fixed source fields are set first, and then DetailAction's preparation runs on the
        // same builder.
        builder.setFrom("openAPI");
        builder.setBuySource("");
        super.prepareBuilder(context, builder);
    }

    /**
     * A null or empty customer fails, and so does any value without the prefix. The rejected value
     * is logged.
     */
    private boolean isCustomerValid(String customer) {
        if (TextUtils.isEmpty(customer) || !customer.startsWith(BroadcastConstants.CUSTOMER_PREFIX)) {
            LogUtils.e("openplay/broadcast/OpenDetailActionForMessage", "[INVALID-PARAMTER] [action:", "ACTION_DETAIL", "][reason:invalid field--customer][the customer value should start with : ", BroadcastConstants.CUSTOMER_PREFIX, " ][ customer :", customer, "]");
            return false;
        }
        return true;
    }
}

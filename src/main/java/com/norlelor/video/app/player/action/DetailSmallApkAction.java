package com.norlelor.video.app.player.action;

import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import org.json.JSONObject;

/**
 * Runs the same checks as DetailMessageAction, except that customer must start with
 * "com.norlelor.smallapk". Builder preparation comes from DetailAction unchanged.
 */
public class DetailSmallApkAction extends DetailAction {
    private final String logTag = "openplay/broadcast/OpenDetailActionForSmallApk";

    @Override
    public boolean checkParamsValidity(JSONObject jsonObject) {
        String customer = jsonObject.optString("customer");
        LogUtils.d("openplay/broadcast/OpenDetailActionForSmallApk", "customer = ", customer);
        if (isCustomerValid(customer)) {
            String history = jsonObject.optString("history");
            LogUtils.i("openplay/broadcast/OpenDetailActionForSmallApk", "===history====history:", history);
            // Only a history that parses to -1 passes. An empty value or any other number is
            // rejected and logged with the full payload.
            if (TextUtils.isEmpty(history) || StringUtils.parseLong(history) != -1) {
                LogUtils.e("openplay/broadcast/OpenDetailActionForSmallApk", "[INVALID-PARAMTER] [action:", "ACTION_DETAIL", "][reason:invalid field--history][the history value should be -1: ][playInfo:", jsonObject.toString(), "]");
            } else {
                String videoId = jsonObject.optString("videoId");
                if (TextUtils.isEmpty(videoId)) {
                    LogUtils.e("openplay/broadcast/OpenDetailActionForSmallApk", "[INVALID-PARAMTER] [action:", "ACTION_DETAIL", "][reason:missing field--videoId][playInfo:", jsonObject.toString(), "]");
                } else {
                    LogUtils.i("openplay/broadcast/OpenDetailActionForSmallApk", "===checkParamsValidity===videoId ==", videoId);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rejects a null or empty customer and any customer not starting with "com.norlelor.smallapk".
     */
    private boolean isCustomerValid(String customer) {
        if (TextUtils.isEmpty(customer) || !customer.startsWith("com.norlelor.smallapk")) {
            LogUtils.e("openplay/broadcast/OpenDetailActionForSmallApk", "[INVALID-PARAMTER] [action:", "ACTION_DETAIL", "][reason:invalid field--customer][the customer value should start with : ", "com.norlelor.smallapk", " ][ customer :", customer, "]");
            return false;
        }
        return true;
    }
}

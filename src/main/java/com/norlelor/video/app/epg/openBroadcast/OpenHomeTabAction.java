/*
 * Handles an external broadcast that asks to bring up the home screen on a given tab. handleIntent
 * parses the intent extras into JSON and stops with onFinish if checkDevice rejects them. It then
 * reads the integer tabId, calls onStart and passes the id to openHomePage, which translates known
 * ids through tabPageMap and starts the home activity in a new task.
 */
package com.norlelor.video.app.epg.openBroadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.ActionNameResolver;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.BaseAction;
import com.norlelor.video.lib.share.utils.HomeActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:后台启动主页面，并自动跳转到某一个tab
 */
public class OpenHomeTabAction extends BaseAction {
    private static final String TAG = "OpenHomeTabAction";
    /**
     * Maps external tab ids 1 to 10 to the page ids handed to the home activity. It is filled once
     * in the static block and only read afterwards.
     */
    private static SparseIntArray tabPageMap = new SparseIntArray(12);


    static {
        tabPageMap.append(2, 70001);
        tabPageMap.append(1, 50001);
        tabPageMap.append(3, 70002);
        tabPageMap.append(4, 212697412);
        tabPageMap.append(5, 70007);
        tabPageMap.append(6, 70006);
        tabPageMap.append(7, 70008);
        tabPageMap.append(8, 70011);
        tabPageMap.append(9, 70014);
        tabPageMap.append(10, 70003);
    }

    @Override
    public void handleIntent(Context context, Intent intent, Callback2 loadingCallback) {
        LogUtils.d(TAG, "process, intent =", intent);

        final Bundle bundle = intent.getExtras();
        final JSONObject jsonObject = ActionNameResolver.parseExtras(bundle);
        if (!checkDevice(jsonObject)) {
            LogUtils.e(TAG, "checkParamsValidity is false. ");
            if (loadingCallback != null) {
                loadingCallback.onFinish();
                LogUtils.e(TAG, "loadingCallback.onFail()...");
            }
            return;
        }

        if (jsonObject ==null){
            return;
        }
        if (loadingCallback != null) {
            try {
                // getInt throws JSONException when tabId is absent or cannot be read as an int,
                // and the catch turns that into onFinish instead of a launch.
                int tabId = jsonObject.getInt("tabId");
                loadingCallback.onStart();
                openHomePage(context,tabId);
            } catch (JSONException e) {
                loadingCallback.onFinish();
                LogUtils.e(TAG, "loadingCallback.onFail()...");
                e.printStackTrace();
            }
        }
    }

    private void openHomePage(Context context,int targetPage){
        Log.d(TAG,"start open homepage, tab = "+targetPage);
        //将外部的tab id转换为内部定义的target page id
        int value = tabPageMap.get(targetPage,-1);
        // Ids with no entry pass through unchanged: tabId 3 becomes 70002, while tabId 42 is sent
        // as 42.
        if (value != -1){
            targetPage = value;
        }
        String activityName = HomeActivityUtils.getActionName("com.norlelor.video.HomeActivity");
        Intent intent = new Intent(activityName);
        Log.d(TAG,"IntentUtils.getActionName = "+ activityName+" ,targetPage="+targetPage);
        intent.putExtra("disable_start_preview",true);//不启动页面预览，设置启动时包含此标识的Extra
        intent.putExtra("home_target_page",targetPage);
        intent.putExtra("OPENAPK_BACK_LAUNCHER", true);
        // Starting an activity from a context that is not an Activity needs a new task, so this
        // flag keeps the call valid whatever context the handler receives.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

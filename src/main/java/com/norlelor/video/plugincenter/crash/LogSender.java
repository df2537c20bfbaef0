package com.norlelor.video.plugincenter.crash;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.basecore.utils.DeviceUtils;
import com.norlelor.basecore.utils.HttpUtils;
import com.norlelor.video.module.plugincenter.api.IHostBuild;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.plugincenter.util.VersionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a crash-report JSON payload and posts it to the log collection endpoint on a background
 * thread.
 */
public class LogSender {
    private final String URL_TRACKER_REPORT = "https://logs.example/naja/log/collect_log";

    private String  mUUID = "";
    private String  mVersionCode = "";
    private String  mHardwareInfo = Build.MODEL.replace(" ", "-");
    private String  mMac = "";
    private final String TAG =  "LogSender";
    private String mLogJson = null;

    public LogSender(Context context, String errorInfo, String crashType){

        // The device fields must be filled before buildErrorJson runs, because it reads them.
        mUUID = ModuleManager.getModule("HostBuild", IHostBuild.class).getUUID();
        mVersionCode = VersionUtils.getAppVersion(context);
        mMac = DeviceUtils.getMac(context);
        mLogJson = buildErrorJson(crashType, errorInfo);
    }

    /**
     * Takes a payload built earlier, such as the one saved by PluginTracker.saveCurrentLog. The
     * device fields stay empty and are not used.
     */
    public LogSender(String json){
        mLogJson = json;
    }

    private String buildErrorJson(String type, String errorInfo){
        JSONObject json = new JSONObject();
        try {
            json.put("_bizType", "tv_logRecord_crash");
            json.put("log_type", type);
            json.put("versionCode", mVersionCode);
            json.put("hardware_info", mHardwareInfo);
            json.put("uuid", mUUID);
            json.put("mac_address", mMac);
            json.put("log_content", errorInfo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 获取组装后的日志json数据
     */
    public String getLogJson(){
        return mLogJson;
    }

    public void send(){
        // A null or empty payload sends nothing, for example a missing saved record.
        if(!TextUtils.isEmpty(mLogJson)){
            // The post runs on its own thread, so the caller never blocks on the network.
            Thread sendLogTread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String res = HttpUtils.sendPost(URL_TRACKER_REPORT, mLogJson);
                    Log.d(TAG, res);
                }
            });
            sendLogTread.setPriority(Thread.MAX_PRIORITY);
            sendLogTread.start();
        }

    }
}

package com.norlelor.video.plugincenter.crash;

import android.content.Context;
import android.os.Build;

import com.norlelor.basecore.utils.FileUtils;
import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;

import java.io.File;

/**
 * 现在日志收集有两种形式：
 * 1、宿主插件载入出错时，将此次出错时的日志保存下来，之后由sendLastLog将这次出错的日志发送到服务器，并且删除这次日志。
 * 2、其他出错时，直接发送本次日志到服务器。
 */
public class PluginTracker {
    private static final String TAG = "PluginTracker";
    private static boolean isDebug = true;
    private static final String SP_KEY_CURRENT_LOG = "current_log";
    private static final String PLUGIN_LOG_RECORD = "plugin_log_record";

    /**
     * Each value becomes the "log_type" field of a report, so editing the text changes what is
     * reported.
     */
    public interface PLUGIN_LOG_TYPE {
        public static final String TYPE_GET_PACKAGEINFO = "反序列化PackageInfo";
        public static final String TYPE_INSTALL_PACKAGEINFO = "序列化PackageInfo";
        /**一般日志**/
        public static final String TYPE_CREASH = "插件崩溃异常";
        public static final String TYPE_DOWNLOAD_ERROR = "插件下载异常";
        public static final String TYPE_INSTALL_ERROR = "插件安装异常";
        public static final String TYPE_FIRST_START = "插件首次加载";
        public static final String TYPE_LOAD_ERROR = "插件加载异常";
        public static final String TYPE_ACTIVITY_CREATE_ERROR = "插件Activity启动异常";
        public static final String TYPE_HOST_INFO_FETCH_ERROR = "宿主插件信息下载异常";
        public static final String TYPE_HOST_LOAD_ERROR = "宿主插件加载异常";
        public static final String TYPE_COMMON_INFO_FETCH_ERROR = "非宿主插件信息下载异常";
    }

    // 上传崩溃日志
    public static void sendCrashErrorLog() {
        // This one is sent without the isDebug check that guards the other senders.
        new LogSender(PluginEnv.getApplicationContext(), new LogcatReader().getLogcatBuffer(), PLUGIN_LOG_TYPE.TYPE_CREASH).send();
    }

    // 宿主获取插件信息出错，直接上传日志
    public static void sendHostPluginsInfoFetchErrorLog() {
        if (isDebug) {
            new LogSender(PluginEnv.getApplicationContext(), new LogcatReader().getLogcatBuffer(), PLUGIN_LOG_TYPE.TYPE_HOST_INFO_FETCH_ERROR).send();
        }
    }

    // 宿主某一个插件加载出错。
    // 保存出错log，之后由sendLastLog发送
    public static void sendHostPluginsLoadErrorLog() {
        // The log is written to the plugin_log_record file instead of being sent. It goes out only
        // when sendLastLog is called.
        if (isDebug) {
            saveCurrentLog(PluginEnv.getApplicationContext(), PLUGIN_LOG_TYPE.TYPE_HOST_LOAD_ERROR);
        }
    }

    //加载插件后，首次加载失败
    public static void sendPluginLoadErrorLog(){
        if (isDebug) {
        }
    }

    //安装插件后，各种异常，上报日志
    public static void sendPluginInstallErrorLog() {
        if (isDebug) {
            new LogSender(PluginEnv.getApplicationContext(), new LogcatReader().getLogcatBuffer(), PLUGIN_LOG_TYPE.TYPE_INSTALL_ERROR).send();
        }
    }

    // 下载插件日志，直接上传
    public static void sendPluginDownloadErrorLog() {
        if (isDebug) {
            new LogSender(PluginEnv.getApplicationContext(), new LogcatReader().getLogcatBuffer(), PLUGIN_LOG_TYPE.TYPE_DOWNLOAD_ERROR).send();
        }
    }

    // 下载非宿主插件信息出错
    public static void sendCommonPluginsInfoFetchErrorLog() {
        if (isDebug) {
            new LogSender(PluginEnv.getApplicationContext(), new LogcatReader().getLogcatBuffer(), PLUGIN_LOG_TYPE.TYPE_COMMON_INFO_FETCH_ERROR).send();
        }
    }

    // 发送之前保留的日志记录
    public static void sendLastLog(final Context context){
        // 开启一个线程执行读取数据和上传
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This path must match the one built in saveCurrentLog.
                File file = new File(context.getFilesDir().getAbsolutePath() + "/" + PLUGIN_LOG_RECORD);
                String data = FileUtils.readFile(file);
                // The file is deleted before the send starts, so a saved record is sent at most
                // once, even if the post fails.
                file.delete();
                // An empty read result is dropped by send().
                new LogSender(data).send();
            }
        }).start();
    }

    // 保存本次日志
    public static void saveCurrentLog(Context context, String type){
        // The JSON is built now from the current logcat buffer, so the record reflects the state
        // at failure time rather than at send time.
        LogSender logSender = new LogSender(context, new LogcatReader().getLogcatBuffer(), type);
        FileUtils.writeFile(context.getFilesDir().getAbsolutePath() + "/" + PLUGIN_LOG_RECORD, logSender.getLogJson());
    }

    public static void sendActivityCreateError() {
        if (isDebug) {
            new LogSender(PluginEnv.getApplicationContext(), new LogcatReader().getLogcatBuffer(),PLUGIN_LOG_TYPE.TYPE_ACTIVITY_CREATE_ERROR).send();
        }
    }

    /**
     * 序列化PackageInfo
     */
    public static void sendInstallPackageInfoLogForSony_GB(){
        String model = Build.MODEL;
        String os = Build.VERSION.RELEASE;
        PluginDebugLog.runtimeLog(TAG, "install model -> " + model);
        PluginDebugLog.runtimeLog(TAG, "install os -> " + os);
        // Only an exact match on both Build.MODEL and Build.VERSION.RELEASE reports anything. Any
        // other device sends nothing.
        if ("BRAVIA 4K GB".equals(model) && "8.0.0".equals(os)) {
            PluginDebugLog.runtimeLog(TAG, "send install packageinfo log");
            new LogSender(PluginEnv.getApplicationContext(), new LogcatReader().getLogcatBuffer(), PLUGIN_LOG_TYPE.TYPE_INSTALL_PACKAGEINFO).send();
        } else if ("sdk_gphone_x86_64".equals(model) && "10".equals(os)) {
            PluginDebugLog.runtimeLog(TAG, "send install packageinfo log");
            new LogSender(PluginEnv.getApplicationContext(), new LogcatReader().getLogcatBuffer(), PLUGIN_LOG_TYPE.TYPE_INSTALL_PACKAGEINFO).send();
        }
    }

    /**
     * 反序列化PackageInfo
     */
    public static void sendGetPackageInfoLogForSony_GB(){
        // Uses the same device filter as sendInstallPackageInfoLogForSony_GB; only the log type
        // differs.
        String model = Build.MODEL;
        String os = Build.VERSION.RELEASE;
        PluginDebugLog.runtimeLog(TAG, "get model -> " + model);
        PluginDebugLog.runtimeLog(TAG, "get os -> " + os);
        if ("BRAVIA 4K GB".equals(model) && "8.0.0".equals(os)) {
            PluginDebugLog.runtimeLog(TAG, "get install packageinfo log");
            new LogSender(PluginEnv.getApplicationContext(), new LogcatReader().getLogcatBuffer(), PLUGIN_LOG_TYPE.TYPE_GET_PACKAGEINFO).send();
        } else if ("sdk_gphone_x86_64".equals(model) && "10".equals(os)) {
            PluginDebugLog.runtimeLog(TAG, "get install packageinfo log");
            new LogSender(PluginEnv.getApplicationContext(), new LogcatReader().getLogcatBuffer(), PLUGIN_LOG_TYPE.TYPE_GET_PACKAGEINFO).send();
        }
    }

}

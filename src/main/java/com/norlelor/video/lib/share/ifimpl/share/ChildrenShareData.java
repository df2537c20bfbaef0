package com.norlelor.video.lib.share.ifimpl.share;

import android.content.Context;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.n.JsonSettingsManager;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Child-mode shared data. The load and clear methods bring the login state in line with the cookie
 * kept in the account database. The remove method writes that cookie, and removeKey sets the child
 * uuid that getData reports.
 */
public class ChildrenShareData extends JsonSettingsManager.JsonSettingsManagerStub {
    private final SharedDataFile sharedDataFile;
    private String childUuid;

    /**
     * Built when the instance is created, so the history cache manager must already be available
     * at that point.
     */
    private com.norlelor.video.lib.share.ifimpl.ucenter.history.cache.AccountDbCache cacheHelper = new com.norlelor.video.lib.share.ifimpl.ucenter.history.cache.AccountDbCache(
            GetInterfaceTools.getIHistoryCacheManager().getCacheSQLiteHelper());
    public ChildrenShareData(){
        // Opened as non-persistent, so each save replaces the whole stored object instead of
        // merging it with earlier contents.
        sharedDataFile =new SharedDataFile(getSharedDataPath(), false);
    }

    // 根据数据库中共享的cookie同步登录状态
    @Override
    public void load() {
        // Does nothing unless child mode is supported. The literal "logout" logs out only if
        // currently logged in. Any other non-empty cookie that differs from the current one is
        // adopted. An empty or null cookie leaves the login state as it is.
        if (this.isLoaded()&&this.cacheHelper!=null) {
            String cookie = this.cacheHelper.loadCookie();
            LogUtils.d("ChildrenShareDataHelper", new Object[]{"cookie = ", cookie});
            boolean login = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
            if ("logout".equals(cookie)) {
                if (login) {
                    GetInterfaceTools.getIGalaAccountManager().logOut(AppRuntimeEnv.get().getApplicationContext());
                }
            } else if (!StringUtils.isEmpty(cookie) && !cookie.equals(GetInterfaceTools.getIGalaAccountManager().getAuthCookie())) {
                LogUtils.d("ChildrenShareDataHelper", new Object[]{"update cookie: ", cookie});
                GetInterfaceTools.getIGalaAccountManager().setCookie(cookie);
            }

        }
    }

    // 同步登录状态，并刷新用户信息、发送更新通知
    @Override
    public void clear() {
        // Same checks as load. In addition, user info is refreshed after a cookie is adopted. The
        // sticky update_userinfo_share event is posted only when the state actually changed.
        if (this.isLoaded()&&this.cacheHelper!=null) {
            String cookie = this.cacheHelper.loadCookie();
            LogUtils.d("ChildrenShareDataHelper", new Object[]{"cookie = ", cookie});
            boolean login = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
            if ("logout".equals(cookie)) {
                if (login) {
                    GetInterfaceTools.getIGalaAccountManager().logOut(AppRuntimeEnv.get().getApplicationContext());
                    ExtendDataBus.getInstance().postStickyName("update_userinfo_share");
                }
            } else if (!StringUtils.isEmpty(cookie) && !cookie.equals(GetInterfaceTools.getIGalaAccountManager().getAuthCookie())) {
                LogUtils.d("ChildrenShareDataHelper", new Object[]{"update cookie: ", cookie});
                GetInterfaceTools.getIGalaAccountManager().setCookie(cookie);
                GetInterfaceTools.getIGalaAccountManager().updateUserInfo();
                ExtendDataBus.getInstance().postStickyName("update_userinfo_share");
            }

        }
    }

    @Override
    public JSONObject getData() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        String pingback = PingBack.getInstance().getCommonParams();
        JSONObject clientCommonPingbackParamJSON = new JSONObject();
        // URL-style params are added first, so a map param with the same key overwrites them.
        this.putUrlParams(pingback, clientCommonPingbackParamJSON);
        this.putMapParams(PingBackParams.getCommonParams(), clientCommonPingbackParamJSON);
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("apk_version", Project.getInstance().getBuild().getShowVersion());
        jsonObj.put("uuid", Project.getInstance().getBuild().getVrsUUID());
        jsonObj.put("device_id", TVApiConfig.get().getPassportId());
        jsonObj.put("u", TVApiConfig.get().getAnonymity());
        jsonObj.put("pingback", clientCommonPingbackParamJSON);
        jsonObj.put("package_name", context.getPackageName());
        // Null until removeKey has been called.
        jsonObj.put("child_uuid", this.childUuid);
        jsonObj.put("dfp", GetInterfaceTools.getFingerPrintHelper().getFingerPrint(context, null));
        jsonObj.put("autostartsetting", Boolean.valueOf(isAutoStartEnabled(AppRuntimeEnv.get().getApplicationContext())));
        return jsonObj;
    }

    @Override
    public boolean isLoaded() {
        // Child-mode support is what counts as loaded; load and clear do nothing without it.
        return FunctionModeTool.get().isSupportChildMode();
    }

    @Override
    public void remove(String cookie) {
        if (this.cacheHelper != null) {
            LogUtils.d("ChildrenShareDataHelper", new Object[]{"update cookie to db : ", cookie});
            // Stored for load and clear to read back; saving "logout" makes them log out.
            this.cacheHelper.saveCookie(cookie);
        }
    }

    public static boolean isAutoStartEnabled(Context context) {
        // False when the boot preference has never been set.
        return AppPreference.get(context, "boot").getBoolean("user_boot", false);
    }

    @Override
    public void removeKey(String key) {
        this.childUuid = key;
    }

    @Override
    public void save(final JSONObject data, final boolean force, boolean persistent) throws IOException {
        // Either way the file is written with write set to true. When persistent is set, the write
        // runs on a background thread and an IOException is only printed. Otherwise it runs on the
        // caller's thread and the exception propagates.
        if(persistent){
            GalaTask.runBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        sharedDataFile.save(data, force,true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            sharedDataFile.save(data, force,true);
        }
    }
    private String getSharedDataPath(){

        File dir = AppRuntimeEnv.get().getApplicationContext().getDir(
                "plugin_share", Context.MODE_PRIVATE);
        File file = new File(dir, "share_child_data.pom");

        return file.getAbsolutePath();
    }

    /**
     * Adds each named parameter and skips blank names. A null value becomes an empty string.
     * Returns the given object, or a new one when it was null.
     */
    private JSONObject putUrlParams(String pingbackUrl,
                                    JSONObject clientCommonPingbackParamJSON) {
        if (clientCommonPingbackParamJSON == null) {
            clientCommonPingbackParamJSON = new JSONObject();
        }

        if (!TextUtils.isEmpty(pingbackUrl)) {
            // url中通用参数
            UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer();
            urlQuerySanitizer.setAllowUnregisteredParamaters(true);
            // A string without '?' is parsed as a bare query, for example "a=1&b=2".
            if (pingbackUrl.contains("?")) {
                urlQuerySanitizer.parseUrl(pingbackUrl);
            } else {
                urlQuerySanitizer.parseQuery(pingbackUrl);
            }
            List<UrlQuerySanitizer.ParameterValuePair> params = urlQuerySanitizer.getParameterList();
            for (UrlQuerySanitizer.ParameterValuePair pair : params) {
                if (!TextUtils.isEmpty(pair.mParameter)) {
                    clientCommonPingbackParamJSON
                            .put(pair.mParameter, pair.mValue == null ? "" : pair.mValue);
                }
            }

        }
        return clientCommonPingbackParamJSON;
    }

    private JSONObject putMapParams(Map<String, String> pingbackMap,
                                    JSONObject clientCommonPingbackParamJSON) {
        if (clientCommonPingbackParamJSON == null) {
            clientCommonPingbackParamJSON = new JSONObject();
        }

        if (pingbackMap != null) { // 映射集合中的通用参数
            for (Map.Entry<String, String> entry : pingbackMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    clientCommonPingbackParamJSON.put(entry.getKey(),
                            entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        return clientCommonPingbackParamJSON;
    }
}

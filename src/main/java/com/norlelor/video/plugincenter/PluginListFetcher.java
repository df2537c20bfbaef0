package com.norlelor.video.plugincenter;

import android.content.Context;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.callback.CommonCallback;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.plugincenter.download.network.api.ApiCallback;
import com.norlelor.video.plugincenter.download.network.api.IPluginFetcher;
import com.norlelor.video.plugincenter.download.network.api.PluginRequestParams;
import com.norlelor.video.plugincenter.download.network.api.PluginUpgradeFetcher;
import com.norlelor.video.plugincenter.download.network.api.SimplePluginFetcherFactory;
import com.norlelor.video.plugincenter.download.network.api.mock.MockConstants;
import com.norlelor.video.plugincenter.download.network.entity.ApiErrorResult;
import com.norlelor.video.plugincenter.host.HostPluginApiParamInfo;
import com.norlelor.video.plugincenter.host.HostPluginEnvProvider;

import java.util.List;

/**
 * 插件拉取类
 */
public class PluginListFetcher {

    private static String TAG = "PluginListFetcher";
    private Context context;

    /**
     * Keeps the application context so an Activity is never held. A null context leaves the field
     * null.
     */
    public PluginListFetcher(Context context) {
        if (context != null)
            this.context = context.getApplicationContext();
    }

    public void getPluginList(String packageName, final CommonCallback<PluginListInfo> callback) {
        getRemotePluginList(packageName, callback);
    }

    public void getHostPluginList(final CommonCallback<PluginListInfo> callback) {
        getHostPluginList(createHostPluginApiParam(), callback);
    }


    /**
     * A null result and a failed request are both delivered as null, so the callback must handle
     * null.
     */
    private void getHostPluginList(final String url, final CommonCallback<PluginListInfo> callback) {
        IPluginFetcher fetcher = getPluginUpgradeFetcher(url);
        fetcher.callAsync(new ApiCallback<PluginListInfo>() {
            @Override
            public void onSuccess(PluginListInfo data) {
                PluginDebugLog.downloadFormatLog(TAG, "getPluginList success:%s", data);
                if (data != null) {
                    callback.onCallback(data);
                } else {
                    callback.onCallback(null);
                }
            }

            @Override
            public void onFail(ApiErrorResult error) {
                PluginDebugLog.downloadFormatLog(TAG, "getPluginList fail:%s", error);
                callback.onCallback(null);
            }
        });
    }

    private IPluginFetcher getPluginUpgradeFetcher(String productList) {
        new PluginUpgradeFetcher("0", productList);

        //请求参数
        PluginRequestParams requestParams = new PluginRequestParams();
        // The host list request uses product "0", and pluginKeys is the "uri:version" list built
        // by createHostPluginApiParam.
        requestParams.product = "0";
        requestParams.pluginKeys = productList;

        //数据源类型
        int fetcherType = MockConstants.isMockUpdateFetcher ? 3 : 1;

        //获取fetcher
        return SimplePluginFetcherFactory.createFetcher(fetcherType, requestParams);
    }

    /**
     * Same result rules as the host list: null data and failure both reach the callback as null.
     */
    private void getRemotePluginList(final String packageName, final CommonCallback<PluginListInfo> callback) {
        PluginDebugLog.runtimeLog(TAG, "getRemotePluginList");
        IPluginFetcher fetcher = getPluginCenterFetcher(packageName);
        fetcher.callAsync(new ApiCallback<PluginListInfo>() {
            @Override
            public void onSuccess(PluginListInfo data) {
                PluginDebugLog.downloadFormatLog(TAG, "getRemotePluginList success:%s", data);
                if (data != null) {
                    callback.onCallback(data);
                } else {
                    callback.onCallback(null);
                }
            }

            @Override
            public void onFail(ApiErrorResult error) {
                PluginDebugLog.downloadFormatLog(TAG, "getRemotePluginList fail:%s", error);
                callback.onCallback(null);
            }
        });
    }

    /**
     * The center request sends an empty product and the single package name.
     */
    private IPluginFetcher getPluginCenterFetcher(String packageName) {
        PluginRequestParams requestParams = new PluginRequestParams();
        requestParams.product = "";
        requestParams.packageName = packageName;

        // A mock flag picks the fetcher type, separately from the host list.
        int fetcherType = MockConstants.isMockCenterFetcher ? 2 : 0;

        return SimplePluginFetcherFactory.createFetcher(fetcherType, requestParams);
    }


    /**
     * Joins "uri:version" pairs with commas; entries a:1 and b:2 give "a:1,b:2". The trailing
     * comma is removed only when the list is non-empty. A null or empty list gives "".
     */
    private String createHostPluginApiParam() {
        StringBuilder apiParamSb = new StringBuilder("");
        HostPluginEnvProvider provider = new HostPluginEnvProvider();
        List<HostPluginApiParamInfo> hostPluginInfoList = provider.getHostPluginApiParams();
        if (hostPluginInfoList != null && hostPluginInfoList.size() > 0) {
            for (HostPluginApiParamInfo info : hostPluginInfoList) {
                apiParamSb.append(info.uri).append(":").append(info.version).append(",");
            }

            apiParamSb.deleteCharAt(apiParamSb.length() - 1);
            PluginDebugLog.runtimeLog(TAG, "request string = " + apiParamSb.toString());
        }

        return apiParamSb.toString();
    }

}

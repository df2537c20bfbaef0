package com.norlelor.video.lib.share.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.config.TvApiConfig;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.star.FollowStarInfoModel;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import java.util.Collections;
import java.util.List;

/**
 * Static helpers for the follow-star subscribe endpoints. Every request sends the account auth
 * cookie and passport id, and results come back only through the given callbacks.
 */
public final class FollowStarHttpUtils {
    private static final List<FollowStarInfoModel.Data.SingleFollowStarInfo> emptyList = Collections.emptyList();
    /**
     * The host is chosen once, when the class loads, from the focus_star_debug switch. Changing
     * the switch later does not change any of the URLs below.
     */
    private static final String baseUrl = SecretManager.getInstance().isEnabled("focus_star_debug")
            ? "http://10.15.226.114"
            : "https://subscription.tvportal.example";
    private static final String cancelUrl = baseUrl + "/services/subscribe/cancel.htm";
    private static final String addUrl = baseUrl + "/services/subscribe/add.htm";
    private static final String listUrl = baseUrl + "/services/subscribe/people/tv/list.htm";
    private static final String stateUrl = baseUrl + "/services/subscribe/countAndState.htm";

    public static void executeAddFollow(String subKeys, ISimpleCallBack callback) {
        HttpFactory.get(addUrl)
                .param("authcookie", GetInterfaceTools.getIGalaAccountManager().getAuthCookie())
                .param("deviceId", TvApiConfig.get().getPassportId())
                .param("subType", "4")
                .param("subKeys", subKeys)
                .param("agentType", "02")
                .requestName("add_subscribe")
                .execute(new HttpCallBack<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse o) {
                        HttpResponse response = o;
                        LogUtils.d("FollowStarHttpUtils", "getSubscribeStarInfo onResponse: " + response.getContent());
                        // Only HTTP 200 bodies are parsed. For any other status, or a body whose
                        // code is not A00000, failure is reported.
                        if (response.getHttpCode() == 200) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(response.getContent());
                                String code = jsonObject.getString("code");
                                LogUtils.d("FollowStarHttpUtils", "getSubscribeStarInfo code: " + code);
                                if ("A00000".equals(code)) {
                                    // Success always carries status 0. The rest of the add
                                    // response body is not read.
                                    callback.onSuccess(0);
                                    return;
                                }
                            } catch (Exception e) {
                                LogUtils.e("FollowStarHttpUtils", "getSubscribeStarInfo parseError: " + e);
                            }
                        }
                        callback.onFailure();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        callback.onFailure();
                    }
                });
    }

    public static void executeCancelFollow(String subKeys, ISimpleCallBack callback) {
        HttpFactory.get(cancelUrl)
                .param("authcookie", GetInterfaceTools.getIGalaAccountManager().getAuthCookie())
                .param("deviceId", TvApiConfig.get().getPassportId())
                .param("subType", "4")
                .param("subKeys", subKeys)
                .param("agentType", "02")
                .requestName("cancel_subscribe")
                .execute(new HttpCallBack<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse o) {
                        HttpResponse response = o;
                        LogUtils.d("FollowStarHttpUtils", "getSubscribeStarInfo onResponse: " + response.getContent());
                        if (response.getHttpCode() == 200) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(response.getContent());
                                String code = jsonObject.getString("code");
                                LogUtils.d("FollowStarHttpUtils", "getSubscribeStarInfo code: " + code);
                                // Cancel checks for a null callback before reporting success.
                                if ("A00000".equals(code) && callback != null) {
                                    callback.onSuccess(0);
                                    return;
                                }
                            } catch (Exception e) {
                                LogUtils.e("FollowStarHttpUtils", "getSubscribeStarInfo parseError: " + e);
                            }
                        }
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        callback.onFailure();
                    }
                });
    }

    /**
     * Queries whether subKey is followed. onSuccess receives the server state. onFailure covers
     * non-A00000 codes, missing data, parse errors and request failures.
     */
    public static void executeQueryFollowState(String subKey, ISimpleCallBack callback) {
        HttpFactory.get(stateUrl)
                .param("authcookie", GetInterfaceTools.getIGalaAccountManager().getAuthCookie())
                .param("deviceId", TvApiConfig.get().getPassportId())
                .param("subType", "4")
                .param("subKeys", subKey)
                .param("agentType", "04")
                .requestName("query_subscribe")
                .execute(new HttpCallBack<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse o) {
                        HttpResponse response = o;
                        LogUtils.d("FollowStarHttpUtils", "getSubscribeStarInfo onResponse: " + response.getContent());
                        if (response.getHttpCode() == 200) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(response.getContent());
                                String code = jsonObject.getString("code");
                                LogUtils.d("FollowStarHttpUtils", "getSubscribeStarInfo code: " + code);
                                if ("A00000".equals(code)) {
                                    JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                                    if (dataJSONObject != null) {
                                        // The data object is keyed by the same subKey that was
                                        // sent. If that entry or its state is missing, the
                                        // exception lands in the catch below and failure is
                                        // reported.
                                        JSONObject subKeyObject = dataJSONObject.getJSONObject(subKey);
                                        LogUtils.d("FollowStarHttpUtils", "getSubscribeStarInfo dataJSONObject: " + subKeyObject);
                                        Integer state = subKeyObject.getInteger("state");
                                        LogUtils.d("FollowStarHttpUtils", "subscribe state: " + state);
                                        callback.onSuccess(state);
                                        return;
                                    }
                                }
                                // Reached when the code is not A00000 or the data object is
                                // absent.
                                callback.onFailure();
                            } catch (Exception e) {
                                LogUtils.e("FollowStarHttpUtils", "getSubscribeStarInfo parseError: " + e);
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        LogUtils.d("FollowStarHttpUtils", "onFailure throwable: " + e);
                        callback.onFailure();
                    }
                });
    }

    /**
     * page and rows are passed through as given. The response already arrives as a
     * FollowStarInfoModel, so no JSON parsing happens here.
     */
    public static void executeQueryFollowList(String page, String rows, IQuerySubscribeListCallBack callback) {
        HttpFactory.get(listUrl)
                .param("authcookie", GetInterfaceTools.getIGalaAccountManager().getAuthCookie())
                .param("deviceId", TvApiConfig.get().getPassportId())
                .param("page", page)
                .param("rows", rows)
                .requestName("list_subscribe")
                .execute(new HttpCallBack<FollowStarInfoModel>() {
                    @Override
                    public void onResponse(FollowStarInfoModel o) {
                        handleListResponse(o);
                    }

                    public void handleListResponse(FollowStarInfoModel response) {
                        LogUtils.d("FollowStarHttpUtils", "onResponse");
                        // A null model, data or list is reported as success with the shared
                        // immutable empty list and total 0. Callers must not add to that list.
                        if (response == null || response.getData() == null || response.getData().getList() == null) {
                            callback.onSuccess(emptyList, 0);
                            return;
                        }

                        // Rewrites each image URL in place to its 300x300 variant before the list
                        // is handed on.
                        for (FollowStarInfoModel.Data.SingleFollowStarInfo followStarInfo : response.getData().getList()) {
                            followStarInfo.setImageUrl(appendImageSize(followStarInfo.getImageUrl()));
                        }

                        callback.onSuccess(response.getData().getList(), response.getData().getTotal());
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        LogUtils.d("FollowStarHttpUtils", "onFailure");
                        callback.onFailure();
                    }
                });
    }

    /**
     * Inserts _300_300 before the last dot, so a/b.jpg becomes a/b_300_300.jpg. Null, empty or
     * dot-less URLs are returned unchanged.
     */
    private static String appendImageSize(String imageUrl) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            int index = imageUrl.lastIndexOf(".");
            if (index >= 0) {
                return new StringBuilder(imageUrl)
                        .insert(index, "_300_300")
                        .toString();
            }
        }

        return imageUrl;
    }

    /**
     * For add and cancel, status is 0. For the state query, it is the state value from the server.
     */
    public interface ISimpleCallBack {
        void onSuccess(int status);

        void onFailure();
    }

    public interface IQuerySubscribeListCallBack {
        void onSuccess(List<FollowStarInfoModel.Data.SingleFollowStarInfo> list, int total);

        void onFailure();
    }
}

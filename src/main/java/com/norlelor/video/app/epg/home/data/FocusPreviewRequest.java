package com.norlelor.video.app.epg.home.data;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;
import com.norlelor.video.app.epg.home.data.model.FocusPreviewVideoModel;
import com.norlelor.video.lib.framework.core.utils.JsonUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.DataHelper;
import com.norlelor.video.pushservice.JSONUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class FocusPreviewRequest {
    public interface FocusPreviewCallback {
        void onPreviewReady(EPGData epgData, FocusPreviewVideoModel.Data.Attributes focusPreviewVideoModel);
        void onPreviewFailed(String reason);
    }

    /**
     * Holds the callback weakly, so a pending request does not keep the caller alive. Once the
     * callback is collected, results are dropped silently.
     */
    public static class FocusPreviewCallbackHolder {
        private WeakReference<FocusPreviewCallback> callbackRef;

        public FocusPreviewCallbackHolder(FocusPreviewCallback callback) {
            callbackRef = new WeakReference<FocusPreviewCallback>(callback);
        }

        public void onPreviewReady(EPGData epgData, FocusPreviewVideoModel.Data.Attributes focusPreviewVideoModel) {
            FocusPreviewCallback myCallback = callbackRef.get();
            if (myCallback != null) {
                myCallback.onPreviewReady(epgData, focusPreviewVideoModel);
            }
        }

        public void onPreviewFailed(String reason) {
            FocusPreviewCallback myCallback = callbackRef.get();
            if (myCallback != null) {
                myCallback.onPreviewFailed(reason);
            }
        }
    }

    /**
     * Callbacks fire only after a request is sent. The early returns for a bad id or an
     * unsupported type produce no callback.
     */
    public static void requestPreview(JSONObject item, final FocusPreviewCallbackHolder callback) {
        String strQipuId = item.getString("qipuId");
        EPGData.ResourceType resourceType;
        try {
            // A missing or non-numeric qipuId ends the request here without calling back.
            resourceType = DataHelper.getResourceType(Long.parseLong(strQipuId));
        } catch (NumberFormatException e) {
            LogUtils.e("FocusdPreviewRequest", "getPreviewVideo: ", e);
            return;
        }

        // Only albums, collections and videos get a preview. Other types also return without
        // calling back.
        if (!isPreviewSupported(resourceType)) {
            LogUtils.d("FocusdPreviewRequest", "not support preview: resoureType=", resourceType);
            return;
        }

        final long fatherIdL = getFatherId(resourceType, item);
        final int contentTypeI = getContentType(resourceType, item);
        final long episodeIdL = getEpisodeId(resourceType, item);
        final int drmFlagI = getDrmFlag();
        final int durationI = getDuration(resourceType, item);
        sendPreviewRequest(resourceType, fatherIdL, episodeIdL, contentTypeI, drmFlagI, durationI, callback);
    }

    private static int getDrmFlag() {
        return ITVApiDataProvider.getInstance().getDrmEnableFlag();
    }

    private static int getDuration(ResourceType resourceType, JSONObject item) {
        // Only videos send their "len". Albums and collections send 0.
        return resourceType == EPGData.ResourceType.VIDEO ? JSONUtils.getInt(item, "len", 0) : 0;
    }

    private static int getContentType(ResourceType resourceType, JSONObject item) {
        return JSONUtils.getInt(item, "contentType", 0);
    }

    private static long getEpisodeId(ResourceType resourceType, JSONObject item) {
        // Only a video that belongs to a series sends its own qipuId as the episode. Everything
        // else sends 0.
        return (resourceType == EPGData.ResourceType.VIDEO && 1 == JSONUtils.getInt(item, "isSeries", 0)) ?
                JSONUtils.getLong(item, "qipuId", 0) : 0;
    }

    public static boolean isPreviewSupported(ResourceType resourceType) {
        return (resourceType == EPGData.ResourceType.ALBUM ||
                resourceType == EPGData.ResourceType.COLLECTION ||
                resourceType == EPGData.ResourceType.VIDEO);
    }

    /**
     * An album or collection uses its own qipuId. A series video with a nonzero albumId uses the
     * albumId. Other videos use their own qipuId. Any other type gets 0.
     */
    public static long getFatherId(ResourceType resourceType, JSONObject item) {
        long fatherId = 0;
        if (resourceType == EPGData.ResourceType.ALBUM || resourceType == EPGData.ResourceType.COLLECTION) {
            fatherId = JSONUtils.getLong(item, "qipuId", 0);
        } else if (resourceType == EPGData.ResourceType.VIDEO) {
            long albumId = JSONUtils.getLong(item, "albumId", 0);
            if (albumId != 0 && 1 == JSONUtils.getInt(item, "isSeries", 0)) {
                fatherId = albumId;
            } else {
                fatherId = JSONUtils.getLong(item, "qipuId", 0);
            }
        }
        return fatherId;
    }

    public static void sendPreviewRequest(final ResourceType resourceType, long fatherIdL, long episodeIdL, final int contentTypeI, int drmFlagI, final int durationI,
                                          final FocusPreviewCallbackHolder callback) {
        HttpFactory.get(ServerUrls.getDataServerUrl() + "api/focusPreviewV2")
                .header("Authorization",
                        ITVApiDataProvider.getInstance().getAuthorization())
                .param("deviceId", TVApiConfig.get().getPassportId())
                .param("passportId", GetInterfaceTools.getIGalaAccountManager().getUID())
                .param("vipType", GetInterfaceTools.getIGalaAccountManager().isVip() ? "1" : "0")
                .param("fatherId", String.valueOf(fatherIdL))
                .param("episodeId", String.valueOf(episodeIdL))
                .param("contentType", String.valueOf(contentTypeI))
                .param("drmEnabled", String.valueOf(drmFlagI))
                .param("duration", String.valueOf(durationI))
                .param("purchaseType", "0")
                .requestName("focus_preview_v2")
                .execute(new HttpCallBack<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse o) {
                        HttpResponse response = (HttpResponse) o;
                        try {
                            String url = response.getUrl();
                            Log.d("FocusdPreviewRequest", "onResponse: url =" + url);
                            // Any exception from parsing, or a missing data field, is caught below
                            // and reported through onPreviewFailed.
                            final FocusPreviewVideoModel videoModel = JsonUtils.parseData(response.getContent(), FocusPreviewVideoModel.class);
                            final EPGData selected = selectRecommendEpg(resourceType, contentTypeI, durationI, videoModel);
                            final FocusPreviewVideoModel.Data.Attributes attrs = videoModel.data.attributes;
                            if (callback != null) {
                                if (selected != null) {
                                    callback.onPreviewReady(selected, attrs);
                                } else {
                                    callback.onPreviewFailed("there is no video, url=" + url);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.e("FocusdPreviewRequest", "onResponse: ocurr exception ", e);
                            if (callback != null) {
                                callback.onPreviewFailed(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        String url = e.getUrl();
                        LogUtils.e("FocusdPreviewRequest", new Object[]{"onFailure url=" + url, e});
                        if (callback != null) {
                            callback.onPreviewFailed("error url=" + url);
                        }
                    }
                });
    }

    /**
     * 挑选合适的epg返回
     * @param resourceType 资源类型
     * @param contentTypeI 内容类型
     * @param durationI 视频长度
     * @param videoModel 后台返回的数据
     * @return 返回的EPGData
     */
    private static EPGData selectRecommendEpg(ResourceType resourceType, int contentTypeI, int durationI, FocusPreviewVideoModel videoModel) {
        List<FocusPreviewVideoModel.Data.RecVideos> recVideos = videoModel.data.recVideos;
        // Long videos (contentType 1 with duration over 900, e.g. 1200), albums and collections
        // take the first recommended video. A contentType 1 video with duration 600 uses data.epg
        // instead.
        if ((resourceType == EPGData.ResourceType.VIDEO && contentTypeI == 1 &&
                durationI > 900) ||
                resourceType == EPGData.ResourceType.ALBUM ||
                resourceType == EPGData.ResourceType.COLLECTION) {
            // A null or empty list yields null, which the caller reports through onPreviewFailed.
            return recVideos == null || recVideos.isEmpty() ? null : recVideos.get(0).epg;
        } else {
            return videoModel.data.epg;
        }
    }
}

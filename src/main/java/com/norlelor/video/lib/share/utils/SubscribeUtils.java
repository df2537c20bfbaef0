package com.norlelor.video.lib.share.utils;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.type.CollectType;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.detail.DetailOuter;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Static helpers that check, add and cancel an album subscription. The request used depends on
 * whether the user is logged in, and the result goes to SubscribeCallback with type 1, 2 or 3.
 */
public class SubscribeUtils {
    public interface SubscribeCallback {
        //type : 1  check
        //type : 2  cancel
        //type : 3  add
        void onResult(Album mAlbum, int type, boolean result);
    }

    //检查订阅状态
    public static void checkSubscribe(Context context, final Album album, final SubscribeCallback callback) {
        // subKey and subType are static fields shared by every call. They must be refreshed for
        // this album before being read, and they are copied into locals right away so this request
        // uses this album's values.
        SubscribeDataHelper.updateFavData(album);
        final String subKey = SubscribeDataHelper.subKey;
        final String subType = SubscribeDataHelper.subType;
        DetailOuter detailInfoModel = new DetailOuter();
        // Logged-in users are checked with the auth cookie. Otherwise the device's default user id
        // is used.
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(context)) {
            String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
            Observer observer = new Observer() {
                @Override
                public void onSubscribe(Observable observable) {
                }

                @Override
                public void onError(Object exception) {
                    // Errors must be ApiException; any other type fails the cast before the
                    // callback runs.
                    handleError((ApiException) exception);
                }

                @Override
                public void onComplete(Object result) {
                    // Any completed request counts as subscribed. The ApiResult content is not
                    // inspected.
                    handleResult((ApiResult) result);
                }

                private void handleResult(ApiResult apiResult) {
                    LogUtils.d("SubscribeUtils", "querySubscribe success");
                    callback.onResult(album, 1, true);
                }

                private void handleError(ApiException e) {
                    LogUtils.d("SubscribeUtils", "querySubscribe failed");
                    callback.onResult(album, 1, false);
                }
            };
            // The channel id is sent as a string.
            detailInfoModel.getFavInfoInLogin(observer, subType, subKey, cookie, album.chnId + "", false);
            return;
        }
        final String deviceId = AppRuntimeEnv.get().getDefaultUserId();
        Observer observer = new Observer() {
            @Override
            public void onSubscribe(Observable observable) {
            }

            @Override
            public void onError(Object exception) {
                handleError((ApiException) exception);
            }

            @Override
            public void onComplete(Object result) {
                handleResult((ApiResult) result);
            }

            private void handleResult(ApiResult apiResult) {
                LogUtils.d("SubscribeUtils", "querySubscribe success");
                callback.onResult(album, 1, true);
            }

            private void handleError(ApiException e) {
                LogUtils.d("SubscribeUtils", "querySubscribe failed");
                callback.onResult(album, 1, false);
            }
        };
        // Same argument order as the login query, with the device id in place of the cookie.
        detailInfoModel.getFavInfoWithoutLogin(observer, subType, subKey, deviceId, album.chnId + "", false);
    }

    /**
     * Adds a subscription. Only the logged-in path reports the add and notifies favorite sync.
     */
    public static void addSubscribe(final Context context, final Album album, final SubscribeCallback callback) {
        DetailOuter detailInfoModel = new DetailOuter();
        // Must run before the request below reads SubscribeDataHelper's static fields.
        SubscribeDataHelper.updateFavData(album);
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(context)) {
            String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
            Observer observer = new Observer() {
                @Override
                public void onSubscribe(Observable observable) {
                }

                @Override
                public void onError(Object exception) {
                    handleError((ApiException) exception);
                }

                @Override
                public void onComplete(Object result) {
                    handleResult((ApiResult) result);
                }

                private void handleResult(ApiResult apiResult) {
                    LogUtils.d("SubscribeUtils", "subscribe add successful ");
                    // The report and the sync run before the callback, so the caller sees the sync
                    // already updated.
                    GetInterfaceTools.getOpenapiReporterManager().onAddFavRecord(album);
                    GetInterfaceTools.getToBFeatureCenter().getAlbumHelper().onAlbumChanged(album);
                    callback.onResult(album, 3, true);
                }

                private void handleError(ApiException e) {
                    LogUtils.e("SubscribeUtils", "subscribe add exception : ", e, " e.getCode() :", e.getCode(), " http code :", e.getHttpCode());
                    callback.onResult(album, 3, false);
                }
            };
            // Login order is cookie then channel id. The anonymous call below takes channel id
            // then device id.
            detailInfoModel.addFavLogin(observer, SubscribeDataHelper.subType, SubscribeDataHelper.subKey, cookie, album.chnId + "", false);
            return;
        }
        String deviceId = AppRuntimeEnv.get().getDefaultUserId();
        Observer observer = new Observer() {
            @Override
            public void onSubscribe(Observable observable) {
            }

            @Override
            public void onError(Object exception) {
                handleError((ApiException) exception);
            }

            @Override
            public void onComplete(Object result) {
                handleResult((ApiResult) result);
            }

            private void handleResult(ApiResult apiResult) {
                LogUtils.d("SubscribeUtils", "subscribe add successful ");
                callback.onResult(album, 3, true);
            }

            private void handleError(ApiException e) {
                LogUtils.e("SubscribeUtils", "subscribe add exception : ", e, " e.getCode() ", e.getCode(), " http code :", e.getHttpCode());
                callback.onResult(album, 3, false);
            }
        };
        detailInfoModel.addFavNormal(observer, SubscribeDataHelper.subType, SubscribeDataHelper.subKey, album.chnId + "", deviceId, false);
    }

    /**
     * Cancels a subscription. Only the logged-in path tells favorite sync about the cancellation.
     */
    public static void cancelSubscribe(final Context context, final Album album, final SubscribeCallback callback) {
        DetailOuter detailInfoModel = new DetailOuter();
        SubscribeDataHelper.updateFavData(album);
        String subType = SubscribeDataHelper.subType;
        String subKey = SubscribeDataHelper.subKey;
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(context)) {
            String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
            Observer observer = new Observer() {
                @Override
                public void onSubscribe(Observable observable) {
                }

                @Override
                public void onError(Object exception) {
                    handleError((ApiException) exception);
                }

                @Override
                public void onComplete(Object result) {
                    handleResult((ApiResult) result);
                }

                private void handleResult(ApiResult apiResult) {
                    LogUtils.d("SubscribeUtils", "cancelSubscribe success");
                    GetInterfaceTools.getToBFeatureCenter().getAlbumHelper().setAlbum(album);
                    callback.onResult(album, 2, true);
                }

                private void handleError(ApiException e) {
                    LogUtils.e("SubscribeUtils", "cancelSubscribe failed");
                    callback.onResult(album, 2, false);
                }
            };
            // Channel id comes before the cookie here, unlike the login query.
            detailInfoModel.cancelFavLogin(observer, subType, subKey, album.chnId + "", cookie, false);
            return;
        }
        String deviceId = AppRuntimeEnv.get().getDefaultUserId();
        Observer observer = new Observer() {
            @Override
            public void onSubscribe(Observable observable) {
            }

            @Override
            public void onError(Object exception) {
                handleError((ApiException) exception);
            }

            @Override
            public void onComplete(Object result) {
                handleResult((ApiResult) result);
            }

            private void handleResult(ApiResult apiResult) {
                LogUtils.d("SubscribeUtils", "cancelSubscribe success");
                callback.onResult(album, 2, true);
            }

            private void handleError(ApiException e) {
                LogUtils.e("SubscribeUtils", "cancelSubscribe failed");
                callback.onResult(album, 2, false);
            }
        };
        detailInfoModel.cancelFavNormal(observer, subType, subKey, album.chnId + "", deviceId, false);
    }

    /**
     * Holds the key and type of the last album passed to updateFavData. The values are global, so
     * the latest caller wins.
     */
    public static class SubscribeDataHelper {
        public static String subKey;
        public static String subType;

        /**
         * A null album leaves the previous subKey and subType in place. This is true in both debug
         * and release builds.
         */
        public static void updateFavData(Album album) {
            if (album == null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.e("SubscribeUtils/DataHelper", "updateFavData: invalid album");
                    return;
                }
                return;
            }
            // An album with both its own subType and a non-empty subKey uses them as given.
            // Otherwise both values are derived from the album.
            if (!StringUtils.isEmpty(album.subType) && !"0".equals(album.subType) && !StringUtils.isEmpty(album.subKey)) {
                subKey = album.subKey;
                subType = album.subType;
                LogUtils.e("SubscribeUtils/DataHelper", "album.subType != 0 updateFavData: subType=", subType, ", subKey=", subKey);
            } else {
                if (album.isSeries()) {
                    subType = String.valueOf(CollectType.SERIES.getValue());
                } else {
                    subType = String.valueOf(CollectType.SINGLE.getValue());
                }
                subKey = SubscribeDataHelper.getSubKey(album);
                LogUtils.e("SubscribeUtils/DataHelper", "updateFavData: subType=", subType, ", subKey=", subKey);
            }
        }

        /**
         * Channel 1 uses tvQid. Every other channel, listed or not, uses qpId.
         */
        private static String getSubKey(Album album) {
            switch (album.chnId) {
                case 1:
                    return album.tvQid;
                case 2:
                case 3:
                case 4:
                case 15:
                    return album.qpId;
                default:
                    return album.qpId;
            }
        }
    }
}

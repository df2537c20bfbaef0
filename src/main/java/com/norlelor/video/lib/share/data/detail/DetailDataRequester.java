package com.norlelor.video.lib.share.data.detail;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.AuthVideoResult;
import com.norlelor.tvapi.tv3.result.BannerShowResult;
import com.norlelor.tvapi.tv3.result.CollectListResult;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.SubcribeResult;
import com.norlelor.tvapi.tv3.result.VodInfoResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.tvapi.vrs.VrsHelper;
import com.norlelor.tvapi.vrs.result.ApiResultPackageContent;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.ApiResponse;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.ObserverNotifier;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin layer between the detail data code and the TV APIs. Each method makes one request and
 * reports the outcome to the given Observer through ObserverNotifier: complete with the typed
 * result, or error as a com.norlelor.video.api.ApiException. Most methods take callSync, which picks
 * the blocking or the async call of the same API. The two branches are otherwise copies of each
 * other, so an edit to one must be made to the other.
 */
class DetailDataRequester {

    /**
     * Fetches EPG data for id and hands it over wrapped in an EpgDataResult, not as the raw
     * EpgInfoResult. Which thread runs the callbacks is up to ITVApi in both branches.
     */
    public void getEpgInfo(final Observer<EpgDataResult, ApiException> observer, String id, boolean callSync) {
        // Subscribe is sent before the request is made, so the observer sees it ahead of complete
        // or error in either mode.
        ObserverNotifier.notifySubscribe(observer, null);

        if (callSync) {
            ITVApi.epgInfoApi().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    // The cast assumes epgInfoApi answers with an EpgInfoResult. Every onSuccess
                    // in this class makes the same kind of unchecked cast to the type its observer
                    // expects.
                    handleResult((EpgInfoResult) apiResult);
                }

                public void handleResult(EpgInfoResult result) {
                    // The observer always gets a list with exactly one element. If result.data is
                    // null, that element is null, because ArrayList accepts null entries; it is
                    // not an empty list.
                    List<EPGData> entityList = new ArrayList<>();
                    entityList.add(result.data);
                    final EpgDataResult epgDataResult = new EpgDataResult(entityList);
                    ObserverNotifier.notifyComplete(observer, epgDataResult);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    // The tv3 error is turned into com.norlelor.video.api.ApiException so that
                    // observers here see one error type. The message comes from the wrapped
                    // exception, the HTTP code becomes a string (404 becomes "404"), and the last
                    // constructor argument is null.
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, id);
        } else {
            ITVApi.epgInfoApi().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((EpgInfoResult) apiResult);
                }

                public void handleResult(EpgInfoResult result) {
                    List<EPGData> entityList = new ArrayList<>();
                    entityList.add(result.data);
                    final EpgDataResult epgDataResult = new EpgDataResult(entityList);
                    ObserverNotifier.notifyComplete(observer, epgDataResult);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, id);
        }
    }

    /**
     * Checks collect state through checkCollect with id, tvId, uid and deviceId in parameter
     * order. The result goes to the observer as the plain ApiResult.
     */
    public void getCheckCollect(final Observer<ApiResult, ApiException> observer, String id, String tvId, String uid, String deviceId, boolean callSync) {
        ObserverNotifier.notifySubscribe(observer, null);

        if (callSync) {
            ITVApi.checkCollect().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, id, tvId, uid, deviceId);
        } else {
            ITVApi.checkCollect().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, id, tvId, uid, deviceId);
        }
    }

    /**
     * Same shape and argument order as getCheckCollect, but against checkCollectAnonymity. The
     * observer gets subscribe first here too.
     */
    public void getCheckCollectAnonymity(final Observer<ApiResult, ApiException> observer, String id, String tvId, String uid, String deviceId, boolean callSync) {
        ObserverNotifier.notifySubscribe(observer, null);

        if (callSync) {
            ITVApi.checkCollectAnonymity().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, id, tvId, uid, deviceId);
        } else {
            ITVApi.checkCollectAnonymity().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, id, tvId, uid, deviceId);
        }
    }

    /**
     * Sends the same four identifiers as the collect checks to authVipVideoApi and passes the
     * AuthVideoResult through unchanged.
     */
    public void getAuthVipVideo(final Observer<AuthVideoResult, ApiException> observer, String id, String tvId, String uid, String deviceId, boolean callSync) {
        ObserverNotifier.notifySubscribe(observer, null);

        if (callSync) {
            ITVApi.authVipVideoApi().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((AuthVideoResult) apiResult);
                }

                public void handleResult(AuthVideoResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, id, tvId, uid, deviceId);
        } else {
            ITVApi.authVipVideoApi().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((AuthVideoResult) apiResult);
                }

                public void handleResult(AuthVideoResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, id, tvId, uid, deviceId);
        }
    }

    /**
     * This is the only request here that goes through VrsHelper instead of ITVApi. It has no
     * callSync switch, so whether it blocks is up to VrsHelper.packageContentOfAlbum.call.
     */
    public void getPackageContentOfAlbum(final Observer<ApiResultPackageContent, ApiException> observer, String id, String appVersion) {
        ObserverNotifier.notifySubscribe(observer, null);

        VrsHelper.packageContentOfAlbum.call(new IVrsCallback<ApiResultPackageContent>() {
            @Override
            public void onSuccess(ApiResultPackageContent content) {
                handleResult(content);
            }

            public void handleResult(ApiResultPackageContent result) {
                ObserverNotifier.notifyComplete(observer, result);
            }

            @Override
            public void onException(ApiException error) {
                // The VRS callback already reports com.norlelor.video.api.ApiException, so the error
                // is forwarded unchanged with no conversion.
                ObserverNotifier.notifyError(observer, error);
            }
        }, id, appVersion);
    }

    /**
     * Only id is sent. The VodInfoResult is passed through unchanged, after a subscribe
     * notification.
     */
    public void getVodInfo(final Observer<VodInfoResult, ApiException> observer, String id, boolean callSync) {
        ObserverNotifier.notifySubscribe(observer, null);

        if (callSync) {
            ITVApi.queryVodInfo().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((VodInfoResult) apiResult);
                }

                public void handleResult(VodInfoResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, id);
        } else {
            ITVApi.queryVodInfo().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((VodInfoResult) apiResult);
                }

                public void handleResult(VodInfoResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, id);
        }
    }

    /**
     * Same identifiers as the collect checks, plus authCookie as the last positional argument.
     */
    public void getBannerShow(final Observer<BannerShowResult, ApiException> observer, String id, String tvId, String uid, String deviceId, String authCookie, boolean callSync) {
        ObserverNotifier.notifySubscribe(observer, null);

        if (callSync) {
            ITVApi.bannerShowApi().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((BannerShowResult) apiResult);
                }

                public void handleResult(BannerShowResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, id, tvId, uid, deviceId, authCookie);
        } else {
            ITVApi.bannerShowApi().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((BannerShowResult) apiResult);
                }

                public void handleResult(BannerShowResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, id, tvId, uid, deviceId, authCookie);
        }
    }

    /**
     * Fetches an ad string through the ad interface, not ITVApi, and takes no callback. The only
     * notifications sent here are notifySubscribe and notifyComplete, so the observer's Exception
     * side is never used. Anything fetchAztAd throws leaves through the thread that ran it.
     */
    public void getAztAd(final Observer<String, Exception> observer, final String weight, final String adPosition, final String adExtra, final String aztAdType, boolean callSync) {
        if (callSync) {
            // Subscribe goes out before the blocking fetch, so the observer sees it before
            // complete, both on the caller's thread.
            ObserverNotifier.notifySubscribe(observer, null);
            String result = GetInterfaceTools.getIAdApi().fetchAztAd(aztAdType, weight, adPosition, adExtra);
            ObserverNotifier.notifyComplete(observer, result);
        } else {
            // In async mode both notifications come from the ThreadUtils worker. The observer must
            // not assume it is called on the thread that invoked getAztAd, and subscribe arrives
            // only once the task starts running.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    ObserverNotifier.notifySubscribe(observer, null);
                    String result = GetInterfaceTools.getIAdApi().fetchAztAd(aztAdType, weight, adPosition, adExtra);
                    ObserverNotifier.notifyComplete(observer, result);
                }
            });
        }
    }

    /**
     * Unlike the methods above it, this one sends no subscribe notification, so the observer only
     * ever receives complete or error. The same holds for every method from here through
     * removeAllSubscribe.
     */
    public void querySubscribe(final Observer<SubcribeResult, ApiException> observer, String family, String id, String tvId, boolean callSync) {
        if (callSync) {
            // The first argument selects the operation on subscribeOnlineApi: "get" here, "post"
            // in addSubscribe, "delete" in removeSubscribe and "delete_all" in removeAllSubscribe.
            // All other arguments keep the same positions across these methods.
            ITVApi.subscribeOnlineApi().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((SubcribeResult) apiResult);
                }

                public void handleResult(SubcribeResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, "get", family, id, tvId);
        } else {
            ITVApi.subscribeOnlineApi().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((SubcribeResult) apiResult);
                }

                public void handleResult(SubcribeResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, "get", family, id, tvId);
        }
    }

    /**
     * Differs from querySubscribe only in the verb "post". The observer gets no subscribe
     * notification.
     */
    public void addSubscribe(final Observer<SubcribeResult, ApiException> observer, String family, String id, String tvId, boolean callSync) {
        if (callSync) {
            ITVApi.subscribeOnlineApi().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((SubcribeResult) apiResult);
                }

                public void handleResult(SubcribeResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, "post", family, id, tvId);
        } else {
            ITVApi.subscribeOnlineApi().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((SubcribeResult) apiResult);
                }

                public void handleResult(SubcribeResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, "post", family, id, tvId);
        }
    }

    /**
     * Differs from querySubscribe only in the verb "delete". The observer gets no subscribe
     * notification.
     */
    public void removeSubscribe(final Observer<SubcribeResult, ApiException> observer, String family, String id, String tvId, boolean callSync) {
        if (callSync) {
            ITVApi.subscribeOnlineApi().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((SubcribeResult) apiResult);
                }

                public void handleResult(SubcribeResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, "delete", family, id, tvId);
        } else {
            ITVApi.subscribeOnlineApi().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((SubcribeResult) apiResult);
                }

                public void handleResult(SubcribeResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, "delete", family, id, tvId);
        }
    }

    /**
     * The result goes to the observer as the plain ApiResult. Errors are converted using
     * toString(), as in every method below except removeAllSubscribe.
     */
    public void uploadAnonymousCollect(final Observer<ApiResult, ApiException> observer, String id, String tvId, String uid, String extendArg, boolean callSync) {
        if (callSync) {
            // Arguments are positional and go as id, tvId, extendArg, uid. That order differs from
            // this method's own parameter order, and the call depends on it.
            ITVApi.uploadCollectAnonymity().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    // Here the message is the tv3 error's toString(), not the wrapped exception's
                    // message, and the four-argument constructor is used. The same error can
                    // therefore carry a differently shaped message depending on which method
                    // reported it.
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, id, tvId, extendArg, uid);
        } else {
            ITVApi.uploadCollectAnonymity().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, id, tvId, extendArg, uid);
        }
    }

    /**
     * Counterpart of uploadAnonymousCollect against cancelCollectAnonymity. It uses the same
     * positional order, with extendArg ahead of uid.
     */
    public void cancelAnonymousCollect(final Observer<ApiResult, ApiException> observer, String id, String tvId, String uid, String extendArg, boolean callSync) {
        if (callSync) {
            ITVApi.cancelCollectAnonymity().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, id, tvId, extendArg, uid);
        } else {
            ITVApi.cancelCollectAnonymity().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, id, tvId, extendArg, uid);
        }
    }

    /**
     * Unlike the anonymous variants, this sends id, tvId, uid, deviceId in the same order as its
     * parameters. It sends no subscribe notification.
     */
    public void uploadCollect(final Observer<ApiResult, ApiException> observer, String id, String tvId, String uid, String deviceId, boolean callSync) {
        if (callSync) {
            ITVApi.uploadCollect().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, id, tvId, uid, deviceId);
        } else {
            ITVApi.uploadCollect().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, id, tvId, uid, deviceId);
        }
    }

    /**
     * Mirror of uploadCollect against cancelCollect, with the same argument order and error
     * conversion.
     */
    public void cancelCollect(final Observer<ApiResult, ApiException> observer, String id, String tvId, String uid, String deviceId, boolean callSync) {
        if (callSync) {
            ITVApi.cancelCollect().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, id, tvId, uid, deviceId);
        } else {
            ITVApi.cancelCollect().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, id, tvId, uid, deviceId);
        }
    }

    /**
     * Sends type, tvId, uid. The anonymous variant below passes qipuIds in the second position
     * instead of tvId.
     */
    public void getCollectList(final Observer<CollectListResult, ApiException> observer, String type, String tvId, String uid, boolean callSync) {
        if (callSync) {
            ITVApi.collectList().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((CollectListResult) apiResult);
                }

                public void handleResult(CollectListResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, type, tvId, uid);
        } else {
            ITVApi.collectList().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((CollectListResult) apiResult);
                }

                public void handleResult(CollectListResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, type, tvId, uid);
        }
    }

    /**
     * Same shape as getCollectList. qipuIds is passed through as a single string, with no
     * splitting or checking here.
     */
    public void getCollectListAnonymity(final Observer<CollectListResult, ApiException> observer, String type, String qipuIds, String uid, boolean callSync) {
        if (callSync) {
            ITVApi.collectListAnonymity().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((CollectListResult) apiResult);
                }

                public void handleResult(CollectListResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, type, qipuIds, uid);
        } else {
            ITVApi.collectListAnonymity().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((CollectListResult) apiResult);
                }

                public void handleResult(CollectListResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, type, qipuIds, uid);
        }
    }

    /**
     * Only deviceId is sent. The observer receives complete or error with no prior subscribe.
     */
    public void clearCollect(final Observer<ApiResult, ApiException> observer, String deviceId, boolean callSync) {
        if (callSync) {
            ITVApi.clearCollect().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, deviceId);
        } else {
            ITVApi.clearCollect().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, deviceId);
        }
    }

    /**
     * Same as clearCollect, but against clearCollectAnonymity.
     */
    public void clearCollectAnonymity(final Observer<ApiResult, ApiException> observer, String deviceId, boolean callSync) {
        if (callSync) {
            ITVApi.clearCollectAnonymity().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, deviceId);
        } else {
            ITVApi.clearCollectAnonymity().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ApiResult) apiResult);
                }

                public void handleResult(ApiResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, deviceId);
        }
    }

    /**
     * Uses userRelateDeviceApi with the verb "post" as its first argument. removeRelatedDevice
     * sends "delete" with the same albumId and type.
     */
    public void addRelatedDevice(final Observer<SubcribeResult, ApiException> observer, String albumId, String type, boolean callSync) {
        if (callSync) {
            ITVApi.userRelateDeviceApi().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((SubcribeResult) apiResult);
                }

                public void handleResult(SubcribeResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, "post", albumId, type);
        } else {
            ITVApi.userRelateDeviceApi().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((SubcribeResult) apiResult);
                }

                public void handleResult(SubcribeResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, "post", albumId, type);
        }
    }

    /**
     * Counterpart of addRelatedDevice. The only difference is the verb "delete".
     */
    public void removeRelatedDevice(final Observer<SubcribeResult, ApiException> observer, String albumId, String type, boolean callSync) {
        if (callSync) {
            ITVApi.userRelateDeviceApi().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((SubcribeResult) apiResult);
                }

                public void handleResult(SubcribeResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, "delete", albumId, type);
        } else {
            ITVApi.userRelateDeviceApi().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((SubcribeResult) apiResult);
                }

                public void handleResult(SubcribeResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, "delete", albumId, type);
        }
    }

    /**
     * This uses the same subscribeOnlineApi endpoint as the three subscribe methods above, with
     * the verb "delete_all". It passes only family and id, with no tvId. The response is cast to
     * SubcribeResult while the observer is typed on ApiResult. No subscribe notification is sent
     * before the request.
     */
    public void removeAllSubscribe(final Observer<ApiResult, ApiException> observer, String family, String id, boolean callSync) {
        if (callSync) {
            // With no tvId, this call passes three positional arguments after the verb instead of
            // four.
            ITVApi.subscribeOnlineApi().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((SubcribeResult) apiResult);
                }

                public void handleResult(SubcribeResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, "delete_all", family, id);
        } else {
            ITVApi.subscribeOnlineApi().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((SubcribeResult) apiResult);
                }

                public void handleResult(SubcribeResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.getException().getMessage(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl(), null));
                }
            }, "delete_all", family, id);
        }
    }

    /**
     * Sends subscribe first like the earlier methods, but converts errors with toString() like the
     * later ones.
     */
    public void getResource(final Observer<ResourceResult, ApiException> observer, String albumId, String fileName, String deviceId, String platformId, boolean callSync) {
        ObserverNotifier.notifySubscribe(observer, null);

        if (callSync) {
            ITVApi.resourceApi().callSync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ResourceResult) apiResult);
                }

                public void handleResult(ResourceResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    // The HTTP code is carried as a string. An observer that needs a number has to
                    // parse it back.
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, albumId, fileName, deviceId, platformId);
        } else {
            ITVApi.resourceApi().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object apiResult) {
                    handleResult((ResourceResult) apiResult);
                }

                public void handleResult(ResourceResult result) {
                    ObserverNotifier.notifyComplete(observer, result);
                }

                @Override
                public void onException(com.norlelor.tvapi.tv3.ApiException error) {
                    ObserverNotifier.notifyError(observer, new ApiException(error.toString(), error.getCode(), String.valueOf(error.getHttpCode()), error.getUrl()));
                }
            }, albumId, fileName, deviceId, platformId);
        }
    }
}

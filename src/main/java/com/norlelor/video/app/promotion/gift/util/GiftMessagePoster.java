package com.norlelor.video.app.promotion.gift.util;

import android.util.Log;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.LotteryDrawResult;
import com.norlelor.tvapi.tv3.result.SignResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.gift.GiftUtils;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import org.greenrobot.eventbus.EventBus;

/**
 * All outcomes go out as sticky GiftEvents. EventBus keeps only the latest sticky event per class,
 * so each post replaces the previous one for late subscribers.
 */
public class GiftMessagePoster {
    private static final String TAG = "MessagePoster";

    public static void postTakeGiftResult(GiftActivityDetailResult detailResult, boolean openNewUserGift) {
        Log.i(TAG, "postTakeGiftMessage: " + detailResult);
        IPromotionManagerApi.GiftEvent event = new IPromotionManagerApi.GiftEvent(0);
        event.setActivityDetail(detailResult);
        // true only on the new-user path; the returning-user path passes false.
        event.setTaken(openNewUserGift);
        EventBus.getDefault().postSticky(event);
    }

    public static void postGiftMsgError() {
        Log.i(TAG, "eventBusPostGiftMsgError");
        IPromotionManagerApi.GiftEvent event = new IPromotionManagerApi.GiftEvent(2);
        EventBus.getDefault().postSticky(event);
    }

    /**
     * postSuccess and postFailure only gate events; the gift is requested either way. A lottery
     * win posts success even when postSuccess is false.
     */
    public static void requestTakeGift(final String cookie,
                                        final String uid,
                                        final Gift gift,
                                        final boolean postSuccess,
                                        final boolean postFailure) {

        // 带抽奖码的礼物先抽奖，未中奖或失败时再走签到领取
        if (!StringUtils.isEmpty(gift.raffleCode)) {
            // A lottery exception, a null result or data, or no win each fall back to the sign
            // request. One gift therefore makes at most two calls.
            requestLottery(cookie, uid, gift, new IApiCallback<LotteryDrawResult>() {
                @Override
                public void onException(ApiException exception) {
                    requestSignGift(cookie, uid, gift, postSuccess, postFailure);
                }

                @Override
                public void onSuccess(LotteryDrawResult result) {
                    handleLotteryResult(result);
                }

                private void handleLotteryResult(LotteryDrawResult result) {
                    if (result == null || result.data == null) {
                        requestSignGift(cookie, uid, gift, postSuccess, postFailure);
                    } else {
                        LogUtils.d(TAG, "takeGiftRequest: lotteryDraw success, winReward -> ", result.data.winReward);
                        if (result.data.winReward) {
                            // The gift is marked and its id recorded before the success event is
                            // posted, so subscribers see isLotteryDraw already true.
                            gift.isLotteryDraw = true;
                            GiftUtils.markLotteryDrawn(gift.giftId);
                            postTakeGiftSuccess(gift);
                        } else {
                            requestSignGift(cookie, uid, gift, postSuccess, postFailure);
                        }
                    }
                }
            });
        } else {
            requestSignGift(cookie, uid, gift, postSuccess, postFailure);
        }
    }

    private static void requestSignGift(final String cookie, final String uid,
                                 final Gift gift,
                                 final boolean postSuccess,
                                 final boolean postFailure) {
        ITVApi.getGiftApi().callSync(new IApiCallback<SignResult>() {
            @Override
            public void onException(ApiException e) {
                LogUtils.d(TAG, "ITVApi.getGiftApi().callSync, onException,  code : ", e != null ? e.getCode() : "exception is null", e);
                if (e != null) {
                    String code = e.getCode();
                    // Each known code maps to its own hint text. Any other code, or a null
                    // exception, gets the generic hint.
                    if ("Q00382".equals(code)) {
                        postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_Q00382));
                    } else if ("Q00601".equals(code)) {
                        postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_Q00601));
                    } else if ("Q00602".equals(code)) {
                        postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_Q00602));
                    } else if ("Q00603".equals(code)) {
                        postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_Q00603));
                    } else if ("Q00604".equals(code)) {
                        postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_Q00604));
                    } else if ("Q00330".equals(code)) {
                        postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_Q00330));
                    } else {
                        postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_other));
                    }
                } else {
                    postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_other));
                }
            }

            @Override
            public void onSuccess(SignResult sign) {
                handleSignResult(sign);
            }

            private void handleSignResult(SignResult sign) {
                if (sign != null) {
                    // Success when code is "" or "0", or bcode is "A00000"; any one is enough. A
                    // null code counts as failure unless bcode is "A00000". Failure hints follow
                    // the same code table as onException.
                    if (!"".equals(sign.code) && !"0".equals(sign.code) && !"A00000".equals(sign.bcode)) {
                        if ("Q00382".equals(sign.bcode)) {
                            postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_Q00382));
                        } else if ("Q00601".equals(sign.bcode)) {
                            postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_Q00601));
                        } else if ("Q00602".equals(sign.bcode)) {
                            postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_Q00602));
                        } else if ("Q00603".equals(sign.bcode)) {
                            postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_Q00603));
                        } else if ("Q00604".equals(sign.bcode)) {
                            postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_Q00604));
                        } else if ("Q00330".equals(sign.bcode)) {
                            postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_Q00330));
                        } else {
                            postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_other));
                        }
                    } else {
                        // Success is posted only when the caller asked for it.
                        if (postSuccess) postTakeGiftSuccess(gift);
                    }
                } else {
                    postFailedIf(postFailure, ResourceUtil.getStr(R.string.epg_new_user_fetch_error_other));
                }
            }
        }, cookie, uid, Integer.toString(gift.giftId), "1", "1");
    }

    private static void requestLottery(String cookie, String uid, Gift gift, IApiCallback<LotteryDrawResult> callback) {
        // Argument order differs from the sign call: raffle code, uid, cookie, then device
        // fingerprint.
        ITVApi.lotteryDrawApi().callSync(callback,
                gift.raffleCode,
                uid,
                cookie,
                GetInterfaceTools.getFingerPrintHelper().getFingerPrint(AppRuntimeEnv.get().getApplicationContext(), null));
    }

    /**
     * Failures are silent when postFailure is false. showGifts sets it only for the first gift on
     * an auto start.
     */
    private static void postFailedIf(boolean postFailure, String hint) {
        if (postFailure) postTakeGiftFailed(hint);
    }

    private static void postTakeGiftSuccess(Gift gift) {
        Log.i(TAG, "postTakeGiftSuccessMessage: " + gift);
        IPromotionManagerApi.GiftEvent event = new IPromotionManagerApi.GiftEvent(1);
        event.setTakeGift(gift);
        EventBus.getDefault().postSticky(event);
    }

    private static void postTakeGiftFailed(String hint) {
        Log.i(TAG, "postTakeGiftFailed: " + hint);
        IPromotionManagerApi.GiftEvent event = new IPromotionManagerApi.GiftEvent(3);
        event.setTakeErrorText(hint);
        EventBus.getDefault().postSticky(event);
    }
}

package com.norlelor.video.app.promotion.gift.request;

import android.content.Context;

import com.norlelor.video.app.promotion.gift.util.GiftMessagePoster;
import com.norlelor.video.app.promotion.gift.util.GiftPingbackHelper;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.dialog.DialogStatusManager;
import com.norlelor.video.lib.share.gift.GiftUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.ifimpl.api.BaseGiftApi;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.DebugConfig;

import java.util.List;

/**
 * Fetches the gift activity detail. Outcomes are published as sticky gift events plus state stored
 * in GiftUtils and LocalTimeStore.
 */
public class GiftDetailRequest {
    private static final String TAG = "GiftDetailRequest";

    public void requestGiftDetail() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        int activityType = LocalTimeStore.getInstance().getActivityType(context);
        LogUtils.d(TAG, "invoke, activityType -> ", Integer.valueOf(activityType));
        // Only activity type 2 goes on; every other type returns without posting any event.
        if (2 == activityType) {
            dispatchGiftRequest();
        }
    }

    /***
     * 新用户请求活动详情；老用户仅在新用户礼物标记仍在且活动未被删除时再请求一次
     */
    private void dispatchGiftRequest() {
        final Context context = AppRuntimeEnv.get().getApplicationContext();
        boolean isNewUser;
        // A user counts as new only on the first start of a build whose control marks it new-user.
        // Everyone else takes the returning-user branch.
        if (Project.getInstance().getControl().isNewUser() && GiftUtils.isFirstStart()) {
            isNewUser = true;
        } else {
            isNewUser = false;
        }
        boolean newUserGift = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().newUserGift();
        LogUtils.d(TAG, "is new user : ", isNewUser, ",open user gift in dynamic : ", newUserGift, ",is debug : ", DebugConfig.isDebug);
        // This pingback reads the "newUserGift" flag from DynamicCache, not the dynamic data model
        // value logged above, so the two can differ in the report.
        GiftPingbackHelper.sendNewUserCheck("gift_task_newUser_" + isNewUser + "_showNewUserGift_" + Project.getInstance().getBuild().isShowNewUserGift() + "_DynamicGift_"
                + DynamicCache.get().getBoolean("newUserGift", false));
        if (isNewUser) {   //新用户领取礼物
            LogUtils.d(TAG, "is open new user gift in dynamic ", newUserGift);
            //动态开关开启的情况下才会请求新用户的接口
            if (newUserGift) {
                GetInterfaceTools.getTVApiProvider().load("1", "1", "1", new BaseGiftApi<GiftActivityDetailResult>(GiftActivityDetailResult.class) {

                    @Override
                    public void onResult(GiftActivityDetailResult result) {
                        LogUtils.i(TAG, "activityDetailRequest->", result);
                        // Stored state is written before the sticky event goes out. A subscriber
                        // handling the event can then find the saved detail and the next gift time
                        // already set.
                        markNewUserSigned(result);
                        GiftUtils.setNewUserGiftStatus(true);
                        applyGiftResult(result, context);
                        LocalTimeStore.getInstance().saveGiftActivityDetailResult(result);
                        // Setting the gift time to tomorrow's start makes checkNewUserGift skip
                        // requests until the day rolls over.
                        GiftUtils.setGetGiftTime(GiftUtils.getTomorrowStart());
                        GiftMessagePoster.postTakeGiftResult(result, true);
                        GiftPingbackHelper.sendNewUserCheck("gift_task_success_" + result.currSignDays);
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.i(TAG, "activityDetailRequest failed");
                        // State 5 stops the returning-user branch from requesting the detail again
                        // on later starts.
                        GiftUtils.setGiftActivityState(5);
                        showGiftEntry();
                        GiftPingbackHelper.sendNewUserCheck("gift_task_fail");
                        // Every path that gives up on the detail drops the pending new-user dialog
                        // and sets the boot dialog status to 3.
                        DialogStatusManager.getInstance().remove("new_user_activity");
                        DialogStatusManager.getInstance().setStatus("bootup_new_user_activity_dialog", 3);
                    }
                });
            } else {
                // With the dynamic switch off the new-user flag is cleared, so later starts as a
                // returning user never request the detail either.
                GiftUtils.setNewUserGiftStatus(false);
                showGiftEntry();
                DialogStatusManager.getInstance().remove("new_user_activity");
                DialogStatusManager.getInstance().setStatus("bootup_new_user_activity_dialog", 3);
            }
        } else {  //老用户领取礼物
            int giftActivityState = GiftUtils.getGiftActivityState();
            LogUtils.i(TAG, "not New ", giftActivityState);
            LogUtils.i(TAG, "getNewUserGiftStatus(context)", GiftUtils.isNewUserGiftStatus());
            // Returning users retry only while the flag set by an earlier new-user success is
            // still true and no earlier failure stored state 5.
            if (GiftUtils.isNewUserGiftStatus() && giftActivityState != 5) {
                GetInterfaceTools.getTVApiProvider().load("1", "1", "1", new BaseGiftApi<GiftActivityDetailResult>(GiftActivityDetailResult.class) {

                    @Override
                    public void onResult(GiftActivityDetailResult result) {
                        markNewUserSigned(result);
                        applyGiftResult(result, context);
                        LocalTimeStore.getInstance().saveGiftActivityDetailResult(result);
                        GiftUtils.setGetGiftTime(GiftUtils.getTomorrowStart());
                        // false marks this result as not freshly taken, unlike the new-user path.
                        GiftMessagePoster.postTakeGiftResult(result, false);
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.i(TAG, "unNew onFailed=> ");
                        showGiftEntry();
                        DialogStatusManager.getInstance().remove("new_user_activity");
                        DialogStatusManager.getInstance().setStatus("bootup_new_user_activity_dialog", 3);
                    }
                });
            } else {
                showGiftEntry();
                DialogStatusManager.getInstance().remove("new_user_activity");
                DialogStatusManager.getInstance().setStatus("bootup_new_user_activity_dialog", 3);
            }
        }

    }

    /**
     * Posts the error event only when the action bar gift feature is enabled; otherwise nothing is
     * posted.
     */
    private void showGiftEntry() {
        if (com.norlelor.video.lib.share.common.widget.actionbar.config.ActionBarConfig.isGiftEnabled()) {
            GiftMessagePoster.postGiftMsgError();
        }
    }

    private void applyGiftResult(GiftActivityDetailResult result, Context context) {
        // The stored activity state is whatever state buildGiftMessage derives from this result.
        GiftUtils.setGiftActivityState(GiftUtils.buildGiftMessage(context, result).getState());
    }

    /**
     * Sets the tomorrow-gift flag when any gift with signDays 2 has status 1 or 2. A null or empty
     * list leaves the flag unchanged, and nothing here ever clears it.
     */
    private void markNewUserSigned(GiftActivityDetailResult result) {
        List<Gift> giftList = result.giftList;
        if (!ListUtils.isEmpty(giftList)) {
            for (Gift gift : giftList) {
                if (gift.signDays == 2 && (gift.status == 1 || gift.status == 2)) {
                    GiftUtils.setTomorrowGift(true);
                    break;
                }
            }
        }
    }
}

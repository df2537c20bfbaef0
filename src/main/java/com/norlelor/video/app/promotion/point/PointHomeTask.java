package com.norlelor.video.app.promotion.point;

import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.LotteryInitResult;
import com.norlelor.tvapi.tv3.result.PointTaskCompleteResult;
import com.norlelor.tvapi.tv3.result.model.PointTask;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.api.IPointSystemApi;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.TimeUtils;

import java.util.List;

/**
 * Background startup chain. When points are enabled it fetches the task list and runs the
 * first-login step and then the sign step. It also stores the lottery window and reports the
 * "secdayopen" task when in period. When points are disabled it clears the stored times.
 */
public class PointHomeTask implements Runnable {
    private List<PointTask> taskList;
    private boolean loginTaskNeeded = false;
    private boolean signTaskNeeded = false;

    public static void makeUpPointHomeTask() {
        LogUtils.i("PointHomeTask", "makeUpPointHomeTask");
        // Runs off the calling thread, since every step makes network requests.
        GalaTask.runBackground(new PointHomeTask());
    }

    @Override
    public void run() {
        if (PointSystemProvider.getInstance().enablePoint()) {
            PointSystemProvider.getInstance().executePointListTask(new IPointSystemApi.PointCallback() {
                @Override
                public void onPointsChanged(int type, boolean isToastShow, boolean isPreloadFlag, int scores, int sales) {
                    // The flags come from the fetched list: a "login" entry enables the
                    // first-login step and a "sign" entry enables the sign step.
                    PointHomeTask.this.taskList = PointSystemProvider.getInstance().getPointTaskList();
                    for (PointTask task : PointHomeTask.this.taskList) {
                        if (task.channelCode.equals("login")) {
                            PointHomeTask.this.loginTaskNeeded = true;
                        } else if (task.channelCode.equals("sign")) {
                            PointHomeTask.this.signTaskNeeded = true;
                        }
                    }
                    LogUtils.i("PointHomeTask", "isShouldExecuteLoginTask: ", Boolean.valueOf(PointHomeTask.this.loginTaskNeeded), ", isShouldExecuteSignTask: ", Boolean.valueOf(PointHomeTask.this.signTaskNeeded));
                    // Sign runs only after the login step reports back, so a login toast can
                    // suppress the sign toast.
                    PointHomeTask.this.executeLoginTaskIfNeeded();
                }

                @Override
                public void onComplete() {
                    LogUtils.i("PointHomeTask", "executePointListTask onFailed");
                }
            });
            // The lottery request runs alongside the task-list chain, and its result does not
            // affect that chain.
            ITVApi.lotteryInitApi().callAsync(new IApiCallback<LotteryInitResult>() {
                @Override
                public void onSuccess(LotteryInitResult result) {
                    handleLotteryInit(result);
                }

                public void handleLotteryInit(LotteryInitResult result) {
                    if (!(result == null || result.data == null)) {
                        LocalTimeStore.getInstance().savePointMessage(result.data.start_time, result.data.end_time, GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getPointMessagePicUrl());
                    }
                }

                @Override
                public void onException(ApiException e) {
                    LogUtils.i("PointHomeTask", "lotteryInitApi onException: ", e.toString());
                }
            }, "lottery");
            long creatTime = LocalTimeStore.getInstance().getNewUserTimestamp(AppRuntimeEnv.get().getApplicationContext());
            // A creation time of 0 or less means none is stored. The completion report is sent
            // only when the server time is in the period TimeUtils.isInPeriod checks against it.
            if (creatTime > 0 && TimeUtils.isInPeriod(creatTime, DeviceUtils.getServerTimeMillis())) {
                ITVApi.pointTaskCompletApi().callAsync(new IApiCallback<PointTaskCompleteResult>() {
                    @Override
                    public void onSuccess(PointTaskCompleteResult result) {
                        handlePointTaskComplete(result);
                    }

                    public void handlePointTaskComplete(PointTaskCompleteResult result) {
                        LogUtils.i("PointHomeTask", "secdayopen task is successful");
                    }

                    @Override
                    public void onException(ApiException e) {
                        LogUtils.e("PointHomeTask", "secdayopen task failed");
                    }
                }, "secdayopen", GetInterfaceTools.getIGalaAccountManager().getUID(), GetInterfaceTools.getIGalaAccountManager().getAuthCookie());
                return;
            }
            return;
        }
        LogUtils.i("PointHomeTask", "not enable point");
        // With points disabled, the stored local times are reset.
        LocalTimeStore.getInstance().clearPointMessage(AppRuntimeEnv.get().getApplicationContext());
    }

    private void executeLoginTaskIfNeeded() {
        // Without a "login" task or a logged-in account, the flow goes straight to the sign step
        // with no login toast shown.
        if (this.loginTaskNeeded && GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
            PointSystemProvider.getInstance().executeFirstLoginTask(new IPointSystemApi.PointCallback() {
                @Override
                public void onPointsChanged(int type, boolean isToastShow, boolean isPreloadFlag, int scores, int sales) {
                    boolean isGiftAble = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().newUserGift();
                    // no point toast for a new user while the new-user gift is enabled
                    if (isGiftAble && (!isGiftAble || Project.getInstance().getControl().isNewUser())) {
                        LogUtils.i("PointHomeTask", "isGiftAble: ", Boolean.valueOf(isGiftAble), ", Project.getInstance().getControl().isNewUser(): ", Boolean.valueOf(Project.getInstance().getControl().isNewUser()));
                        PointHomeTask.this.executeSignTaskIfNeeded(false);
                    } else if (isToastShow && isPreloadFlag) {
                        PointSystemProvider.getInstance().showPointToast(2, scores, sales);
                        PointHomeTask.this.executeSignTaskIfNeeded(true);
                    } else {
                        PointHomeTask.this.executeSignTaskIfNeeded(false);
                    }
                }

                @Override
                public void onComplete() {
                    // If the login step ends without awarding points, sign still runs and may show
                    // its toast.
                    PointHomeTask.this.executeSignTaskIfNeeded(false);
                }
            }, true);
            return;
        }
        executeSignTaskIfNeeded(false);
    }

    private void executeSignTaskIfNeeded(final boolean loginToastShowed) {
        if (this.signTaskNeeded) {
            PointSystemProvider.getInstance().executeSignTask(new IPointSystemApi.PointCallback() {
                @Override
                public void onPointsChanged(int type, boolean isToastShow, boolean isPreloadFlag, int scores, int sales) {
                    boolean isGiftAble = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().newUserGift();
                    if (isGiftAble && (!isGiftAble || Project.getInstance().getControl().isNewUser())) {
                        LogUtils.i("PointHomeTask", "isGiftAble: ", Boolean.valueOf(isGiftAble), ", Project.getInstance().getControl().isNewUser(): ", Boolean.valueOf(Project.getInstance().getControl().isNewUser()));
                    } else {
                        LogUtils.i("PointHomeTask", "sign successful");
                        // The sign toast (type 0) appears only if no login toast was shown in this
                        // run and both flags are set.
                        if (!loginToastShowed && isToastShow && isPreloadFlag) {
                            LogUtils.i("PointHomeTask", "sign successful and show toast");
                            PointSystemProvider.getInstance().showPointToast(0, scores, sales);
                        }
                    }
                }

                @Override
                public void onComplete() {
                    LogUtils.e("PointHomeTask", "sign failed");
                }
            });
        }
    }
}

package com.norlelor.video.app.epg.home.data.hdata.task;

import android.content.Context;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.NewDeviceResult;
import com.norlelor.video.app.epg.home.NewUserCheck;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ads.noad.NoAdDaysManager;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.project.Project;

/**
 * 
 * <li>描述：检查是否是新用户</li>
 */
public class CheckNewDeviceTask extends HomeDataTask implements IApiCallback {

    /**
     * This is the shared singleton, so all task instances use one scheduled clear.
     */
    private CheckNewDeviceHelper helper;

    public CheckNewDeviceTask() {
        helper = CheckNewDeviceHelper.getInstance();
    }

    @Override
    public void onSuccess(final Object newDeviceResult) {
        handleResult((NewDeviceResult) newDeviceResult);
    }

    @Override
    public void doWork() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if(context == null) {
            LogUtils.e("CheckNewDeviceTask", "context is null!");
            return;
        }
        // The server is asked only while this flag is set. A non-null server result clears it, and
        // later runs then read the local flag.
        boolean isCheckFromServer = NewUserCheck.isCheckNewUserFromServer(context);
        try {
            if (isCheckFromServer) {
                LogUtils.i("CheckNewDeviceTask", "Get new device information from the server!");
                // The result arrives through onSuccess or onException on this object.
                ITVApi.NewDeviceApi().callSync(this, TVApiConfig.get().getAnonymity(), Project.getInstance().getBuild().getPingbackP2());
                ModuleApiProvider.getPromotionManagerApi().sendFirstDayGiftDialogNotShow("check_new_task_invoke");
            } else {
                LogUtils.i("CheckNewDeviceTask", "Get new device information from shared preference!");
                boolean isNewDevice = NewUserCheck.isNewUser(context);
                helper.checkNewUser(isNewDevice);
                ModuleApiProvider.getPromotionManagerApi().sendFirstDayGiftDialogNotShow("check_new_task_by_local_" + isNewDevice);
            }
        } catch (Exception e) {
            LogUtils.e("CheckNewDeviceTask", "Check new device task failed!", e);
            helper.clearNewUserStatus();
            ModuleApiProvider.getPromotionManagerApi().sendFirstDayGiftDialogNotShow("check_new_task_by_local_" + NewUserCheck.isNewUser(context));
        }
    }

    @Override
    public void doAfterJob() {
        super.doAfterJob();
        LogUtils.i("CheckNewDeviceTask", "CheckNewDeviceTask  finished!");
    }

    public void handleResult(NewDeviceResult newDeviceResult) {
        boolean isNewDevice;
        // A null result counts as not new, and the server-check flag stays set, so the next run
        // asks the server again.
        if (newDeviceResult == null) {
            isNewDevice = false;
            LogUtils.d("CheckNewDeviceTask", "Check new device task result: newDeviceResult is null!");
        } else {
            isNewDevice = newDeviceResult.isNewDev;
            int noADDay = newDeviceResult.noAdDay;
            if (newDeviceResult.isNewDev && noADDay > 0) {
                // Only new devices with a positive count get no-ad days, capped at 7: 10 stores 7,
                // and 3 stores 3.
                NoAdDaysManager.getInstance().setNoAdDays(AppRuntimeEnv.get().getApplicationContext(), noADDay > 7 ? 7 : noADDay);
            }
            NewUserCheck.setCheckNewUserFromServer(AppRuntimeEnv.get().getApplicationContext(), false);
            LogUtils.d("CheckNewDeviceTask", "Check new device task result: isNewDevice=", isNewDevice);
        }

        helper.checkNewUser(isNewDevice);
        ModuleApiProvider.getPromotionManagerApi().sendFirstDayGiftDialogNotShow("check_new_task_by_server_" + isNewDevice);
    }

    @Override
    public void onException(ApiException e) {
        LogUtils.e("CheckNewDeviceTask", "Check new device task failed! code = ", e.getCode(),", url=",e.getUrl(),
                ", httpcode=",e.getHttpCode());
        if(e.getException() != null) {
            e.getException().printStackTrace();
        }
        // A failed request counts as not a new user.
        helper.clearNewUserStatus();
        ModuleApiProvider.getPromotionManagerApi().sendFirstDayGiftDialogNotShow("check_new_task_by_server_exception_" +
                e.getException());
    }
}

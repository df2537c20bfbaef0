package com.norlelor.video.lib.share.modulemanager.api;

import android.content.Context;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.AppVersion;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.UpgradeCallback;

@ModuleApi(id = 876609536, name = "HomeUpgrade")
public interface IHomeUpgradeApi extends IMMApi {
    @Method(id = 2, type = MethodType.GET)
    public boolean isShowingDialog();

    @Method(id = 3, type = MethodType.GET)
    public boolean isNeedShowNewIcon();

    @Method(id = 4, type = MethodType.GET)
    public boolean isNeedShowExitUpdateDialog();

    @Method(id = 5, type = MethodType.GET)
    public boolean hasUpdate();

    /**
     * shouldNotifyByOneTime is a boxed Boolean, so null is accepted as well as true or false.
     */
    @Method(id = 0, type = MethodType.SEND)
    public void setLimitNotifyCount(Boolean shouldNotifyByOneTime);

    @Method(id = 8, type = MethodType.SEND)
    public void showExitUpdateDialog(Context context, UpgradeCallback callback);

    @Method(id = 1, type = MethodType.SEND)
    public void setAppVersion(AppVersion appVersion);

    @Method(id = 9, type = MethodType.SEND)
    public void reset();

    /**
     * This overload uses id 6 and the one below uses id 7. The four-argument form moves the
     * Boolean ahead of the Context and adds isExitDialog.
     */
    @Method(id = 6, type = MethodType.SEND)
    public void showDialogAndStartDownload(Context context, Boolean startRightNow, UpgradeCallback callback);

    @Method(id = 7, type = MethodType.SEND)
    public void showDialogAndStartDownload(Boolean startRightNow, Context context, Boolean isExitDialog, UpgradeCallback callback);
}

package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade;

import android.content.Context;

import com.norlelor.video.lib.share.modulemanager.api.IHomeUpgradeApi;
import com.norlelor.video.module.v2.ModuleManager;

public class HomeUpgradeManager
{
  /**
   * Resolved once when the class is initialised. Every method below only delegates to this
   * instance.
   */
  private static final IHomeUpgradeApi api = ModuleManager.getModule("HomeUpgrade", IHomeUpgradeApi.class);

  public static boolean hasUpdate()
  {
    return api.hasUpdate();
  }

  public static boolean isShowingDialog()
  {
    return api.isShowingDialog();
  }

  public static boolean isNeedShowNewIcon()
  {
    return api.isNeedShowNewIcon();
  }

  public static boolean isNeedShowExitUpdateDialog()
  {
    return api.isNeedShowExitUpdateDialog();
  }

  /**
   * The boxed Boolean is passed on as is, so null reaches the module.
   */
  public static void setLimitNotifyCount(Boolean minus)
  {
    api.setLimitNotifyCount(minus);
  }

  public static void setAppVersion(AppVersion appVersion)
  {
    api.setAppVersion(appVersion);
  }

  public static void showDialogAndStartDownload(Context context, Boolean silence, UpgradeCallback callback)
  {
    api.showDialogAndStartDownload(context, silence, callback);
  }

  /**
   * This overload takes separate silence flags for starting and for showing. The other overload
   * has a single flag.
   */
  public static void showDialogAndStartDownload(Boolean startSilence, Context context, Boolean showSilence, UpgradeCallback callback)
  {
    api.showDialogAndStartDownload(startSilence, context, showSilence, callback);
  }

  public static void showExitUpdateDialog(Context context, UpgradeCallback callback)
  {
    api.showExitUpdateDialog(context, callback);
  }

  public static void reset()
  {
    api.reset();
  }
}

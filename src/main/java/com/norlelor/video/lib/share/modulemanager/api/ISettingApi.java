package com.norlelor.video.lib.share.modulemanager.api;

import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;

/**
 * Module contract named "Setting", which PluginRegistry lists among the host plugin's modules. Ids
 * start at 101; 102 and 104 are not used here.
 */
@ModuleApi(id = 843055104, name = "Setting")
@Keep
public interface ISettingApi extends IMMApi {

  /**
   * fromType is a boxed Integer, so callers may pass null.
   */
  @Method(id = 101, type = MethodType.SEND)
  void startPlaySettingActivityOpenApi(Context context, Integer fromType);

  @Method(id = 103, type = MethodType.SEND)
  void startAboutSettingActivity(Context context);

  @Method(id = 105, type = MethodType.SEND)
  void startNetworkSettingActivity(Context context);

  @Method(id = 106, type = MethodType.SEND)
  void startPlaySettingActivity(Context context);

  @Method(id = 107, type = MethodType.SEND)
  void startCommonSettingActivity(Context context);

  @Method(id = 108, type = MethodType.SEND)
  void starNewHelpCenterActivity(Context context);

  @Method(id = 109, type = MethodType.SEND)
  void startPlayLabActivity(Context context);

  @Method(id = 110, type = MethodType.SEND)
  void startUpgradeForLauncher(Context context);

  @Method(id = 111, type = MethodType.SEND)
  void checkUpgrade(Context context);

  @Method(id = 112, type = MethodType.GET)
  String getNetworkAction();

  /**
   * code is also boxed and may be null.
   */
  @Method(id = 113, type = MethodType.SEND)
  void startActivityByAction(Context context, String action, Integer code, String extra);
}

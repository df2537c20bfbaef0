package com.norlelor.video.lib.share.modulemanager.api;

import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;

/**
 * Module contract named "TabSetting", a name PluginRegistry lists under the host plugin's modules.
 */
@ModuleApi(id = 847249408, name = "TabSetting")
@Keep
public interface ITabSettingApi extends IMMApi {

  @Method(id = 101, type = MethodType.SEND)
  void startTabSetting(Context context, String tab);
}

package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.setting;

import android.content.Context;

import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface NetworkSettingApi extends IInterfaceWrapper
{
  public abstract GlobalDialog makeDialogAsNetworkError(Context paramContext, String paramString);

  public abstract String getNetworkAction();

  public static abstract class Stub
    implements NetworkSettingApi
  {
    public static NetworkSettingApi asInterface(Object obj)
    {
      NetworkSettingApi result = null;
      // Returns null, not an exception, when obj is null or does not implement NetworkSettingApi,
      // so callers must check the result.
      if ((obj != null) && ((obj instanceof NetworkSettingApi)))
        result = (NetworkSettingApi)obj;
      return result;
    }

    @Override
    public Object getInterface()
    {
      return this;
    }
  }
}

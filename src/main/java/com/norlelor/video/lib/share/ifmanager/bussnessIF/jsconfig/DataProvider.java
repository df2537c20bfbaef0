package com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig;

import com.norlelor.video.lib.share.ifimpl.web.config.WebJsConfig;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.utils.NoopUtils;

public interface DataProvider extends IInterfaceWrapper
{
  public abstract ConfigHelper getConfigHelper();

  public abstract int getConfigType();

  public abstract void setConfig(WebJsConfig config);

  public abstract void setConfigType(int type);

  public static abstract class JSConfigDataProviderStub
    implements DataProvider
  {
    @Override
    public Object getInterface()
    {
      // The stub is its own interface object.
      return this;
    }

    public static DataProvider asInterface(Object obj)
    {
      // clear() runs on both return paths, so the trace never stays open past this call.
      NoopUtils.trace("IJSConfigDataProvider.asInterface");
      if ((obj == null) || (!(obj instanceof DataProvider)))
      {
        NoopUtils.clear();
        return null;
      }
      NoopUtils.clear();
      return (DataProvider)obj;
    }
  }
}

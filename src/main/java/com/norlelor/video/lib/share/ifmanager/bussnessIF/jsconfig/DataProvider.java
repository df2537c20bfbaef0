package com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig;

import com.norlelor.video.lib.share.ifimpl.web.config.JsConfigCallback;
import com.norlelor.video.lib.share.ifimpl.web.config.WebJsConfig;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.utils.NoopUtils;

public interface DataProvider extends IInterfaceWrapper
{
  /** Loads the dynamic configuration (device lists) and tells callback when done. */
  public abstract void loadConfig(JsConfigCallback callback);

  /** The configuration now held (defaults until loaded). */
  public abstract JsConfigData getJSConfigData();

  /** Answers about web pages from the web layer's config. */
  public abstract ConfigHelper getConfig();

  /** Where the configuration came from: 0 defaults, 1 the server, 2 the kept copy. */
  public abstract int getConfigType();

  /** Takes the web layer's configuration (page addresses, acceleration exclusions...). */
  public abstract void setConfig(WebJsConfig config);

  public abstract void setConfigType(int type);

  /** The device's memory level (0 weakest .. 3), as configured or measured. */
  public abstract Integer getDeviceMemoryLevel();

  /** Sets the device's memory level (a value kept from an earlier start). */
  public abstract void setDeviceMemoryLevel(int level);

  /** The memory mode for pingbacks: 0 lower, 1 low, 2 normal. */
  public abstract int getRamMode();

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

package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.webview.data.BridgeParams;

public abstract interface WebBridgeApi extends IInterfaceWrapper
{
  public abstract String onBridgeExecute(int actionType, BridgeParams params);

  public static abstract class Stub
    implements WebBridgeApi
  {
    public static WebBridgeApi asInterface(Object obj)
    {
      WebBridgeApi result = null;
      if ((obj != null) && ((obj instanceof WebBridgeApi)))
        result = (WebBridgeApi)obj;
      return result;
    }

    public Object getInterface()
    {
      return this;
    }
  }
}

package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;

public abstract interface WebViewDataApi extends IInterfaceWrapper
{
  public abstract String getReferer();

  public abstract void setLoginRequired(boolean enabled);

  public abstract void setCookie(String json);

  public abstract String getPageName();

  public abstract String getTitle();

  public abstract String getUserAgent();

  public abstract String getOrigin();

  public abstract String getCookie();

  public abstract void setTitle(String value);

  public abstract void setOrigin(String json);

  public abstract void setUrl(String value);

  public abstract void setTitleBarVisible(boolean visible);

  public abstract WebViewDataImpl getWebViewData();

  /** The web page parameters (the rebuilt WebViewDataImpl) as one JSON text. */
  public abstract String getJsonParams();

  public abstract void setReferer(String json);

  public static abstract class Stub
    implements WebViewDataApi
  {
    public static WebViewDataApi asInterface(Object obj)
    {
      WebViewDataApi result = null;
      if ((obj != null) && ((obj instanceof WebViewDataApi)))
        result = (WebViewDataApi)obj;
      return result;
    }

    public Object getInterface()
    {
      return this;
    }
  }
}

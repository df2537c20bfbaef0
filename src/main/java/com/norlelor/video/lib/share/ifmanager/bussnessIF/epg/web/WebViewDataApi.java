package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;

public abstract interface WebViewDataApi extends IInterfaceWrapper
{
  public abstract String getReferer();

  public abstract void setLoginRequired(boolean paramBoolean);

  public abstract void setCookie(String paramString);

  public abstract String getPageName();

  public abstract String getTitle();

  public abstract String getUserAgent();

  public abstract String getOrigin();

  public abstract String getCookie();

  public abstract void setTitle(String paramString);

  public abstract void setOrigin(String paramString);

  public abstract void setUrl(String paramString);

  public abstract void setTitleBarVisible(boolean paramBoolean);

  public abstract WebViewDataImpl getWebViewData();

  /** The web page parameters (the rebuilt WebViewDataImpl) as one JSON text. */
  public abstract String getJsonParams();

  public abstract void setReferer(String paramString);

  public static abstract class Stub
    implements WebViewDataApi
  {
    public static WebViewDataApi asInterface(Object obj)
    {
      WebViewDataApi r = null;
      if ((obj != null) && ((obj instanceof WebViewDataApi)))
        r = (WebViewDataApi)obj;
      return r;
    }

    public Object getInterface()
    {
      return this;
    }
  }
}

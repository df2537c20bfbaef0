package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.WebWindow;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.listener.OnIndexChangedListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.listener.OnIndexListener;

public abstract interface IWebEntry extends IInterfaceWrapper
{
  /**
   * The boolean comes after the params here and in showPurchaseWindow, but before them in the
   * login, WeChat and concurrent windows.
   */
  public abstract WebWindow showBindDeviceIdWindow(Context paramContext, WebIntentParams paramWebIntentParams, boolean paramBoolean, OnIndexListener paramOnIndexListener);

  public abstract WebWindow showBindWeChatWindow(Context context, boolean isShowFullscreen, WebIntentParams params);

  public abstract void gotoSearch(Context context);

  public abstract WebWindow showLoginWindow(Context context, boolean isShowFullscreen, WebIntentParams params);

  public abstract void onClickWebURI(Context context, String itemUri);

  public abstract WebWindow showPurchaseWindow(Context paramContext, WebIntentParams paramWebIntentParams, boolean paramBoolean, OnIndexChangedListener paramOnIndexChangedListener);

  /**
   * Takes an int and a String instead of WebIntentParams.
   */
  public abstract WebWindow showBindDeviceIdWindow(Context paramContext, int paramInt, String paramString, boolean paramBoolean, OnIndexListener paramOnIndexListener);

  public abstract WebWindow showConcurrentWindow(Context context, boolean isShowFullscreen, WebIntentParams params);

  public static abstract class Stub
    implements IWebEntry
  {
    public static IWebEntry asInterface(Object obj)
    {
      IWebEntry result = null;
      if ((obj != null) && ((obj instanceof IWebEntry)))
        result = (IWebEntry)obj;
      return result;
    }

    public Object getInterface()
    {
      return this;
    }
  }
}

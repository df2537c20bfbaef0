package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public abstract interface IWebRoleEntry extends IInterfaceWrapper
{
  public abstract void showRoleInAlbum(Context context);

  public abstract void showRoleInVip(Context context);

  public static abstract class Stub
    implements IWebRoleEntry
  {
    public static IWebRoleEntry asInterface(Object obj)
    {
      IWebRoleEntry result = null;
      if ((obj != null) && ((obj instanceof IWebRoleEntry)))
        result = (IWebRoleEntry)obj;
      return result;
    }

    public Object getInterface()
    {
      return this;
    }
  }
}

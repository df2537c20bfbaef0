package com.norlelor.video.app.player.utils.monitor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlelor.video.app.player.perftracker.FloatingWindow;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.gitvfoxconn.video.R;

public class SysTimeFloatingWindow extends FloatingWindow
{
  private View view;
  private Context context;
  /**
   * The hex identity hash lets log lines from separate windows be told apart.
   */
  private final String tag = "SysTimeFloatingWindow@" + Integer.toHexString(hashCode());
  
  public SysTimeFloatingWindow(Context context, View view)
  {
    super(context, view);
    this.view = view;
    this.context = context;
  }
  
  public void setTime(String time)
  {
    // The view must contain txt_currentrunning as a TextView; otherwise the lookup or the cast
    // throws.
    LogUtils.d(this.tag, "setTime: " + time);
    ((TextView)this.view.findViewById(R.id.txt_currentrunning)).setText(time);
  }
}

package com.norlelor.video.app.player.utils.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class MonitorService extends Service{
  private static String tag = "MonitorService";
  private PerformanceMonitor monitor;
  
  @Override
  public IBinder onBind(Intent intent)
  {
    // Returning null means clients cannot bind; the service runs only when started.
    return null;
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    LogUtils.d(tag, "onStartCommand");
    return super.onStartCommand(intent, flags, startId);
  }
  
  @Override
  public void onCreate() {
    LogUtils.d(tag, "onCreate");
    super.onCreate();
    // The monitor lives exactly as long as the service: created here and stopped in onDestroy.
    monitor = new PerformanceMonitor(this);
    monitor.start();
  }
  
  @Override
  public void onDestroy() {
    LogUtils.d(tag, "onDestroy");
    super.onDestroy();
    if (this.monitor != null)
    {
      monitor.stop();
    }
  }
  
  @Override
  public boolean onUnbind(Intent intent)
  {
    return super.onUnbind(intent);
  }
}

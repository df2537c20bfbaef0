package com.norlelor.video.plugincenter.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * the service will be bound by main process, to help main process to start a activity in plugin
 * process.
 */
public class PluginBootHelperService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted by the system after being killed. Work arrives only through the binder.
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new Stub that forwards every startPlugin to IPCPluginNative.
        return new IPluginBootHelper.Stub() {
            @Override
            public void startPlugin(IPCBean bean) {
                IPCPluginNative.getInstance().launchPlugin(PluginBootHelperService.this, bean);
            }
        };
    }
}

/*
 * Takes an IPCBean from a start intent's extra and runs the plugin start in the service's own
 * process, recording that process name first. Binding is not offered.
 */
package com.norlelor.video.plugincenter.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norlelor.basecore.utils.ProcessHelper;

/**
 * Runs plugin starts in its process (plugin1; IPCService0 in the main process, IPCService2 in
 * plugin2): the IPCBean comes as the intent's extra.
 */
public class IPCService1 extends Service {
    static final String EXTRA_BEAN = "ipc_bean";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Without this class loader getParcelableExtra could not rebuild the IPCBean.
            intent.setExtrasClassLoader(IPCBean.class.getClassLoader());
            IPCBean bean = intent.getParcelableExtra(EXTRA_BEAN);
            if (bean != null) {
                IpcPlugin.getInstance().setPluginProcessName(ProcessHelper.getCurrentProcessName(this));
                IpcPlugin.getInstance().handleStartPlugin(this, bean);
            }
        }
        // START_NOT_STICKY: after the process is killed the service is not restarted just to
        // receive an empty intent, so lost starts are not replayed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Singleton that, on init, may sync this process's modules to the host process through
 * DispatcherReceiver.syncModuleProcessTo, either inline or on a ThreadUtils worker.
 */
package com.norlelor.video.module.v2.dispatcher;

import android.content.Context;

import com.norlelor.video.module.SharedContext;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.utils.ThreadUtils;
import com.norlelor.video.module.v2.receiver.DispatcherReceiver;

/**
 * Connects this process's modules with the host process: with registerRemote, the modules
 * registered here are announced to the host process (反向注册), on a worker thread when
 * registerAsync is set.
 */
public class ConnectionManager {
    private static final String TAG = "MMV2/ConnectionManager";

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and Java runs the class
     * initialisation only once.
     */
    private static class InstanceHolder {
        private static final ConnectionManager INSTANCE = new ConnectionManager();
    }

    public static ConnectionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context, String processName, boolean keepAlive, boolean registerAsync, boolean registerRemote) {
        LogUtils.i(TAG, "init, process=", processName, ", keepAlive=", keepAlive,
                ", registerAsync=", registerAsync, ", registerRemote=", registerRemote);
        // Without registerRemote, init only logs; keepAlive and processName are used only in the
        // log line.
        if (!registerRemote) {
            return;
        }
        // Read on the calling thread before any worker starts, and captured by the Runnable.
        final String hostProcessName = SharedContext.getInstance().getHostProcessName();
        Runnable register = new Runnable() {
            @Override
            public void run() {
                DispatcherReceiver.syncModuleProcessTo(hostProcessName);
            }
        };
        // With registerAsync, init returns before the sync has run; otherwise it returns after it.
        if (registerAsync) {
            ThreadUtils.execute(register, TAG);
        } else {
            register.run();
        }
    }
}

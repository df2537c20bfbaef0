package com.norlelor.video.plugincenter.ipc;

import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class IpcServiceManager {
    private static final String TAG = "IpcServiceManager";

    private static List<String> sIpcServiceList = new ArrayList<>(10);
    private static Map<String, List<String>> sRunningServices = new HashMap<>(10);

    static {
        sIpcServiceList.add(IPCService0.class.getName());
        sIpcServiceList.add(IPCService1.class.getName());
        sIpcServiceList.add(IPCService2.class.getName());
    }

    /**
     * Picks the IPCService class hosting the identifier's process and records the identifier under
     * it. Returns null for empty input. Synchronized because sRunningServices is a plain HashMap.
     */
    public static synchronized String dispatchProcessForPlugin(String fromIntent) {
        PluginDebugLog.runtimeLog(TAG, "IpcServiceManager dispatchProcessForPlugin:" + fromIntent);
        if (TextUtils.isEmpty(fromIntent)) {
            return null;
        }

        ProcessSelector selector = new ProcessSelector();
        String selected = selector.selectProcess(fromIntent);
        // selectProcess yields only the main package or plugin1, so index is 0 or 1 here. Any
        // other index keeps IPCService1.
        int index = selector.getProcessIndex(selected);
        //default plugin1.
        String serviceClassName = IPCService1.class.getName();
        if (index == 0) {
            serviceClassName = IPCService0.class.getName();
        } else if (index == 1) {
            serviceClassName = IPCService1.class.getName();
        } else if (index == 2) {
            serviceClassName = IPCService2.class.getName();
        }
        List<String> intents = sRunningServices.get(serviceClassName);
        if (intents == null) {
            intents = new Vector<>(2);
            sRunningServices.put(serviceClassName, intents);
        }
        // Each identifier is recorded once per service.
        if (!intents.contains(fromIntent)) {
            intents.add(fromIntent);
        }

        return serviceClassName;
    }

    public static String getRunningIPCServiceNameByProcessName(String processName) {
        int index = ProcessManager.getProcessIndex(processName);
        // Relies on the list order matching indices 0, 1, 2. An index outside that range throws
        // IndexOutOfBoundsException.
        return sIpcServiceList.get(index);
    }
}

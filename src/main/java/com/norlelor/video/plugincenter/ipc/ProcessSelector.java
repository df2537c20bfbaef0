package com.norlelor.video.plugincenter.ipc;

import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginEnv;

import java.util.HashSet;
import java.util.Set;

public class ProcessSelector implements ProcessManager.IProcessSelector {
    public final static String PROXY_PROCESS1 = "com.norlelor.video:plugin1";
    public final static String PROXY_PROCESS2 = "com.norlelor.video:plugin2";

    /**
     * Identifiers in this set run in the main process, all others in plugin1. The set is mutable
     * and unsynchronized.
     */
    public final static Set<String> MAIN_PROCESS_PLUGINS = new HashSet<>();

    public ProcessSelector() {
    }

    public String selectProcess(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return null;
        }

        // PROXY_PROCESS2 is never chosen here. It is only recognized by getProcessIndex.
        String process = PROXY_PROCESS1;

        if (MAIN_PROCESS_PLUGINS.contains(identifier)) {
            process = PluginEnv.getApplicationContext().getPackageName();
        }
        return process;
    }

    @Override
    public int getProcessIndex(String process) {
        // Main package maps to 0, plugin1 to 1, plugin2 to 2. Anything else, null included, falls
        // back to 1.
        int index = 1;
        String packageName = PluginEnv.getApplicationContext().getPackageName();
        if (packageName.equals(process)) {
            index = 0;
        } else if (PROXY_PROCESS1.equals(process)) {
            index = 1;
        } else if (PROXY_PROCESS2.equals(process)) {
            index = 2;
        }

        return index;
    }
}

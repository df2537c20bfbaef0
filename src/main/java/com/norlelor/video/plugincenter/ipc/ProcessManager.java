/*
 * Answers which plugin process index a process name has, always through the one selector instance
 * held here.
 */
package com.norlelor.video.plugincenter.ipc;

/**
 * Which of the plugin processes (0 main, 1 plugin1, 2 plugin2) a process is.
 */
public class ProcessManager {

    public interface IProcessSelector {
        int getProcessIndex(String processName);
    }

    private static final IProcessSelector sSelector = new ProcessSelector();

    public static int getProcessIndex(String processName) {
        return sSelector.getProcessIndex(processName);
    }
}

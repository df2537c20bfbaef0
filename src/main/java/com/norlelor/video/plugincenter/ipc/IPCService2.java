package com.norlelor.video.plugincenter.ipc;

/**
 * IPCService of the plugin2 process.
 */
public class IPCService2 extends IPCService1 {
}

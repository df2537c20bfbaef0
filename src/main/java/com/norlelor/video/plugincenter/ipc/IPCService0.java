package com.norlelor.video.plugincenter.ipc;

/**
 * IPCService of the main process.
 */
public class IPCService0 extends IPCService1 {
}

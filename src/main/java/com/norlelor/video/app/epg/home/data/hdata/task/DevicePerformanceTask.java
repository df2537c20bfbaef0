package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.utils.CpuAndGpuInfo;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

/**
 * Each run sends one device-performance pingback and changes no state.
 */
public class DevicePerformanceTask extends HomeDataTask{

    @Override
    public void doWork() {
        LogUtils.d("DevicePerformanceCheckTask", "send device performance pingback");
        sendPerformancePingBack();
    }

    private void sendPerformancePingBack() {
        String cpuName = CpuAndGpuInfo.getCpuName();
        LogUtils.d("DevicePerformanceCheckTask", "cpu name = ", cpuName);
        PingBackParams params = new PingBackParams();
        // The frequency and GPU fields are always sent empty. Only arch and cpu_name carry values
        // read from the device.
        params.add("t", "11")
                .add("ct", "device_performance")
                .add("arch", DeviceUtils.getArchType())
                .add("cpu_name", cpuName)
                .add("cpu_max_freq", "")
                .add("cpu_min_freq", "")
                .add("gpu_name", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

}

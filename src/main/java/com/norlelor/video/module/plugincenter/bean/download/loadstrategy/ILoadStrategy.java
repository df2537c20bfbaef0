/*
 * Takes the latest SysStat sample and the current speed and returns the speed limit to apply.
 */
package com.norlelor.video.module.plugincenter.bean.download.loadstrategy;

import com.norlelor.video.module.plugincenter.bean.download.stat.SysStat;

/**
 * Chooses the download speed limit from the system load.
 */
public interface ILoadStrategy {
    long getDownloadLimitSpeed(SysStat sysStat, long curSpeed);
}

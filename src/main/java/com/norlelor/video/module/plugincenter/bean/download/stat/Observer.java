/*
 * Implementations receive each new SysStat snapshot through update.
 */
package com.norlelor.video.module.plugincenter.bean.download.stat;

/**
 * Told the system load at each sample.
 */
public interface Observer {
    void update(SysStat stat);
}

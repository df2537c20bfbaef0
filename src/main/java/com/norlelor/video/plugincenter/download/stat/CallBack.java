/*
 * Package-private single-method listener, so only this package's samplers can use it.
 */
package com.norlelor.video.plugincenter.download.stat;

import com.norlelor.video.plugincenter.download.stat.parse.ProcStat;

/**
 * Receives each /proc sample (null when it could not be read).
 */
interface CallBack {
    void onCallBack(ProcStat stat);
}

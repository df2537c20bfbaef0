package com.norlelor.video.plugincenter.download.stat.parse;

/**
 * A sample read from /proc.
 */
public interface Stat {
}

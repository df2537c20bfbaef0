/*
 * Paired callbacks around one scroll animation: animStart at its start, animEnd at its end.
 */
package com.norlelor.video.widget.waterfall;

/**
 * Told when a waterfall layout's scroll animation starts and ends.
 */
public interface IWaterFallAnimListener {
    void animStart();

    void animEnd();
}

package com.norlelor.video.player.feature.interact.player;

/**
 * MediaFactory calls onResult once per delivered media, then onComplete once after the last task.
 */
public interface MediaCallback<T> {
    void onResult(T data);

    void onComplete();
}

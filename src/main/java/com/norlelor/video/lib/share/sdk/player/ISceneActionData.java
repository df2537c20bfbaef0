package com.norlelor.video.lib.share.sdk.player;

/**
 * The data a scene action of the player works on.
 */
public interface ISceneActionData {
    Runnable getAction();
    SceneType getSceneType();
    SceneActionParams getSceneInfo();
}

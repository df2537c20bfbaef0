package com.norlelor.video.app.player.data;

import com.norlelor.video.lib.share.sdk.player.ISceneActionData;

public class SceneActionData implements ISceneActionData {
    private SceneActionParams action;
    private Runnable callback;
    private SceneType sceneType;

    public SceneActionData(SceneActionParams sceneActionParams, Runnable runnable) {
        this.action = sceneActionParams;
        // Copied once, so a null sceneActionParams throws NullPointerException and later changes
        // to sceneType are not seen.
        this.sceneType = action.sceneType;
        this.callback = runnable;
    }

    @Override
    public Runnable getAction() {
        return callback;
    }

    @Override
    public SceneType getSceneType() {
        return sceneType;
    }

    @Override
    public SceneActionParams getSceneInfo() {
        return action;
    }
}

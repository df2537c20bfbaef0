/*
 * Describes one scene action (a voice or remote command) as a Runnable plus the type and
 * parameters it acts on. SceneActionParams pairs a SceneType with a varargs array.
 */
package com.norlelor.video.lib.share.sdk.player;

/**
 * The data a scene action of the player works on.
 */
public interface ISceneActionData {

    /** What a scene action does, as voice commands name it. */
    enum SceneType {
        NEXT_VIDEO,
        PRE_VIDEO,
        LAST_VIDEO,
        ON_SKIP_TAIL,
        OFF_SKIP_TAIL,
        ON_SINGLE_LOOP,
        OFF_SINGLE_LOOP,
        CHANGE_BITSTREAM,
        HIGHER_DEFINITION,
        LOWER_DEFINITION,
        STAR_LIST,
        AI_RECOGNIZE,
        SELECT_EPISODE,
        RECOMMEND_LIST
    }

    /**
     * A scene's type with what it acts on: the stream, star, episode number, or video and its
     * index, in the order given.
     */
    class SceneActionParams {
        public final SceneType sceneType;
        public final Object[] params;

        public SceneActionParams(SceneType sceneType, Object... params) {
            this.sceneType = sceneType;
            // The array is stored as given, not copied, so later changes to it are seen. A call
            // with no extra arguments yields an empty array, not null.
            this.params = params;
        }
    }

    Runnable getAction();
    SceneType getSceneType();
    SceneActionParams getSceneInfo();
}

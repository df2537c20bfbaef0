package com.norlelor.video.app.player.common;

public interface IPlayOverlayConstants {

  /**
   * Media control actions an overlay can request: pause or play.
   */
  enum ControllMediaAction {
    ACTION_PAUSE,
    ACTION_PLAY,
  }
}

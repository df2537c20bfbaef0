package com.norlelor.video.player.feature.airecognize.ui;

import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;

public abstract interface RecognitionCallback
{
  /**
   * Called with each recognition result and an accompanying boolean flag.
   */
  public abstract void onRecognized(AIRecognizeResult result, boolean flag);
}

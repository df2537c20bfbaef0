package com.norlelor.video.player.feature.airecognize.ui;

/**
 * Notified separately whenever one video data item is added or removed.
 */
public abstract interface VideoDataListener
{
  public abstract void onVideoAdded(AIRecognizeVideoData videoData);
  
  public abstract void onVideoRemoved(AIRecognizeVideoData videoData);
}

package com.norlelor.video.app.player.feature.sdkprovider;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.provider.video.VideoItem;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Video item that records whether its info has been completed and holds the listeners waiting for
 * that completion.
 */
public class SdkVideoItem
  extends VideoItem
{
  private boolean isCompleted;
  private boolean isCompleting;
  private int mLiveType = 0;
  /**
   * A HashSet, so a listener added twice is notified only once.
   */
  private Set<VideoCompletedListener> mCompletedListeners = new HashSet();
  
  public SdkVideoItem(Album album)
  {
    super(album);
  }
  
  @Override
  public int getLiveType()
  {
    return this.mLiveType;
  }
  
  @Override
  public void setLiveType(int liveType)
  {
    this.mLiveType = liveType;
  }
  
  @Override
  public void setLiveChannelId(String liveChannelId)
  {
    getAlbum().live_channelId = liveChannelId;
  }
  
  public boolean isCompleting()
  {
    return this.isCompleting;
  }
  
  public void setCompleting(boolean completing)
  {
    this.isCompleting = completing;
  }
  
  /**
   * Listeners are notified even when completed is false, so waiters are released on failure as
   * well as success.
   */
  public void setCompleted(boolean completed)
  {
    this.isCompleted = completed;
    notifyVideoCompleted();
  }
  
  public boolean isCompleted()
  {
    return this.isCompleted;
  }
  
  // Listeners are notified once and then dropped.
  private void notifyVideoCompleted()
  {
    Iterator iterator = this.mCompletedListeners.iterator();
    while (iterator.hasNext()) {
      ((VideoCompletedListener)iterator.next()).onVideoCompleted(this);
    }
    this.mCompletedListeners.clear();
  }
  
  public void addOnVideoCompletedListener(VideoCompletedListener listener)
  {
    // Null listeners are ignored; the media factories pass null when nobody waits.
    if (listener != null) {
      this.mCompletedListeners.add(listener);
    }
  }
}

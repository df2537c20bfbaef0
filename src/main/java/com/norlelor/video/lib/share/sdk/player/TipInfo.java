package com.norlelor.video.lib.share.sdk.player;

import android.widget.RelativeLayout;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerEventListener;

/**
 * Tip data object; setters return this so calls can be chained. Start and end times begin at -1
 * and no method here changes them.
 */
public class TipInfo implements TipItem
{
  private String text;
  private int startTime = -1;
  private int endTime = -1;
  private TipStyle style;
  private int duration;
  private PlayerEventListener runnable;
  private IVideo video;
  private TipConfig config;
  private GuideTipBuilder callback;
  private BitStream bitStream;
  private IVideo nextVideo;
  private InteractiveMarketingData marketingData;
  private boolean visible;
  private String subtitle;
  private String description;
  private RelativeLayout view;
  
  
  
  /**
   * The config may be null, since toString checks for it; TipConfig.isBlockingType, however, calls
   * getLevel on it without a check.
   */
  public TipInfo(TipConfig config, int duration, PlayerEventListener runnable)
  {
    this.config = config;
    this.duration = duration;
    this.runnable = runnable;
  }
  
  @Override
  public TipConfig getType()
  {
    return this.config;
  }
  
  public int getDuration()
  {
    return this.duration;
  }
  
  /**
   * Replaces the duration given to the constructor.
   */
  public void setDuration(int removeDuration)
  {
    this.duration = removeDuration;
  }
  
  public PlayerEventListener getRunnable()
  {
    return this.runnable;
  }
  
  public TipInfo setText(CharSequence text)
  {
    // The value is stored as a String copy, so a null argument throws NullPointerException here
    // rather than later.
    this.text = text.toString();
    return this;
  }
  
  public CharSequence getText()
  {
    // Both null and empty text come back as null, so callers need only a null check.
    return !StringUtils.isEmpty(this.text) ? this.text : null;
  }
  
  public int getStartTime()
  {
    return this.startTime;
  }
  
  public RelativeLayout getView()
  {
    return this.view;
  }
  
  public int getEndTime()
  {
    return this.endTime;
  }
  
  public TipInfo setStyle(TipStyle style)
  {
    this.style = style;
    return this;
  }
  
  public TipStyle getStyle()
  {
    return this.style;
  }
  
  public TipInfo setVideo(IVideo video)
  {
    this.video = video;
    return this;
  }
  
  public TipInfo setCallback(GuideTipBuilder callback)
  {
    this.callback = callback;
    return this;
  }
  
  public GuideTipBuilder getCallback()
  {
    return this.callback;
  }
  
  public IVideo getVideo()
  {
    return this.video;
  }
  
  public TipInfo setBitStream(BitStream bitStream)
  {
    this.bitStream = bitStream;
    return this;
  }
  
  public BitStream getBitStream()
  {
    return this.bitStream;
  }
  
  public TipInfo setNextVideo(IVideo nextVideo)
  {
    this.nextVideo = nextVideo;
    return this;
  }
  
  public IVideo getNextVideo()
  {
    return this.nextVideo;
  }
  
  public TipInfo setMarketingData(InteractiveMarketingData marketingData)
  {
    this.marketingData = marketingData;
    return this;
  }
  
  public InteractiveMarketingData getMarketingData()
  {
    return this.marketingData;
  }
  
  public boolean isVisible()
  {
    return this.visible;
  }
  
  public TipInfo setVisible(boolean visible)
  {
    this.visible = visible;
    return this;
  }
  
  public TipInfo setSubtitle(String subtitle)
  {
    this.subtitle = subtitle;
    return this;
  }
  
  public TipInfo setDescription(String description)
  {
    this.description = description;
    return this;
  }
  
  public String getSubtitle()
  {
    return this.subtitle;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  @Override
  public String toString()
  {
    // The level is printed under the "type" label, and shows null when there is no config. Output
    // starts "{, type:".
    return "Tip@" + Integer.toHexString(hashCode()) + "{" + ", type:" + (this.config == null ? null : Integer.valueOf(this.config.getLevel())) + ", duration:" + this.duration + ", runnable:" + this.runnable + '}';
  }
}

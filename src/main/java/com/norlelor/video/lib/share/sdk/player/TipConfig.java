package com.norlelor.video.lib.share.sdk.player;

/**
 * Chained config. Flags default to false and the level defaults to 0, which is not in the blocking
 * set.
 */
public class TipConfig
{
  private int type;
  private boolean persistent;
  private boolean autoHide;
  private boolean dismissible;
  private boolean animated;
  private int level;
  
  public TipConfig setDismissible(boolean dismissible)
  {
    this.dismissible = dismissible;
    return this;
  }
  
  public TipConfig setAutoHide(boolean autoHide)
  {
    this.autoHide = autoHide;
    return this;
  }
  
  public TipConfig setPersistent(boolean persistent)
  {
    this.persistent = persistent;
    return this;
  }
  
  public TipConfig setAnimated(boolean animated)
  {
    this.animated = animated;
    return this;
  }
  
  public TipConfig setType(int type)
  {
    this.type = type;
    return this;
  }
  
  public TipConfig setLevel(int level)
  {
    this.level = level;
    return this;
  }
  
  public boolean isDismissible()
  {
    return this.dismissible;
  }
  
  public boolean isAutoHide()
  {
    return this.autoHide;
  }
  
  public int getLevel()
  {
    return this.level;
  }
  
  public boolean isSupportPersistent()
  {
    return this.persistent;
  }
  
  // Checks the tip's level against a fixed set of level codes.
  public static boolean isBlockingType(TipItem tip)
  {
    // Throws NullPointerException if the tip or its config is null.
    int level = tip.getType().getLevel();
    // Only the level is compared; the type set through setType plays no part. A new blocking code
    // must be added to this list.
    return (level == 301) || (level == 352) || (level == 317) || (level == 302) || (level == 323) || (level == 328) || (level == 329) || (level == 325) || (level == 336) || (level == 337) || (level == 316) || (level == 307) || (level == 343) || (level == 344) || (level == 345) || (level == 347) || (level == 348) || (level == 349) || (level == 500);
  }
}

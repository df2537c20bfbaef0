package com.norlelor.video.lib.share.sdk.player;

import android.view.ViewGroup;

/**
 * Tip view contract. It is placed into a ViewGroup through attachTo. release comes from
 * PlayerInterface and is declared separately from reset.
 */
public abstract interface TipView
  extends PlayerInterface
{
  public abstract void setData(int type, Object value);
  
  public abstract void attachTo(ViewGroup parent);
  
  public abstract void setEnabled(boolean enabled);
  
  public abstract void show();
  
  public abstract void hide();
  
  public abstract void hideAfter(int displayMode);
  
  public abstract void setDuration(int duration);
  
  public abstract boolean isShowing();
  
  public abstract int getState();
  
  public abstract int getPriority();
  
  @Override
  public abstract void release();
  
  public abstract void reset();
}

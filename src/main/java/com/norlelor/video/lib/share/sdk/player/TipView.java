package com.norlelor.video.lib.share.sdk.player;

import android.view.ViewGroup;

/**
 * Tip view contract. It is placed into a ViewGroup through attachTo. release comes from
 * PlayerInterface and is declared separately from reset.
 */
public abstract interface TipView
  extends PlayerInterface
{
  public abstract void setData(int paramInt, Object paramObject);
  
  public abstract void attachTo(ViewGroup paramViewGroup);
  
  public abstract void setEnabled(boolean paramBoolean);
  
  public abstract void show();
  
  public abstract void hide();
  
  public abstract void hideAfter(int paramInt);
  
  public abstract void setDuration(int paramInt);
  
  public abstract boolean isShowing();
  
  public abstract int getState();
  
  public abstract int getPriority();
  
  @Override
  public abstract void release();
  
  public abstract void reset();
}

/*
 * Contract for restyling an action bar item: its focus background as a single color or a start and
 * end color pair, its icon drawable and its text color.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.graphics.drawable.Drawable;

public abstract interface IActionBarOperation
{
  public abstract void setFocusBackgroundColor(int color);

  public abstract void setFocusBackgroundColor(int startColor, int endColor);

  public abstract void setIconDrawable(Drawable drawable);

  public abstract void setTextColor(int color);
}

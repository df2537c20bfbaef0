package com.norlelor.video.lib.share.ai;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Places an ImageView icon in the RelativeLayout at the point that IconTextView reports after each
 * draw.
 */
public class IconTextDrawable
{
  protected IconTextView textView;
  protected RelativeLayout container;
  protected ImageView iconView;
  protected Context context = null;
  private boolean ready = false;
  private Drawable icon = null;
  private int iconSize = 0;

  public IconTextDrawable(Context context, RelativeLayout container, IconTextView textView)
  {
    this.context = context;
    this.container = container;
    this.textView = textView;
    init();
  }

  private void init()
  {
    // Every setter does nothing unless both the container and the text view were non-null at
    // construction.
    if ((this.container != null) && (this.textView != null))
    {
      this.ready = true;
      this.iconView = new ImageView(this.context);
    }
  }

  public void setText(String text)
  {
    if (this.ready == true)
    {
      this.textView.setText(text);
      this.textView.setOnDrawComPleteListener(new DrawCompleteListener() {
        public void onDrawComplete(int x, int y) {
          LogUtils.d("BaseIconTextProvider", new Object[] { "draw position = ", Integer.valueOf(x), ",", Integer.valueOf(y) });
          // addView rejects a view that already has a parent, so the icon is detached before it is
          // added again on each draw.
          if (IconTextDrawable.this.iconView.getParent() != null)
          {
            IconTextDrawable.this.container.removeView(IconTextDrawable.this.iconView);
          }
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(IconTextDrawable.this.iconSize, IconTextDrawable.this.iconSize);
          // Reported coordinates are local to the text view; adding its left and top and
          // subtracting the container padding turns them into margins from the container's padding
          // edge.
          layoutParams.setMargins(IconTextDrawable.this.textView.getLeft() + x - IconTextDrawable.this.container.getPaddingLeft(), IconTextDrawable.this.textView.getTop() + y - IconTextDrawable.this.container.getPaddingTop(), 0, 0);
          IconTextDrawable.this.iconView.setImageDrawable(IconTextDrawable.this.icon);
          IconTextDrawable.this.container.addView(IconTextDrawable.this.iconView, layoutParams);
          if ((IconTextDrawable.this.icon instanceof AnimationDrawable))
            ((AnimationDrawable)IconTextDrawable.this.icon).start();
        }
      });
    }
  }

  /**
   * setIcon passes the current iconSize to the text view, so call this first; the size defaults to
   * 0.
   */
  public void setIconSize(int iconSize)
  {
    if (this.ready == true)
    {
      this.iconSize = iconSize;
      this.textView.setIconWidth(iconSize);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
      this.iconView.setLayoutParams(layoutParams);
    }
  }

  public void setIcon(Drawable icon)
  {
    if (this.ready == true)
    {
      this.icon = icon;

      if (this.icon == null)
      {
        if (this.iconView.getParent() != null)
        {
          this.container.removeView(this.iconView);
        }
        this.textView.setIconEnable(false);
        this.textView.setIconWidth(0);
      }
      else
      {
        this.textView.setIconEnable(true);
        this.textView.setIconWidth(this.iconSize);
      }
    }
  }

  public void setTextColor(int color)
  {
    if (this.ready == true)
      this.textView.setTextColor(color);
  }

  public void setMaxLines(int maxLines)
  {
    if (this.ready == true)
    {
      // Sets both TextView's own limit and the custom limit that drawLines uses.
      this.textView.setMaxLines(maxLines);
      this.textView.setMaxLineIs(maxLines);
    }
  }
}

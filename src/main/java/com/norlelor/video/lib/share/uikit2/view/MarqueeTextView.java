package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlelor.video.lib.share.data.callback.UiHandler;

/**
 * TextView whose post calls depend on its attach state.
 */
public class MarqueeTextView extends TextView
{
  private boolean attached = false;

  public MarqueeTextView(Context context)
  {
    this(context, null);
  }

  public MarqueeTextView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public MarqueeTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    this.attached = true;
  }

  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.attached = false;
  }

  public boolean post(Runnable action)
  {
    // Rejects only when the view is detached and the call is off the main thread. On the main
    // thread, a detached view still accepts the post, and View holds it until attach.
    if ((!this.attached) && (!UiHandler.isMainThread()))
      return false;
    return super.post(action);
  }

  public boolean postDelayed(Runnable action, long delayMillis)
  {
    if ((!this.attached) && (!UiHandler.isMainThread()))
      return false;
    return super.postDelayed(action, delayMillis);
  }
}

/*
 * Callback contract that reports a view and whether it has just gained or lost focus.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.view.View;

public abstract interface FocusChangeListener
{
  public abstract void onFocusChanged(View target,boolean hasFocus);
}

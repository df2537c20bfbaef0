package com.norlelor.video.app.aiwatch.player.views;

import android.content.Context;
import android.view.View;

public abstract class AbsAIWatchPanel
{
  protected AIWatchPlayerListContent listView;
  protected AIWatchItemListener listener;
  protected Context context;
  protected View view;
  protected boolean largeLayout;

  protected abstract void initView();

  /**
   * view must not be null, because the context is taken from it.
   */
  public AbsAIWatchPanel(View view, boolean largeLayout)
  {
    this.context = view.getContext();
    this.view = view;
    this.largeLayout = largeLayout;
  }

  public void setListener(AIWatchItemListener listener)
  {
    this.listener = listener;
  }

  /**
   * Both checks report false until a subclass sets listView in initView.
   */
  public boolean isShown()
  {
    return this.listView == null ? false : this.listView.isShown();
  }
  public boolean hasFocus(){
	  return this.listView == null ? false : this.listView.hasFocus();
  }

  /**
   * Ignored if called before listView exists.
   */
  public void setNextFocusUpId(int id)
  {
    if (this.listView != null)
      this.listView.setListViewNextFocusUpId(id);
  }
}

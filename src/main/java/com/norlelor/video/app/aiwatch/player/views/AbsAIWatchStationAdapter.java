package com.norlelor.video.app.aiwatch.player.views;

import android.content.Context;
import android.view.ViewGroup;

import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its own copy of the item list so later changes to the caller's list do not reach the
 * adapter until setList is called again.
 */
public abstract class AbsAIWatchStationAdapter<T> extends RecyclerView.Adapter
{
  private String TAG;
  protected Context context;
  protected boolean largeLayout;
  protected final List<T> items = new ArrayList();

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
  {
	  bindItem((StationViewHolder)holder,pos);
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createViewHolder(parent,viewType);
  }

  public AbsAIWatchStationAdapter(Context context, boolean largeLayout)
  {
    this.TAG = ("Player/Ui/AbsAIWatchStationAdapter@" + Integer.toHexString(hashCode()));
    this.context = context;
    this.largeLayout = largeLayout;
  }

  public int getCount()
  {
    return this.items.size();
  }

  /**
   * Every bound item is made focusable before the subclass binds it, so remote navigation can
   * reach each row.
   */
  public void bindItem(StationViewHolder holder, int position)
  {
    LogUtils.d(this.TAG, "onBindViewHolder position=" + position);

    if ((holder == null) || (holder.itemView == null))
    {
      LogUtils.e(this.TAG, "onBindViewHolder holder is null !");
      return;
    }

    holder.itemView.setFocusable(true);

    bindItemView(holder,position);
  }

  protected abstract void bindItemView(StationViewHolder holder, int position);

  protected abstract AIWatchBaseListViewItem createItemView();

  /**
   * viewType is only logged. Every row uses the same item view.
   */
  public StationViewHolder createViewHolder(ViewGroup parent, int viewType)
  {
    LogUtils.d(this.TAG, new Object[] { "AIWatchChannelListViewHolder() position=", Integer.valueOf(viewType) });
    AIWatchBaseListViewItem view = createItemView();
    return new StationViewHolder(view);
  }

  /**
   * Clears the playing marker so a reused row does not show the previous row's state.
   */
  protected void resetItem(StationViewHolder holder)
  {
    ((AIWatchBaseListViewItem)holder.view).setPlaying(false, false);
  }

  /**
   * list must not be null. The items replace the previous ones but are not drawn until the adapter
   * is notified.
   */
  public void setList(List<T> list)
  {
    LogUtils.d(this.TAG, new Object[] { "setList() size=", Integer.valueOf(list.size()) });
    this.items.clear();
    this.items.addAll(list);
  }
}

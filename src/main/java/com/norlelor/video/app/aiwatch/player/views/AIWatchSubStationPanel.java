package com.norlelor.video.app.aiwatch.player.views;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AIWatchSubStationPanel extends AbsAIWatchPanel
{
  /**
   * Compared by reference everywhere in this class, so only an instance taken from mStationList
   * counts as playing.
   */
  private AIWatchStation mPlayingStation;
  /**
   * -1 means no station in the list is playing.
   */
  private int mPlayingPosition = -1;
  /**
   * -1 means no selection. The focus handlers below rely on this value to decide which item keeps
   * the selected look.
   */
  private int mSelectedPosition = -1;
  private List<AIWatchStation> mStationList = new ArrayList();
  private boolean mHasStationFocus = false;
  private AIWatchStationAdapter mStationAdapter;
  private Handler handler = new Handler(Looper.getMainLooper());
  private int normalTextColor;
  private int normalTransparentColor;
  private int highlightTextColor;
  private int highlightTransparentColor;;
  private String TAG;

  public AIWatchSubStationPanel(View parent, boolean largeLayout)
  {
    super(parent, largeLayout);
    this.TAG = ("Player/Ui/AIWatchSubStationPanel@" + Integer.toHexString(hashCode()));
    initView();
  }

  @Override
  protected void initView()
  {
    this.listView = ((AIWatchPlayerListContent)this.view.findViewById(R.id.a_aiwatch_label_content));
    this.listView.initView(this.largeLayout);
    if (this.largeLayout)
    {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_182dp), ResourceUtil.getDimen(R.dimen.dimen_720dp));
      this.listView.setLayoutParams(params);
      this.listView.setListParams(ResourceUtil.getDimen(R.dimen.dimen_182dp), ResourceUtil.getDimen(R.dimen.dimen_107dp), ResourceUtil.getDimen(R.dimen.dimen_10dp), ResourceUtil.getDimen(R.dimen.dimen_720dp));
      this.listView.setBackgroundColor(Color.parseColor("#80000000"));
    }
    else
    {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_133dp), ResourceUtil.getDimen(R.dimen.dimen_514dp));
      this.listView.setLayoutParams(params);
      this.listView.setListParams(ResourceUtil.getDimen(R.dimen.dimen_133dp), ResourceUtil.getDimen(R.dimen.dimen_107dp), ResourceUtil.getDimen(R.dimen.dimen_10dp), ResourceUtil.getDimen(R.dimen.dimen_514dp));
      this.listView.setBackgroundColor(Color.parseColor("#08FFFFFF"));
    }
    this.mStationAdapter = new AIWatchStationAdapter(this.context, this.largeLayout, 2);
    this.listView.setAIWatchListener(this.stationListener);
    this.listView.setOnScrollListener(this.scrollListener);
    this.normalTextColor = this.context.getResources().getColor(R.color.a_aiwatch_color_station_name_normal);
    this.normalTransparentColor = this.context.getResources().getColor(R.color.a_aiwatch_color_station_name_normal_transparent);
    this.highlightTextColor = this.context.getResources().getColor(R.color.a_aiwatch_color_station_name_high);
    this.highlightTransparentColor = this.context.getResources().getColor(R.color.a_aiwatch_color_station_name_high_transparent);
  }

  /**
   * A null or empty list is ignored, so the previous list and playing station stay in place. The
   * playing station becomes null if currentStation is not the same instance as an entry.
   */
  public void setSubStations(List<AIWatchStation> stations, AIWatchStation currentStation)
  {
    LogUtils.i(this.TAG, new Object[] { "setSubStationList() currentStation=", currentStation, "; list=", Integer.valueOf(ListUtils.getCount(stations)) });
    if (!ListUtils.isEmpty(stations))
    {
      this.mStationList.clear();
      this.mStationList.addAll(stations);
      this.mPlayingStation = findStation(currentStation);
    }
  }

  public void updatePlayStation(IAIWatchVideo video)
  {
    LogUtils.i(this.TAG, new Object[] { "updatePlayStation() video=", video });
    if ((video == null) || (ListUtils.isEmpty(this.mStationList)))
      return;
    AIWatchStation gettedStation = video.getParentStation();
    // Same instance as the current playing station, so there is nothing to redraw.
    if ((gettedStation == null) || ((this.mPlayingStation != null) && (gettedStation == this.mPlayingStation)))
      return;
    AIWatchStation tempStation = findStation(gettedStation);
    if (tempStation == null)
      return;
    this.mPlayingStation = tempStation;
    // Playing and selected move together so the new playing item is also the highlighted one.
    this.mPlayingPosition = this.mStationList.indexOf(this.mPlayingStation);
    this.mSelectedPosition = this.mPlayingPosition;
    this.mStationAdapter.setPlayingIndex(this.mPlayingPosition);
    this.mStationAdapter.setSelectIndex(this.mSelectedPosition);
    this.listView.setFocusPosition(this.mPlayingPosition);
    this.mStationAdapter.notifyDataSetChanged();
    // Deferred to a later main-thread message so the visible items are restyled after the data
    // change above.
    this.handler.post(new Runnable()
    {
      public void run()
      {
        AIWatchSubStationPanel.this.updateVisibleView();
      }
    });
  }

  /**
   * With no stations only the loading state is shown. The list is rebuilt again on every call.
   */
  public void show(boolean needFocus)
  {
    LogUtils.i(this.TAG, new Object[] { "show() mStationList = ", Integer.valueOf(ListUtils.getCount(this.mStationList)) });
    if (!ListUtils.isEmpty(this.mStationList))
    {
      // Must run before refreshStationList, because it sets the adapter's select and playing
      // indices that the rebind uses.
      showSelectedStation(needFocus);
      refreshStationList();
      this.listView.setFocusPosition(this.mSelectedPosition);
      this.mStationAdapter.notifyDataSetChanged();
      this.listView.showList(false);
      this.handler.post(new Runnable()
      {
        public void run()
        {
          int firstPosition = AIWatchSubStationPanel.this.listView.getFirstPosition();
          int lastPosition = AIWatchSubStationPanel.this.listView.getLastPosition();
          // Fades the edge items so more rows appear to continue past them. The top fade is
          // skipped at position 0 and the bottom fade at the last station. -1 means no visible
          // item.
          View itemView;
          if ((firstPosition != -1) && (firstPosition != 0))
          {
            itemView = AIWatchSubStationPanel.this.listView.getViewByPosition(firstPosition);
            if (itemView != null)
              ((AIWatchStationListViewItem)itemView).setTextViewGradient(AIWatchSubStationPanel.this.normalTransparentColor, AIWatchSubStationPanel.this.normalTextColor);
          }
          if ((lastPosition != -1) && (lastPosition != AIWatchSubStationPanel.this.mStationList.size() - 1))
          {
            itemView = AIWatchSubStationPanel.this.listView.getViewByPosition(lastPosition);
            if (itemView != null)
              ((AIWatchStationListViewItem)itemView).setTextViewGradient(AIWatchSubStationPanel.this.normalTextColor, AIWatchSubStationPanel.this.normalTransparentColor);
          }
        }
      });
    }
    else
    {
      this.listView.showLoading();
    }
  }

  public void clearStations()
  {
    this.mStationList.clear();
  }

  /**
   * Focus is dropped before the state is reset, so loseStationFocus still sees the old selected
   * position.
   */
  protected void hide()
  {
    LogUtils.i(this.TAG, "hide()");
    if ((this.listView != null) && (this.listView.isShown()))
      this.listView.hide();
    loseStationFocus();
    this.mStationList.clear();
    this.mPlayingStation = null;
    this.mPlayingPosition = -1;
    this.mSelectedPosition = -1;
  }

  private void showSelectedStation(boolean needFocus)
  {
    LogUtils.i(this.TAG, new Object[] { "showSelectedStation() needFocus=", Boolean.valueOf(needFocus), "; mPlayingStation=", this.mPlayingStation });
    // With no listener the positions and adapter indices are left untouched.
    if ((ListUtils.isEmpty(this.mStationList)) || (this.listener == null))
      return;
    Object selectedStation;
    // Nothing playing: the first station is selected without taking focus. Otherwise, with the
    // playing station at index 3, playing and selected both become 3.
    if (this.mPlayingStation == null)
    {
      this.mPlayingPosition = -1;
      this.mSelectedPosition = 0;
      selectedStation = this.mStationList.get(0);
      needFocus = false;
    }
    else
    {
      this.mPlayingPosition = this.mStationList.indexOf(this.mPlayingStation);
      this.mSelectedPosition = this.mPlayingPosition;
      selectedStation = this.mPlayingStation;
    }
    // Panel id 2 is passed in every listener and adapter call in this class.
    this.listener.onItemSelected(selectedStation, 2, needFocus);
    this.mStationAdapter.setSelectIndex(this.mSelectedPosition);
    this.mStationAdapter.setPlayingIndex(this.mPlayingPosition);
  }

  private void refreshStationList()
  {
    LogUtils.d(this.TAG, "refreshStationList()");
    this.mStationAdapter.setList(this.mStationList);
    this.listView.setAdapter(this.mStationAdapter);
  }

  /**
   * Without focus the selection is cleared to -1.
   */
  public void updateSelectedPosition(boolean hasFocus)
  {
    if ((this.listView != null) && (hasFocus))
      this.mSelectedPosition = this.listView.getFocusPosition();
    else
      this.mSelectedPosition = -1;
    LogUtils.d(this.TAG, new Object[] { "updateSelectedPosition() mSelectedPosition=", Integer.valueOf(this.mSelectedPosition) });
  }

  public void requestStationFocus()
  {
    LogUtils.i(this.TAG, new Object[] { "requestFocus() mSelectedPosition=", Integer.valueOf(this.mSelectedPosition) });
    if (this.listView != null)
    {
      // With no selection, focus falls back to the playing station. If there is none, the list
      // keeps its current focus position.
      if (this.mSelectedPosition < 0)
      {
        if ((this.mPlayingStation != null) && (!ListUtils.isEmpty(this.mStationList)))
        {
          int index = this.mStationList.indexOf(this.mPlayingStation);
          LogUtils.d(this.TAG, new Object[] { "requestFocus() index=", Integer.valueOf(index) });
          this.listView.setFocusPosition(index);
        }
      }
      else
      {
        this.listView.setFocusPosition(this.mSelectedPosition);
      }
      this.listView.requestFocus();
      gainStationFocus();
    }
  }

  public AIWatchStation getPlayingStation()
  {
    LogUtils.i(this.TAG, new Object[] { "getPlayStation() mPlayingStation=", this.mPlayingStation });
    return this.mPlayingStation;
  }

  public int getPlayingPosition()
  {
    return this.mPlayingPosition;
  }

  public void loseStationFocus()
  {
    LogUtils.d(this.TAG, new Object[] { "loseStationFocus() mSelectedPosition=", Integer.valueOf(this.mSelectedPosition) });
    this.mHasStationFocus = false;
    if (this.listView != null)
    {
      this.listView.setNormalTxtColor(this.mSelectedPosition);
      this.mStationAdapter.setHighLight(false);
    }
  }

  private void gainStationFocus()
  {
    LogUtils.d(this.TAG, "hasStationFocus()");
    this.mHasStationFocus = true;
    if (this.listView != null)
    {
      this.listView.setHighLightTxtColor();
      this.mStationAdapter.setHighLight(true);
    }
  }

  public int getCurPosition()
  {
    LogUtils.i(this.TAG, new Object[] { "getCurPosition() curPosition：", Integer.valueOf(this.listView.getFocusPosition()) });
    return this.listView.getFocusPosition();
  }

  public void updateSelectedView(AIWatchStation selectStation)
  {
    LogUtils.d(this.TAG, new Object[] { "updateSelectedView() selectStation=", selectStation, "; mSelectedPosition=", Integer.valueOf(this.mSelectedPosition) });
    // indexOf uses equals, unlike findStation.
    this.mSelectedPosition = this.mStationList.indexOf(selectStation);
    AIWatchStationListViewItem itemView = (AIWatchStationListViewItem)this.listView.getViewByPosition(this.mSelectedPosition);
    boolean isPlayingStation = (this.mPlayingStation != null) && (selectStation == this.mPlayingStation) ? true : false;
    // Both branches give the item the selected look. They differ only in the playing marker, which
    // changes only when the selection is on the playing position.
    if (itemView != null)
      if (isPlayingStation)
      {
        if (this.mSelectedPosition == this.mPlayingPosition)
          itemView.setPlaying(true, true);
        itemView.setSelectedBgColor();
        itemView.setSelectTxtColor();
      }
      else
      {
        if (this.mSelectedPosition == this.mPlayingPosition)
          itemView.setPlaying(false, false);
        itemView.setSelectedBgColor();
        itemView.setSelectTxtColor();
      }
  }

  /**
   * Restyles every visible item from scratch, then re-adds edge fades. For example, if rows 2 to 7
   * of 10 are visible and row 4 is selected, row 2 fades in at the top and row 7 fades out at the
   * bottom.
   */
  private void updateVisibleView()
  {
    LogUtils.d(this.TAG, new Object[] { "updateVisibleView() mSelectedPosition=", Integer.valueOf(this.mSelectedPosition) });
    if (this.listView == null)
      return;
    int firstPosition = this.listView.getFirstPosition();
    int lastPosition = this.listView.getLastPosition();
    // A last visible position of 0 means at most one row is visible, so there is nothing to fade.
    if (lastPosition == 0)
      return;
    for (int position = firstPosition; position < lastPosition + 1; position++)
    {
      AIWatchStationListViewItem itemView = (AIWatchStationListViewItem)this.listView.getViewByPosition(position);
      if (itemView == null)
        continue;
      // Cleared first so a fade left by scrolling does not stick to a row that is now in the
      // middle.
      itemView.clearTextViewGradient();
      if (this.mSelectedPosition == position)
      {
        if (this.mSelectedPosition == this.mPlayingPosition)
          itemView.setPlaying(true, true);
        itemView.setSelectedBgColor();
        itemView.setSelectTxtColor();
      }
      else
      {
        if (this.mSelectedPosition == this.mPlayingPosition)
          itemView.setPlaying(false, false);
        itemView.setNormalBgColor();
        itemView.setNormalTxtColor();
      }

      // A selected edge row keeps its full color.
      if ((position == firstPosition) && (position != 0) && (this.mSelectedPosition != firstPosition))
        itemView.setTextViewGradient(this.normalTransparentColor, this.normalTextColor);
      if ((position == lastPosition) && (position < this.mStationList.size() - 1) && (this.mSelectedPosition != lastPosition))
        itemView.setTextViewGradient(this.normalTextColor, this.normalTransparentColor);
    }
  }

  public View getFocusedView()
  {
    return this.listView.getFocusedChild();
  }

  /**
   * Matches by reference, not equals. A loaded copy of a station is not found.
   */
  private AIWatchStation findStation(AIWatchStation currentStation)
  {
    LogUtils.d(this.TAG, new Object[] { ">findStation currentStation=", currentStation });
    AIWatchStation station = null;
    Iterator iterator = this.mStationList.iterator();
    while (iterator.hasNext())
    {
      AIWatchStation groupStation = (AIWatchStation)iterator.next();
      if (currentStation != groupStation)
        continue;
      station = groupStation;
      break;
    }
    LogUtils.d(this.TAG, new Object[] { "<findStation station=", station });
    return station;
  }

  public List<AIWatchStation> getStationList()
  {
    return this.mStationList;
  }

  private AIWatchItemListener stationListener=new AIWatchItemListener(){

	@Override
	public void onItemBind(RecyclerView.ViewHolder viewHolder, Object model, int panelId) {
		if(viewHolder==null){
			return;
		}
		final int position = viewHolder.getLayoutPosition();
		LogUtils.d(TAG, "onItemClick position = ", position);
		// Bounds check against the current list, since the bound position may refer to a list that
		// has since changed.
		final boolean isValidPosition = position >= 0 && !ListUtils.isEmpty(mStationList) && mStationList.size() > position;
		if(listener==null||!isValidPosition){
			return;
		}
		mSelectedPosition = position; //修改选中位置(重要！）
		listener.onItemBind(viewHolder, mStationList.get(position), 2); 
		
	}

	@Override
	public void onItemSelected(Object model, int panelId, boolean playing) {
		
	}

	@Override
	public void onItemAction(RecyclerView.ViewHolder viewHolder, boolean focusIn,
			Object model, int panelId) {
		
			if (viewHolder == null) {
				return;
			}
			final int position = viewHolder.getLayoutPosition();
			LogUtils.d(TAG, "onItemFocusChanged isSelected=", focusIn, ", position=", position, ", mSelectedPosition=",
					mSelectedPosition);
				
			AIWatchStationListViewItem item = (AIWatchStationListViewItem) viewHolder.itemView;		
			if (focusIn) 
			{				
				item.setFocusBgColor();
				if (mHasStationFocus){
					item.setHighLightTxtColor();
				}else{
					item.setNormalTxtColor();
				}
				if (position == mPlayingPosition){
					item.setPlaying(true, false);
				}
				
				// Same bounds check as in onItemBind.
				final boolean isValidPosition = position >= 0 && !ListUtils.isEmpty(mStationList) && mStationList.size() > position;
				LogUtils.d(TAG,"onItemFocusChanged isValidLabel：",isValidPosition);

				// The second argument is true only if the focused item was the one previously
				// selected, so it must be read before the reset below.
				if (listener != null && isValidPosition){
					listener.onItemAction(viewHolder,mSelectedPosition == position, mStationList.get(position), 2);
				}
				// a focused item replaces the previous selection
				mSelectedPosition = -1;   
				mStationAdapter.setSelectIndex(mSelectedPosition);		
			}
			else
			{
				
					// On focus loss the item keeps the selected look only while it is still the
					// recorded selection. Otherwise its text color follows whether the panel holds
					// focus.
					if (mSelectedPosition > -1 && mSelectedPosition == position){
						item.setSelectTxtColor();
						item.setSelectedBgColor();	
						if (position == mPlayingPosition){
							item.setPlaying(true, true);
						}
					}else{
						if (mHasStationFocus){
							item.setHighLightTxtColor();
						}else{
							item.setNormalTxtColor();
						}
						item.setNormalBgColor();	
						if (position == mPlayingPosition){
							item.setPlaying(true, false);
						}
					}
			}
			// Applied for both focus in and focus out, so the text size always tracks focus.
			item.zoomText(focusIn);
		
		
	}
	  
  };

  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
  {
    @Override
    public void onScroll(ViewParent recyclerView, int firstPosition, int lastPosition, int scrollState)
    {
      super.onScroll(recyclerView, firstPosition, lastPosition, scrollState);
      // Scrolling fades use the highlight colors. The else-if means that when only one row is
      // visible, it gets only the top fade (or the bottom fade at position 0).
      for (int pos = firstPosition; pos < lastPosition + 1; pos++)
      {
        AIWatchStationListViewItem view = (AIWatchStationListViewItem)AIWatchSubStationPanel.this.listView.getViewByPosition(pos);
        if (view == null)
          continue;
        if ((pos == firstPosition) && (pos != 0))
          view.setTextViewGradient(AIWatchSubStationPanel.this.highlightTransparentColor, AIWatchSubStationPanel.this.highlightTextColor);
        else if ((pos == lastPosition) && (pos < AIWatchSubStationPanel.this.mStationList.size() - 1))
          view.setTextViewGradient(AIWatchSubStationPanel.this.highlightTextColor, AIWatchSubStationPanel.this.highlightTransparentColor);
        else
          view.clearTextViewGradient();
      }
    }
  };
}

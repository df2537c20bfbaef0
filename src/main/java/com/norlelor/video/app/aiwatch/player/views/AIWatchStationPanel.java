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
import java.util.List;

/**
 * playingPosition and selectedPosition are list indices, with -1 meaning none. Both are reset to
 * -1 on hide.
 */
public class AIWatchStationPanel extends AbsAIWatchPanel
{
	private List<AIWatchStation> stationList;
	private AIWatchStationAdapter stationAdapter;
	private AIWatchStation playingStation;
	private Handler handler;
	private int normalTextColor;
	private int normalTransparentColor;
	private int highlightTextColor;
	private int highlightTransparentColor;
	private int playingPosition;
	private int selectedPosition;
	private boolean hasFocus;
	private String logTag = "Player/Ui/AIWatchStationPanel@" + Integer.toHexString(hashCode());
	
	public AIWatchStationPanel(final View parentView, final boolean isLargeLayout)
	{
		super(parentView, isLargeLayout);
		this.playingPosition = -1;
		this.selectedPosition = -1;
		this.stationList = new ArrayList<AIWatchStation>();
		this.hasFocus = false;
		// Bound to the main looper, so posted view updates run on the UI thread after the current
		// task.
		this.handler = new Handler(Looper.getMainLooper());
		initView();
	}
	
	@Override
	protected void initView()
	{
		listView = (AIWatchPlayerListContent)this.view.findViewById(R.id.a_aiwatch_station_content);
		listView.initView(largeLayout);
		if (this.largeLayout) {
			LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_182dp), ResourceUtil.getDimen(R.dimen.dimen_720dp));
			this.listView.setLayoutParams(lpParams);
			this.listView.setListParams(ResourceUtil.getDimen(R.dimen.dimen_182dp), ResourceUtil.getDimen(R.dimen.dimen_107dp), ResourceUtil.getDimen(R.dimen.dimen_10dp), ResourceUtil.getDimen(R.dimen.dimen_720dp));
			this.listView.setBackgroundColor(Color.parseColor("#CC000000"));
		} else {
			LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_133dp), ResourceUtil.getDimen(R.dimen.dimen_514dp));
			this.listView.setLayoutParams(lpParams);
			this.listView.setListParams(ResourceUtil.getDimen(R.dimen.dimen_133dp), ResourceUtil.getDimen(R.dimen.dimen_107dp), ResourceUtil.getDimen(R.dimen.dimen_10dp), ResourceUtil.getDimen(R.dimen.dimen_514dp));
			this.listView.setBackgroundColor(Color.parseColor("#08FFFFFF"));
		}
		// Mode 1 makes the adapter apply the serif typeface when one is available.
		this.stationAdapter = new AIWatchStationAdapter(this.context, this.largeLayout, 1);
		this.listView.setAIWatchListener(this.itemListener);
		this.listView.setOnScrollListener(this.scrollListener);
		this.normalTextColor = this.context.getResources().getColor(R.color.a_aiwatch_color_station_name_normal);
		this.normalTransparentColor = this.context.getResources().getColor(R.color.a_aiwatch_color_station_name_normal_transparent);
		this.highlightTextColor = this.context.getResources().getColor(R.color.a_aiwatch_color_station_name_high);
		this.highlightTransparentColor = this.context.getResources().getColor(R.color.a_aiwatch_color_station_name_high_transparent);
	}
	
	public void setStationList2(final List<AIWatchStation> stationArray, final long currentStationId)
	{
		LogUtils.i(this.logTag, new Object[] {
				"setStationList() currentStationId=",
				Long.valueOf(currentStationId),
				"; list=",
				Integer.valueOf(ListUtils.getCount(stationArray)) });
		// An empty or null list is ignored and the previously stored stations stay in place.
		if (ListUtils.isEmpty(stationArray)) {
			return;
		}
		for (AIWatchStation station : stationArray) {
			LogUtils.d(this.logTag, new Object[] {
					"setStationList() name=",
					station.getStationName(),
					"; station_id=",
					Long.valueOf(station.getStationId()) });
		}

		this.stationList.clear();
		this.stationList.addAll(stationArray);
		// Null when no station has currentStationId.
		this.playingStation = findStation(currentStationId);
	}
	
	public void updatePlayStation2(final IAIWatchVideo video)
	{
		LogUtils.i(this.logTag, new Object[] { "updatePlayStation() video=", video });
		if ((video == null) || (ListUtils.isEmpty(this.stationList))) {
			return;
		}

		// The id comes from the video's parent station's next station, not from the parent station
		// itself.
		long playingStationId = video.getParentStation().getNextStation().getStationId();
		// Repeated updates for the same station do nothing, so the current selection is not reset.
		if ((this.playingStation != null) && (playingStationId == this.playingStation.getStationId())) {
			return;
		}

		AIWatchStation station = findStation(playingStationId);
		if (station != null) {
			this.playingStation = station;
			// A playing change moves the selection onto the playing row as well.
			this.selectedPosition = (this.playingPosition = this.stationList.indexOf(this.playingStation));
			this.stationAdapter.setPlayingIndex(this.playingPosition);
			this.stationAdapter.setSelectIndex(this.selectedPosition);
			this.listView.setFocusPosition(this.playingPosition);
			this.stationAdapter.notifyDataSetChanged();
			// Row styling is posted so it runs after the current main-thread task instead of
			// inline with the rebind.
			this.handler.post(new Runnable()
			{
				@Override
				public void run() {
					AIWatchStationPanel.this.updateVisibleView2();
				}
			});
		}
	}
	
	/**
	 * With no stations this shows the loading state. Otherwise the indices must be set before the
	 * adapter is attached, so the first bind sees them.
	 */
	public void show2()
	{
		LogUtils.d(this.logTag, new Object[] { "show() mStationList = ", this.stationList });
		if (!ListUtils.isEmpty(this.stationList)) {
			showSelectedStation2();
			refreshStationList2();
			this.listView.setFocusPosition(this.selectedPosition);
			this.stationAdapter.notifyDataSetChanged();
			this.listView.showList(false);
			this.handler.post(new Runnable()
			{
				@Override
				public void run() {
					int firstPostion = AIWatchStationPanel.this.listView.getFirstPosition();
					int lastPostion = AIWatchStationPanel.this.listView.getLastPosition();
					// The first visible row fades in only when rows exist above it, meaning it is
					// not row 0. The last visible row fades out only when it is not the final
					// station. -1 means no visible row.
					if ((firstPostion != -1) && (firstPostion != 0)) {
						View view = AIWatchStationPanel.this.listView.getViewByPosition(firstPostion);
						if (view != null) {
							((AIWatchStationListViewItem)view).setTextViewGradient(AIWatchStationPanel.this.normalTransparentColor, AIWatchStationPanel.this.normalTextColor);
						}
					}
					if ((lastPostion != -1) && (lastPostion != AIWatchStationPanel.this.stationList.size() - 1)) {
						View lastView = AIWatchStationPanel.this.listView.getViewByPosition(lastPostion);
						if (lastView != null)
							((AIWatchStationListViewItem)lastView).setTextViewGradient(AIWatchStationPanel.this.normalTextColor, AIWatchStationPanel.this.normalTransparentColor);
					}
				}
			});
		} else {
			this.listView.showLoading();
		}
	}
	
	public void clearStations()
	{
		this.stationList.clear();
	}
	
	/**
	 * Clears the stations, so a later show2 without a new setStationList2 shows loading.
	 */
	protected void hide2()
	{
		LogUtils.i(this.logTag, "hide()");
		if ((this.listView != null) && (this.listView.isShown())) {
			this.listView.hide();
		}
		loseStationFocus2();
		this.stationList.clear();
		this.playingStation = null;
		this.playingPosition = -1;
		this.selectedPosition = -1;
	}
	
	private void showSelectedStation2()
	{
		LogUtils.i(this.logTag, new Object[] {
				"showSelectedStation() mPlayingStation=",
				this.playingStation });
		// Without a listener nothing is updated, and the positions keep their earlier values.
		if ((ListUtils.isEmpty(this.stationList)) || (this.listener == null))
			return;
		// With no playing station the first entry becomes playing. A playing station no longer in
		// the list gives index -1.
		if (this.playingStation == null) {
			this.playingStation = this.stationList.get(0);
			this.playingPosition = 0;
		} else {
			this.playingPosition = this.stationList.indexOf(this.playingStation);
		}
		this.listener.onItemSelected(this.playingStation, 1, true);

		LogUtils.d(this.logTag, new Object[] {
				"showSelectedStation() mSelectedPosition=",
				Integer.valueOf(this.selectedPosition) });
		// Opening the panel always selects the playing row.
		this.selectedPosition = this.playingPosition;
		this.stationAdapter.setSelectIndex(this.selectedPosition);
		this.stationAdapter.setPlayingIndex(this.playingPosition);
	}
	
	private void refreshStationList2()
	{
		LogUtils.d(this.logTag, "refreshStationList()");
		this.stationAdapter.setList(this.stationList);
		this.listView.setAdapter(this.stationAdapter);
	}
	
	public void updateSelectedPosition2(final boolean isReleaseFocus)
	{
		// Only when focus is released is the focused row kept as the selection. Otherwise the
		// selection is cleared to -1.
		if ((this.listView != null) && (isReleaseFocus))
			this.selectedPosition = this.listView.getFocusPosition();
		else {
			this.selectedPosition = -1;
		}
		LogUtils.i(this.logTag, new Object[] { "updateSelectedPosition() mSelectedPosition=", Integer.valueOf(this.selectedPosition) });
	}
	
	public void requestFocus2()
	{
		LogUtils.i(this.logTag, new Object[] { "requestFocus() mSelectedPosition=", Integer.valueOf(this.selectedPosition) });
		if (this.listView != null) {
			// With no selection, focus falls back to the playing station's index, which may be -1
			// if it has left the list.
			if (this.selectedPosition < 0) {
				if ((this.playingStation != null) && (!ListUtils.isEmpty(this.stationList))) {
					int index = this.stationList.indexOf(this.playingStation);
					LogUtils.d(this.logTag, new Object[] { "requestFocus() index=", Integer.valueOf(index) });
					this.listView.setFocusPosition(index);
				}
			} else {
				this.listView.setFocusPosition(this.selectedPosition);
			}
			this.listView.requestFocus();
			hasStationFocus2();
		}
	}
	
	public void loseStationFocus2()
	{
		LogUtils.d(this.logTag, new Object[] { "loseStationFocus() mSelectedPosition=", Integer.valueOf(this.selectedPosition) });
		this.hasFocus = false;
		if (this.listView != null) {
			this.listView.setNormalTxtColor(this.selectedPosition);
			this.stationAdapter.setHighLight(false);
		}
	}
	
	private void hasStationFocus2()
	{
		LogUtils.d(this.logTag, "hasStationFocus()");
		this.hasFocus = true;
		if (this.listView != null) {
			this.listView.setHighLightTxtColor();
			this.stationAdapter.setHighLight(true);
		}
	}
	
	private void updateVisibleView2()
	{
		LogUtils.d(this.logTag, new Object[] { "updateVisibleView() mSelectedPosition=", Integer.valueOf(this.selectedPosition) });
		if (this.listView != null) {
			int first = this.listView.getFirstPosition();
			int last = this.listView.getLastPosition();
			// A last position of 0 returns early, so a list showing only row 0 is not restyled
			// here.
			if (last == 0) {
				return;
			}
			for (int i = first; i < last + 1; i++) {
				AIWatchStationListViewItem item = (AIWatchStationListViewItem)this.listView.getViewByPosition(i);
				if (item != null) {
					item.clearTextViewGradient();
					if (this.selectedPosition == i) {
						if (this.selectedPosition == this.playingPosition) {
							item.setPlaying(true, true);
						}
						item.setSelectedBgColor();
						item.setSelectTxtColor();
					} else {
						// Only when the selected row is also the playing row are other rows'
						// playing marks turned off.
						if (this.selectedPosition == this.playingPosition) {
							item.setPlaying(false, false);
						}
						item.setNormalBgColor();
						item.setNormalTxtColor();
					}

					// Edge fades skip the selected row and the true list ends, so the first and
					// last stations never fade.
					if ((i == first) && (i != 0) && (this.selectedPosition != first)) {
						item.setTextViewGradient(this.normalTransparentColor, this.normalTextColor);
					}
					if ((i != last) || (i >= this.stationList.size() - 1) || (this.selectedPosition == last)) continue;
					item.setTextViewGradient(this.normalTextColor, this.normalTransparentColor);
				}
			}
		}
	}
	
	/**
	 * Returns the first station with a matching id, or null when the id is absent.
	 */
	private AIWatchStation findStation(long stationId)
	{
		LogUtils.d(this.logTag, new Object[] { ">findStation stationId=", Long.valueOf(stationId) });
		int index = findStationPosition(stationId);
		AIWatchStation station = null;
		if ((!ListUtils.isEmpty(this.stationList)) && (index != -1)) {
			station = this.stationList.get(index);
		}
		LogUtils.d(this.logTag, new Object[] { "<findStation station=", station });
		return station;
	}
	
	private int findStationPosition(long stationId)
	{
		LogUtils.d(this.logTag, new Object[] { ">findStationPosition stationId=", Long.valueOf(stationId) });
		int stationSize = 0;
		int position = -1;
		if (!ListUtils.isEmpty(this.stationList)) {
			stationSize = this.stationList.size();
			for (int i = 0; i < stationSize; i++) {
				AIWatchStation item = this.stationList.get(i);
				if (stationId != item.getStationId())
					continue;
				position = i;
				break;
			}
		}
		LogUtils.d(this.logTag, new Object[] { "<findStationPosition position=", Integer.valueOf(position) });
		return position;
	}

	private AIWatchItemListener itemListener = new AIWatchItemListener()
	{
		@Override
		public void onItemAction(RecyclerView.ViewHolder holder, boolean isFocused, Object object, int scence)
		{
			if (holder != null) {
				int position = holder.getLayoutPosition();
				AIWatchStationListViewItem itemView = (AIWatchStationListViewItem)holder.itemView;
				LogUtils.d(logTag, new Object[] {
						"onItemFocusChanged isSelected=",
						Boolean.valueOf(isFocused),
						", position=",
						Integer.valueOf(position),
						", mSelectedPosition=",
						Integer.valueOf(selectedPosition) });
				if (isFocused) {
					// Focus draws the focus background and clears the selection. Only the first
					// focus on the previously selected row is reported to the listener as true.
					// Later focus changes report false.
					itemView.setFocusBgColor();
					if (hasFocus)
						itemView.setHighLightTxtColor();
					else {
						itemView.setNormalTxtColor();
					}
					if (position == playingPosition)
					{
						itemView.setPlaying(true, false);
					}
					// Guards against layout positions of -1 or past the end of the list, which
					// would otherwise throw on get.
					boolean isValidLabel = (position >= 0) && (!ListUtils.isEmpty(stationList)) && (stationList.size() > position);

					LogUtils.d(logTag, new Object[] { "onItemFocusChanged isValidLabel\uff1a",Boolean.valueOf(isValidLabel) });
					if ((listener != null) && (isValidLabel))
					{
						listener.onItemAction(holder, (selectedPosition == position)&&isFocused, stationList.get(position), 1);
					}
					selectedPosition = -1;
					stationAdapter.setSelectIndex(-1);
				} else {
					// A row losing focus keeps the selected look only if it is still the recorded
					// selection.
					if ((selectedPosition > -1) && (selectedPosition == position)) {
						itemView.setSelectTxtColor();
						itemView.setSelectedBgColor();
						if (position == playingPosition)
							itemView.setPlaying(true, true);
					}
					else {
						if (hasFocus)
							itemView.setHighLightTxtColor();
						else {
							itemView.setNormalTxtColor();
						}
						itemView.setNormalBgColor();
						if (position == playingPosition) {
							itemView.setPlaying(true, false);
						}
					}
				}
				itemView.zoomText(isFocused);
			}
		}

		@Override
		public void onItemBind(RecyclerView.ViewHolder holder, Object object, int scence)
		{
			if (holder != null) {
				int position = holder.getLayoutPosition();
				LogUtils.d(logTag, new Object[] { "onItemClick position = ", Integer.valueOf(position) });
				boolean isValidPosition = (position >= 0) && (!ListUtils.isEmpty(stationList)) && (stationList.size() > position);
				if ((listener != null) && (isValidPosition)) {
					// The position is recorded before the listener runs, so the listener sees the
					// new selection.
					selectedPosition = position;
					listener.onItemBind(holder, stationList.get(position), 1);
				}
			}
		}

		@Override
		public void onItemSelected(Object object, int tid, boolean isSelected)
		{
		}
	};
	
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
	{
		@Override
		public void onScroll(ViewParent parent, int first, int last, int count) {
			super.onScroll(parent, first, last, count);
			// While scrolling, the edge fades use the highlight colours. show2 and
			// updateVisibleView2 use the normal colours. Inner rows have their fades cleared.
			for (int i = first; i < last + 1; i++) {
				AIWatchStationListViewItem item = (AIWatchStationListViewItem)AIWatchStationPanel.this.listView.getViewByPosition(i);
				if (item != null)
				{
					if ((i == first) && (i != 0)) {
						item.setTextViewGradient(AIWatchStationPanel.this.highlightTransparentColor, AIWatchStationPanel.this.highlightTextColor);
					}
					else if ((i == last) && (i < AIWatchStationPanel.this.stationList.size() - 1)) {
						item.setTextViewGradient(AIWatchStationPanel.this.highlightTextColor, AIWatchStationPanel.this.highlightTransparentColor);
					}
					else {
						item.clearTextViewGradient();
					}
				}
			}
		}
	};
}

package com.norlelor.video.app.aiwatch.player.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.utils.FontManager;

/**
 * Indices of -1 mean no selected row or no playing row.
 */
public class AIWatchStationAdapter extends AbsAIWatchStationAdapter<AIWatchStation>
{
	private int mSelectIndex = -1;
	private int mPlayingIndex = -1;
	private boolean mHighLight = false;

	private int mode; // 1 uses the serif typeface
	private String logTag = "Player/Ui/AIWatchStationAdapter@" + Integer.toHexString(hashCode());

	public AIWatchStationAdapter(final Context context, final boolean isLargeLayout, final int mode)
	{
		super(context, isLargeLayout);
		this.mode = mode;
	}
	
	@Override
	protected void bindItemView(StationViewHolder holder, final int position)
	{
		LogUtils.d(logTag, new Object[] {
				"updateData() position=",
				Integer.valueOf(position),
				"; mPlayingIndex = ",
				Integer.valueOf(this.mPlayingIndex),
				"; mSelectIndex=",
				Integer.valueOf(this.mSelectIndex),
				"; isHighLight=",
				Boolean.valueOf(this.mHighLight) });
		holder.itemView.setFocusable(true);

		// Positions outside the list skip all binding, so a stale row keeps its previous look.
		if ((this.items != null) && (this.items.size() > position)) {
			AIWatchStationListViewItem itemView = (AIWatchStationListViewItem)holder.view;
			String label = this.items.get(position).getStationName();
			// The playing row gets a shorter label. Over 4 chars it becomes 3 chars plus "...", so
			// "ABCDE" shows as "ABC...". Other rows over 5 chars become 4 chars plus "...".
			if (position == this.mPlayingIndex)
			{
				if ((!TextUtils.isEmpty(label)) && (label.length() > 4)) {
					label = label.substring(0, 3) + "...";
				}
			}
			else if ((!TextUtils.isEmpty(label)) && (label.length() > 5)) 
			{
				label = label.substring(0, 4) + "...";
			}

			itemView.setLabelInfo(label);
			if (mode == 1)
			{
				Typeface ftTypeface = FontManager.getInstance().getSerifTypeface();
				if (ftTypeface != null) {
					itemView.setTypeface(ftTypeface);
				}
			}
			if (position == this.mPlayingIndex) {
				setPlayingState(holder);
			} else {
				resetItem(holder);
			}
			// Selection overrides highlight. Highlight and normal text colours apply only to
			// unselected rows.
			if (position == this.mSelectIndex)
			{
				itemView.setSelectTxtColor();
				itemView.setSelectedBgColor();
			}
			else
			{
				if (this.mHighLight) {
					itemView.setHighLightTxtColor();
				} else {
					itemView.setNormalTxtColor();
				}
				itemView.setNormalBgColor();
			}
		}
	}

	@Override
	protected AIWatchBaseListViewItem createItemView() {
		return new AIWatchStationListViewItem(this.context, this.largeLayout);
	}

	private void setPlayingState(StationViewHolder holder)
	{
		// The second flag is true only when the playing row is also the selected row.
		if (this.mSelectIndex == this.mPlayingIndex)
			((AIWatchStationListViewItem)holder.view).setPlaying(true, true);
		else
			((AIWatchStationListViewItem)holder.view).setPlaying(true, false);
	}

	public void setSelectIndex(int selectIndex) {
		this.mSelectIndex = selectIndex;
	}

	public void setPlayingIndex(int playingIndex) {
		this.mPlayingIndex = playingIndex;
	}

	public void setHighLight(boolean highLight) {
		this.mHighLight = highLight;
	}
}

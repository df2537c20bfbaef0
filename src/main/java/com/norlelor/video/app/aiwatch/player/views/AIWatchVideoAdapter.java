package com.norlelor.video.app.aiwatch.player.views;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.share.player.module.aiwatch.AIWatchUtils;

import java.util.List;

/**
 * Adapter for the video station list; it tracks which row is playing and which has focus, and -1
 * means none.
 */
public class AIWatchVideoAdapter extends
        AbsAIWatchStationAdapter<IAIWatchVideo> {

    private String logTag;
    private int playingIndex = -1;
    private int focusIndex = -1;

    public AIWatchVideoAdapter(Context context,
            boolean isLargeImg) {
        super(context, isLargeImg);
        logTag = "Player/Ui/AIWatchVideoAdapter@" + Integer.toHexString(hashCode());
    }

    @Override
    protected void bindItemView(StationViewHolder holder,
            int position) {
        LogUtils.d(logTag, "updateData() position=", position, "; mPlayingIndex=", playingIndex,
                "; mFocusIndex=", focusIndex, "; mList.size = ", items.size());
        // The last three rows cannot take focus.
        if (position >= items.size() - 3) {
            holder.itemView.setFocusable(false);
        } else {
            holder.itemView.setFocusable(true);
        }

        String title = AIWatchUtils.getDisplayTitle(items.get(position));
        ((AIWatchVideoListViewItem) holder.view).setLabelInfo(title);

        if (position == focusIndex) {
            ((AIWatchVideoListViewItem) holder.view).setFocusBgColor();
        } else {
            ((AIWatchVideoListViewItem) holder.view).setNormalBgColor();
        }

        // The playing text color is used only while the playing row is not also the focused row.
        if (position == playingIndex && playingIndex != focusIndex) {
            ((AIWatchVideoListViewItem) holder.view).setPlayingTxtColor();
        } else {
            ((AIWatchVideoListViewItem) holder.view).setNormalTxtColor();
        }

        if (position == playingIndex) {
            updatePlayingState(holder);
        } else {
            resetItem(holder);
        }
    }

    private void updatePlayingState(StationViewHolder holder) {
        // The second flag tells the item whether the playing row also holds focus.
        if (focusIndex == playingIndex) {
            ((AIWatchVideoListViewItem) holder.view).setPlaying(true, true);
        } else {
            ((AIWatchVideoListViewItem) holder.view).setPlaying(true, false);
        }
    }

    /**
     * Inserts without a notify call, unlike addItem, which reports the insertion.
     */
    public void addAll(int position, List<IAIWatchVideo> programmeList) {
        LogUtils.d(logTag, "addAll() position = ", position, "; programmeList.size()="
                , programmeList.size(), "; mList.size()=", items.size());
        items.addAll(position, programmeList);
    }

    public void setPlayingIndex(int index) {
        LogUtils.d(logTag, "setPlayingIndex() mPlayingIndex=", index);
        playingIndex = index;
    }

    public void setFocusIndex(int index) {
        LogUtils.d(logTag, "setFocusIndex() index=", index);
        focusIndex = index;
    }

    public void addItem(int index, IAIWatchVideo video) {
        LogUtils.d(logTag, "addItem() index=", index, "; video =", video);
        items.add(index, video);
        notifyDataSetAdd(index);
    }

    public void deleteItems(int startIndex, int endIndex) {
        LogUtils.d(logTag, "deleteItems() startIndex=", startIndex, "; endIndex =", endIndex
                , "; mList.size() = ", items.size());
        // startIndex must lie inside the list, endIndex (exclusive) must not pass the list's size
        // and must not be before startIndex; otherwise nothing is removed.
        if (startIndex < 0 || startIndex > (items.size() - 1) || endIndex < startIndex || endIndex > items.size()) {
            return;
        }
        items.subList(startIndex,endIndex).clear(); //will clear items from startIndex to endIndex-1
    }

    @Override
    protected AIWatchBaseListViewItem createItemView() {
        return new AIWatchVideoListViewItem(context, largeLayout);
    }
}

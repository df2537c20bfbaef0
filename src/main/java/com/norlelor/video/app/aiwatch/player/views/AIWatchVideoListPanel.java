package com.norlelor.video.app.aiwatch.player.views;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchDataSource;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IStationRefreshData;
import com.norlelor.video.lib.share.sdk.player.listener.Callback2;
import com.norlelor.video.lib.share.sdk.player.listener.Dispatcher;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Side panel listing the videos of one station. After setVideoList, videoList always ends with
 * three loading placeholders, so the real videos occupy indexes 0..size-4. Appends go in front of
 * the placeholders. Example: 10 videos give a list of 13, and the placeholders are at indexes 10
 * to 12.
 */
public class AIWatchVideoListPanel extends AbsAIWatchPanel {
    private int playingPosition = -1;

    private int selectedPosition = -1;

    private List<IAIWatchVideo> videoList = new ArrayList<>();

    /**
     * Set to false at the start of show() and to true once a non-empty list is bound. The delayed
     * loading view checks it, so the spinner only appears if nothing was bound within 200 ms.
     */
    private boolean videoListLoaded = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    private StationRefreshListener refreshListener;
    private void unregisterRefreshListener() {
        LogUtils.d(logTag, "unRegisterStationRefreshListener()");
        dataSource.unregisterRefreshListener(refreshListener);
    }

    private AIWatchVideoAdapter adapter;

    private IAIWatchVideo playVideo;
    private IAIWatchVideo playingVideo;
    private IAIWatchVideo currentVideo;
    private AIWatchStation currentStation;
    private AIWatchVideoListener selectListener;
    private long lastFocusTime = 0;

    private int normalTextColor;
    private int normalTransparentColor;
    private int selectTextColor;
    private int selectTransparentColor;

    /**
     * The hash suffix keeps log lines from several panel instances apart.
     */
    private final String logTag = "Player/Ui/AIWatchVideoListPanel@" + Integer.toHexString(hashCode());

    private boolean gettingAppendData = false;
    private final AIWatchDataSource dataSource;
    private boolean shown = false;
    public AIWatchVideoListPanel(View parent, boolean largeLayout, AIWatchDataSource dataSource) {
        super(parent, largeLayout);
        this.dataSource = dataSource;
        initView();
        // The listener holds the panel only through a weak reference, but it stays registered with
        // the data source until release() is called.
        refreshListener = new StationRefreshListener(logTag, this);
        registerRefreshListener();
    }

    @Override
    protected void initView() {
        listView = (AIWatchPlayerListContent) view.findViewById(R.id.a_aiwatch_programmlist_content);
        listView.initView(largeLayout);
        // The large layout is 283 x 720 with a half-transparent dark background. The small layout
        // is 251 x 514, and its background is set in show().
        if (largeLayout) {
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_283dp),
                            ResourceUtil.getDimen(R.dimen.dimen_720dp));
            listView.setLayoutParams(lp);
            listView.setListParams(ResourceUtil.getDimen(R.dimen.dimen_283dp),
                    ResourceUtil.getDimen(R.dimen.dimen_107dp), ResourceUtil.getDimen(R.dimen.dimen_10dp),
                    ResourceUtil.getDimen(R.dimen.dimen_720dp));
            listView.setBackgroundColor(Color.parseColor("#80000000"));
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ResourceUtil.getDimen(R.dimen.dimen_251dp), ResourceUtil.getDimen(R.dimen.dimen_514dp));
            listView.setLayoutParams(lp);
            listView.setListParams(ResourceUtil.getDimen(R.dimen.dimen_251dp),
                    ResourceUtil.getDimen(R.dimen.dimen_107dp), ResourceUtil.getDimen(R.dimen.dimen_10dp),
                    ResourceUtil.getDimen(R.dimen.dimen_514dp));
        }
        adapter = new AIWatchVideoAdapter(context, largeLayout);
        listView.setAIWatchListener(itemListener);
        listView.setOnScrollListener(scrollListener);
        normalTextColor = ResourceUtil.getColor(R.color.a_aiwatch_color_program_name_normal);
        normalTransparentColor = ResourceUtil.getColor(R.color.a_aiwatch_color_program_name_normal_transparent);
        selectTextColor = ResourceUtil.getColor(R.color.local_common_select_text_color);
        selectTransparentColor = ResourceUtil.getColor(R.color.a_aiwatch_color_program_name_select_transparent);
    }

    public void setVideoList(List<IAIWatchVideo> videoList) {
        LogUtils.d(logTag, ">>setVideoList() videoList=", ListUtils.getCount(videoList));
        // An empty input shows the error view and leaves the previous list and its placeholders as
        // they were.
        if (ListUtils.isEmpty(videoList)) {
            listView.showError(context.getResources().getString(R.string.a_aiwatch_carousel_list_error));
        } else {
            this.videoList.clear();
            this.videoList.addAll(videoList);
            // Placeholders are appended on every set, so the size - 3 arithmetic elsewhere stays
            // valid.
            this.videoList.addAll(createLoadingVideos());
            LogUtils.d(logTag, "<<setVideoList() videoList.size=", videoList.size());
        }
    }

    public void setCurrentStation(AIWatchStation currentStation) {
        LogUtils.d(logTag, "setCurrentStation() station = ", currentStation);
        this.currentStation = currentStation;
    }

    /**
     * playVideo is stored even when it is null or cannot be found yet. show() and
     * getPlayingPosition() fall back to it later.
     */
    public void setPlayVideo(IAIWatchVideo playVideo) {
        LogUtils.d(logTag, "setPlayVideo() video=", playVideo);

        this.playVideo = playVideo;

        if (playVideo == null || this.playingVideo == playVideo) {
            LogUtils.d(logTag, "setPlayVideo mPlayAIWatchVideo == video");
            return;
        }

        AIWatchStation station = playVideo.getParentStation();

        // Same station as the video now playing, or no video playing yet: the highlight moves
        // within the current list. A different station replaces currentStation and reloads the
        // list.
        if (playingVideo == null || this.playingVideo.getParentStation() == station) {
            updatePlayVideo(playVideo);
        } else if (currentStation == null || currentStation == station) {
            updatePlayVideo(playVideo);
        } else {
            currentStation = station;

            List<IAIWatchVideo> videoList = station.getVideos();
            if(!ListUtils.isEmpty(videoList)){
                setVideoList(videoList);
                show(false);
            }else{
                // A station switch is not user-driven, so the refresh that delivers its list must
                // not take focus.
                clear();
                refreshListener.setPending(false);
                requestVideoList(station);
            }
        }
    }

    /**
     * Does nothing until both a target video and a loaded list exist. currentVideo follows the
     * playing video here.
     */
    private void syncPlayingVideo() {
        if (playVideo == null || ListUtils.isEmpty(videoList)) {
            return;
        }
        playingVideo = findPlayVideo(playVideo);
        currentVideo = playingVideo;
    }

    private void appendVideoList(List<IAIWatchVideo> list, int pos) {
        LogUtils.d(logTag, "appendVideoList() pos=", pos, "; list=", list);

        // Inserts into the model and the adapter at the same index so the two stay aligned.
        videoList.addAll(pos, list);
        adapter.addAll(pos, list);
        adapter.notifyDataSetChanged();
        // Posted to the main looper so the gradients are computed after the list has laid out the
        // new rows.
        handler.post(new Runnable() {

            @Override
            public void run() {
                updateTextGradient();
            }
        });
    }

    /**
     * Matches by reference, not by tvId. A child video is first mapped to its parent, because only
     * parents appear in the list. Returns null when nothing matches.
     */
    private IAIWatchVideo findPlayVideo(IAIWatchVideo playVideo) {
        LogUtils.d(logTag, ">findPlayVideo() video=", playVideo);
        IAIWatchVideo currentVideo = null;
        if (playVideo != null && !ListUtils.isEmpty(videoList)) {
            LogUtils.d(logTag, "findPlayVideo() video.getParentVideo()=", playVideo.getParentVideo());
            if (playVideo.getParentVideo() != null) {
                playVideo = playVideo.getParentVideo();
            }
            for (IAIWatchVideo video : videoList) {
                if (playVideo == video) {
                    currentVideo = video;
                    break;
                }
            }
        }
        LogUtils.d(logTag, "<findPlayVideo() currentVideo=", currentVideo);
        return currentVideo;
    }

    public void show(boolean shouldSetFocus) {
        LogUtils.d(logTag, "show() mVideoList=", ListUtils.getCount(videoList));
        // Reset before the check so that a loading runnable still pending from an earlier empty
        // show() sees the current state.
        videoListLoaded = false;
        if (!ListUtils.isEmpty(videoList)) {
            shown = true;
            syncPlayingVideo();

            videoListLoaded = true;
            refreshPlayList(videoList);

            listView.showList(false);
            if (largeLayout) {
                // The background is re-applied because the loading state below replaces it with a
                // faint white.
                listView.setBackgroundColor(Color.parseColor("#80000000"));
            } else {
                listView.setBackgroundColor(Color.parseColor("#00000000"));
            }
            updatePlayingPosition();
            // Scrolls to the playing row even when focus is not taken. In the small layout, focus
            // is never requested from here.
            if (playingPosition != -1) {
                listView.setFocusPosition(playingPosition);
            }
            if (shouldSetFocus) {
                if (largeLayout) {
                    setFocus();
                }
            }

            handler.post(new Runnable() {

                @Override
                public void run() {
                    updateTextGradient();
                }
            });


        } else {
            // The loading view is delayed by 200 ms so that a list arriving quickly does not flash
            // a spinner.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!videoListLoaded) {
                        listView.showLoading();
                        listView.setBackgroundColor(Color.parseColor("#0FFFFFFF"));
                    }
                }
            }, 200);

            if(currentStation != null){
                // Remembers whether the list should take focus once the refresh listener delivers
                // the APPEND for this station.
                refreshListener.setPending(shouldSetFocus);
                requestVideoList(currentStation);
            }
        }
    }

    private void refreshPlayList(List<IAIWatchVideo> playList) {
        LogUtils.d(logTag, "refreshPlayList() size=", playList.size());
        adapter.setList(playList);
        listView.setAdapter(adapter);
    }

    public void setFocus() {
        if (ListUtils.isEmpty(videoList)) {
            LogUtils.e(logTag, "mVideoList is empty");
        } else {
            LogUtils.d(logTag, "setFocus() mSelectedPosition=", selectedPosition);

            // Focus priority: the last selected row, then the playing row, then row 0.
            int index = 0;
            if (selectedPosition != -1) {
                index = selectedPosition;
                listView.setFocusPosition(index);
            } else {
                if (playingPosition != -1) {
                    index = playingPosition;
                }
                listView.setFocusPosition(index);
            }

            requestFocus();
        }
    }

    public void requestFocus() {
        LogUtils.d(logTag, "requestFocus()");
        if(listView != null){
            listView.requestFocus();
        }
    }

    private void updatePlayingPosition() {
        LogUtils.d(logTag, "setPosition() mPlayAIWatchVideo=", playingVideo);
        if (playingVideo == null) {
            LogUtils.e(logTag, "setPosition() mPlayAIWatchVideo is null");
            return;
        }

        // Becomes -1 when the playing video is not in the current list.
        playingPosition = videoList.indexOf(playingVideo);

        LogUtils.d(logTag, "setPosition mPlayingPosition=", playingPosition);

        adapter.setPlayingIndex(playingPosition);

    }

    private void updatePlayVideo(IAIWatchVideo video) {
        LogUtils.d(logTag, "updatePlayVideo() video=", video);

        IAIWatchVideo newPlayingVideo;
        if (video == null || TextUtils.isEmpty(video.getTvId()) || ListUtils.isEmpty(videoList)) {
            return;
        }

        // Ignores videos from another station. setPlayVideo handles station changes by reloading
        // the list.
        if (playingVideo != null && video.getParentStation() != playingVideo.getParentStation()) {
            LogUtils.e(logTag, "updatePlayVideo() mPlayAIWatchVideo.getParentStation() != video.getParentStation()");
            return;
        }

        if (playingVideo != null) {
            if (playingVideo == video) {
                LogUtils.e(logTag, "updatePlayVideo() mPlayAIWatchVideo is same as currentVideo");
                return;
            } else if (StringUtils.equals(playingVideo.getTvId(), video.getTvId())) {
                LogUtils.e(logTag, "updatePlayVideo() mPlayAIWatchVideo tvId is same as currentVideo tvId");
                return;
            }
        }

        newPlayingVideo = findPlayVideo(video);
        // Assigned before the null check. An unknown video clears playingVideo, and
        // updatePlayingPosition then leaves the old position in place.
        playingVideo = newPlayingVideo;
        if (newPlayingVideo == null) {
            LogUtils.e(logTag, "updatePlayVideo() mPlayAIWatchVideo is null");
            return;
        }

        updatePlayingPosition();

        adapter.notifyDataSetChanged();
        handler.post(new Runnable() {

            @Override
            public void run() {
                updateTextGradient();
            }
        });

        //加载下一步数据
        int appendPos = videoList.size() - (5 + 3);
        if (playingPosition >= appendPos) {
            LogUtils.e(logTag, "updatePlayVideo() load new data");
        }

        long duration = (System.currentTimeMillis() - lastFocusTime);
        LogUtils.d(logTag, "updatePlayVideo() duration=", duration);
        int moveDelay = 20000;
        // If the user moved focus in the list within the last 20 s, the list keeps the user's row
        // and does not jump to the new playing video.
        if (duration < moveDelay && hasFocus()) {
            LogUtils.e(logTag, "updatePlayVideo() can not move");
            return;
        }

        LogUtils.e(logTag, "updatePlayVideo() can move");

        // Never auto-moves onto the last real row or a placeholder. Example: with a size of 13,
        // positions from 9 up are skipped.
        if (playingPosition == -1 || playingPosition >= videoList.size() - 3 - 1) {
            return;
        }

        selectedPosition = playingPosition;
        if (hasFocus()) {
            // The focused row follows playback only while the list has focus. Listeners get the
            // same action code 3 as a manual focus.
            currentVideo = newPlayingVideo;
            adapter.setFocusIndex(selectedPosition);
            if (listener != null) {
                listener.onItemAction(null, true, videoList.get(selectedPosition), 3);
            }
        }
        listView.setFocusPosition(playingPosition);
    }

    private void insertVideo(IAIWatchVideo video) {
        LogUtils.d(logTag, "insertVideo() video=", video, "; mPlayAIWatchVideo=", playingVideo);

        if (video == null || playingVideo == null || video.getParentStation() != playingVideo.getParentStation()) {
            return;
        }

        // A single inserted video always goes directly after the playing one.
        int playingPos = videoList.indexOf(playingVideo);
        LogUtils.d(logTag, "insertVideo() playing position=", playingPos);
        if (playingPos == -1) {
            return;
        }

        videoList.add(playingPos + 1, video);

        LogUtils.d(logTag, "insertVideo() hasFocus=", hasFocus());
        if (currentVideo != null && hasFocus()) {
            // Recomputed after the insert because rows after playingPos shift down by one.
            int currentPos = videoList.indexOf(currentVideo);
            LogUtils.d(logTag, "insertVideo() currentPos=", currentPos);
            adapter.setFocusIndex(currentPos);
        }
        adapter.addItem(playingPos + 1, video);

        handler.post(new Runnable() {

            @Override
            public void run() {
                updateTextGradient();
            }
        });
    }

    /**
     * Resets model and adapter indexes together. Registration with the data source is kept, and
     * release() removes it.
     */
    public void clear() {
        LogUtils.d(logTag, "clear()");
        shown = false;
        playingPosition = -1;
        videoList.clear();
        selectedPosition = -1;
        adapter.setPlayingIndex(-1);
        clearSelectIndex();
    }

    public void clearSelectIndex() {
        LogUtils.d(logTag, "clearSelectIndex()");
        currentVideo = null;
        adapter.setFocusIndex(-1);
    }

    public void hide() {
        LogUtils.d(logTag, "hide()");
        if(listView != null) {
            listView.hide();
        }
        clear();
    }

    public void setSelectListener(AIWatchVideoListener listener) {
        selectListener = listener;
    }

    public View getFocusedView() {
        return listView.getFocusedChild();
    }

    public List<IAIWatchVideo> getVideoList(){
        return videoList;
    }

    // The videos of the rows the list shows now
    public List<IAIWatchVideo> getVisibleVideos() {
        List<IAIWatchVideo> visible = new ArrayList<>();
        if (listView != null && !ListUtils.isEmpty(videoList)) {
            int last = Math.min(listView.getLastPosition(), videoList.size() - 1);
            for (int i = Math.max(listView.getFirstPosition(), 0); i <= last; i++) {
                visible.add(videoList.get(i));
            }
        }
        return visible;
    }

    // True once the playing video is found in this station's list
    public boolean hasPlayVideo() {
        return playingVideo != null;
    }

    /**
     * Always three placeholders. getAppendStartIndex, deleteVideos, updatePlayVideo and
     * updateTextGradient all assume this count.
     */
    private List<IAIWatchVideo> createLoadingVideos() {
        List<IAIWatchVideo> videos = new ArrayList<>();
        int loadNum = 3;
        for (int i = 0; i < loadNum; i++) {
            videos.add(new AIWatchLoadingVideo(context.getString(R.string.a_aiwatch_program_loading)));
        }
        return videos;
    }

    public int getCurPosition() {
        LogUtils.d(logTag, "getCurPosition() curPosition=", listView.getFocusPosition());
        return listView.getFocusPosition();
    }

    public int getPlayingPosition() {
        LogUtils.i(logTag, "getPlayingPosition() mPlayingPosition=", playingPosition);
        // 播放位置未确定时，从所属电台的节目列表中查找
        int pos = playingPosition;
        if ((pos < 0) && playVideo != null && playVideo.getParentStation() != null) {
            List<IAIWatchVideo> list = playVideo.getParentStation().getVideos();
            if (!ListUtils.isEmpty(list)) {
                IAIWatchVideo video;
                for (int i = 0; i < list.size(); i++) {
                    video = list.get(i);
                    if (playVideo == video) {
                        LogUtils.i(logTag, "getPlayingPosition() position=", i);
                        pos = i;
                    }
                }
            }
        }
        return pos;
    }

    /**
     * The first visible row fades toward the top unless it is row 0. The last visible row fades
     * toward the bottom only while more real rows follow it. Example: with a size of 13, loadIndex
     * is 10 and only rows below 9 fade. The playing row uses the select colours.
     */
    private void updateTextGradient() {
        int firstPosition = listView.getFirstPosition();
        int lastPosition = listView.getLastPosition();
        int loadIndex = videoList.size() - 3;
        View view;
        AIWatchVideoListViewItem item;
        for (int i = firstPosition; i < (lastPosition + 1); i++) {
            view = listView.getViewByPosition(i);
            if (view != null) {
                item = (AIWatchVideoListViewItem) view;
                if (i == firstPosition && i != 0) {
                    if (i == playingPosition) {
                        item.setTextViewGradient(selectTransparentColor, selectTextColor);
                    } else {
                        item.setTextViewGradient(normalTransparentColor, normalTextColor);
                    }
                } else if (i == lastPosition && i < (loadIndex - 1)) {
                    if (i == playingPosition) {
                        item.setTextViewGradient(selectTextColor, selectTransparentColor);
                    } else {
                        item.setTextViewGradient(normalTextColor, normalTransparentColor);
                    }
                } else {
                    item.clearTextViewGradient();
                }
            }
        }
    }

    private void clearTextGradients(){
        int firstPosition = listView.getFirstPosition();
        int lastPosition = listView.getLastPosition();
        for (int i = firstPosition; i < (lastPosition + 1); i++) {
            View view = listView.getViewByPosition(i);
            if (view != null) {
                AIWatchVideoListViewItem item = (AIWatchVideoListViewItem) view;
                item.clearTextViewGradient();
            }
        }
    }

    private void requestVideoList(final AIWatchStation station){
        LogUtils.i(logTag, "requestVideoList() station=", station);

        dataSource.loadSubVideos(station, null, new Dispatcher() {
            @Override
            public void onEvent(Object e) {
                handleError((ISdkError) e);
            }

            @Override
            public void onResult(Object result) {
                handleVideoList((List<IAIWatchVideo>) result);
            }

            public void handleVideoList(List<IAIWatchVideo> list) {
                LogUtils.i(logTag, "requestVideoList() station=", station, "; list=", list);
                if(ListUtils.isEmpty(list)) {
                    LogUtils.e(logTag, "requestVideoList() list is empty");
                    return;
                }

                if(currentStation != null && currentStation != list.get(0).getParentStation()){
                    LogUtils.e(logTag, "requestVideoList() mCurrentStation != list.get(0).getParentStation()");
                    return;
                }
            }

            public void handleError(ISdkError e) {
                LogUtils.e(logTag, "requestVideoList() onError:", e);
            }
        });
    }

    private void loadAppendVideos(final AIWatchStation station){
        LogUtils.d(logTag, "getAppendVideoList() station = ", station);

        // Only one append request is in flight at a time. Both the result and the error callback
        // clear the flag.
        if(gettingAppendData){
            LogUtils.w(logTag, "getAppendVideoList() is gettingData");
        }else {
            gettingAppendData = true;

            dataSource.loadSubVideos(station, null, new Dispatcher() {
                @Override
                public void onEvent(Object e) {
                    handleError((ISdkError) e);
                }

                @Override
                public void onResult(Object result) {
                    handleVideoList((List<IAIWatchVideo>) result);
                }

                public void handleVideoList(List<IAIWatchVideo> list) {
                    gettingAppendData = false;
                    LogUtils.d(logTag, "getAppendVideoList() station=", station, "; list=", list);
                }

                public void handleError(ISdkError e) {
                    LogUtils.e(logTag, "getAppendVideoList() onError=", e);
                    gettingAppendData = false;
                }
            });
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStart() {
            super.onScrollStart();
            // The visible range changes while scrolling, so the gradients are removed and then
            // recomputed at the stop.
            clearTextGradients();
        }
        @Override
        public void onScrollStop() {
            super.onScrollStop();
            updateTextGradient();
        }
    };

    private AIWatchItemListener itemListener = new AIWatchItemListener() {

        @Override
        public void onItemAction(final RecyclerView.ViewHolder item, boolean isSelected, Object data, int position) {
            // Every focus change restarts the 20 s window in updatePlayVideo during which
            // auto-moves are suppressed.
            lastFocusTime = System.currentTimeMillis();
            if (item != null) {
                final int layoutPosition = item.getLayoutPosition();
                LogUtils.d(logTag, "onItemFocusChanged position = ", layoutPosition, "/", Boolean.valueOf(isSelected));
                final AIWatchVideoListViewItem itemView = (AIWatchVideoListViewItem) item.itemView;
                if (itemView != null) {
                    if (isSelected) {
                        itemView.setFocusBgColor();
                        itemView.setNormalTxtColor();
                        if (layoutPosition == playingPosition) {
                            itemView.setPlaying(true, true);
                        }
                        // The layout position can run past videoList after a delete, so it is
                        // bounds-checked before indexing.
                        boolean isValidLabel = layoutPosition >= 0 && !ListUtils.isEmpty(videoList)
                                && videoList.size() > layoutPosition;
                        if (isValidLabel) {
                            currentVideo = videoList.get(layoutPosition);
                        }
                        LogUtils.d(logTag, "onItemFocusChanged isValidLabel = ", isValidLabel, listener);

                        // Focus within the last 8 rows (5 real rows plus 3 placeholders) requests
                        // more videos for the current station.
                        int getAppendThreshold = videoList.size() - (5 + 3);
                        if (listener != null && isValidLabel) {
                            // 加载下一步数据
                            if(layoutPosition >= getAppendThreshold && currentStation != null){
                                loadAppendVideos(currentStation);
                            }
                            listener.onItemAction(item, isSelected, videoList.get(layoutPosition), 3);
                        }

                        selectedPosition = layoutPosition;
                        adapter.setFocusIndex(selectedPosition);
                    } else {
                        itemView.setNormalBgColor();
                        if (playingPosition > -1 && playingPosition == layoutPosition) {
                            itemView.setPlayingTxtColor();
                            itemView.setPlaying(true, false);
                        } else {
                            itemView.setNormalTxtColor();
                        }
                    }
                    itemView.zoomText(isSelected);
                    LogUtils.d(logTag, "onItemFocusChanged isSelected=", isSelected,
                            ", position=", layoutPosition,
                            ", mSelectedPosition=", layoutPosition);
                }
            }
        }
        @Override
        public void onItemSelected(Object data, int position, boolean selected) {
        }

        @Override
        public void onItemBind(RecyclerView.ViewHolder item, Object data, int position) {
            if (item != null) {
                int layoutPosition = item.getLayoutPosition();
                LogUtils.d(logTag, "onItemClick position = ", layoutPosition);

                if (ListUtils.isEmpty(videoList) || layoutPosition < 0 || layoutPosition >= videoList.size()) {
                    return;
                }
                IAIWatchVideo video = videoList.get(layoutPosition);
                // Rows with no tvId are not playable and are ignored.
                if (video == null || StringUtils.isEmpty(video.getTvId())) {
                    LogUtils.e(logTag, "onItemClick video = ", video);
                    return;
                }
                adapter.setPlayingIndex(layoutPosition);
                LogUtils.d(logTag, "onItemClick video = ", video, " ;mPlayAIWatchVideo = ", playingVideo);
                if (listener != null) {
                    listener.onItemBind(item, video, 3);
                }
                if (selectListener != null) {
                    if (playingVideo != null && video != null && playingVideo == video) {
                        LogUtils.d(logTag, "onItemClick same video");
                        selectListener.onVideoChanged(video, true);
                    } else {
                        selectListener.onVideoChanged(video, false);
                    }
                }
            }
        }
    };

    private static class StationRefreshListener implements Callback2<IStationRefreshData> {
        private boolean pending = false;
        private WeakReference<AIWatchVideoListPanel> panelRef;
        private String logTag;
        public StationRefreshListener(String tag, AIWatchVideoListPanel videoListPanel){
            this.panelRef = new WeakReference<>(videoListPanel);
            logTag = tag;
        }

        public void setPending(boolean shouldSetFocus) {
            this.pending = shouldSetFocus;
        }

        @Override
        public void notifyItem(IStationRefreshData refreshData) {
            LogUtils.d(logTag, "onDataUpdate() data=", refreshData);
            if (refreshData == null) {
                return;
            }

            AIWatchVideoListPanel videoListPanel = panelRef.get();
            if(videoListPanel != null){
                // Updates that arrive while the panel is hidden are dropped. The next show()
                // requests the list again.
                if(!videoListPanel.isShown()){
                    LogUtils.w(logTag, "onDataUpdate() videoListPanel is hide");
                    return;
                }

                IStationRefreshData.RefreshType type = refreshData.getRefreshType();
                LogUtils.d(logTag, "onDataUpdate() type=", type, "; index=", Integer.valueOf(refreshData.getPosition()));

                AIWatchStation station = refreshData.getStation();
                LogUtils.d(logTag, "onDataUpdate() station=", station);
                // Updates for a station other than the displayed one are dropped. If no station is
                // set yet, any station is accepted.
                if (videoListPanel.currentStation != null && station != videoListPanel.currentStation) {
                    LogUtils.e(logTag, "onDataUpdate() mCurrentStation != station");
                    return;
                }

                List<IAIWatchVideo> list = refreshData.getVideos();
                if (ListUtils.isEmpty(list)) {
                    LogUtils.e(logTag, "onDataUpdate() list is empty");
                    return;
                }

                for (IAIWatchVideo video : list) {
                    LogUtils.d(logTag, "onDataUpdate() video=", video);
                }
                LogUtils.d(logTag, "onDataUpdate() mVideoList=", videoListPanel.videoList);
                switch (type) {
                    case APPEND:
                        handleDataUpdate(videoListPanel, false, refreshData, list, pending);
                        break;
                    case INSERT:
                        // An INSERT adds only the first video of the update.
                        videoListPanel.insertVideo(list.get(0));
                        break;
                    case DELETE:
                        videoListPanel.deleteVideos(refreshData.getPosition());
                        break;
                    default:
                        break;
                }
            }else{
                LogUtils.e(logTag, "onDataUpdate() videoListPanel is null");
            }
        }
    }

    /**
     * Removes the real rows from index up to the placeholders and keeps the placeholders. Example:
     * with a size of 13, maxIndex is 10. Index 4 removes rows 4 to 9, and index 9 or above is
     * rejected.
     */
    private void deleteVideos(int index) {
        LogUtils.d(logTag, "deleteList() startIndex=", index);

        if (ListUtils.isEmpty(videoList)) {
            return;
        }
        int maxIndex = getAppendStartIndex();
        if (index < 0 || index >= maxIndex - 1) {
            return;
        }
        videoList.subList(index, maxIndex).clear();
        adapter.deleteItems(index, maxIndex);
        adapter.notifyDataSetChanged();

        for (IAIWatchVideo video : videoList) {
            LogUtils.d(logTag, "deleteList() video=", video);
        }

        handler.post(new Runnable() {

            @Override
            public void run() {
                updateTextGradient();
            }
        });
    }

    private static void handleDataUpdate(final AIWatchVideoListPanel videoListPanel, boolean over, final IStationRefreshData refreshData, final List<IAIWatchVideo> list, boolean shouldSetFocus){
        // The first data for an empty, unshown panel builds and shows the list. Later data is
        // appended before the placeholders.
        if (ListUtils.isEmpty(videoListPanel.videoList) && !videoListPanel.shown) {
            if(over) {
                IAIWatchVideo playVideo = null;
                int index = refreshData.getPosition();
                // An out-of-range position leaves the play video unchanged.
                if (index > -1 && index < list.size()) {
                    playVideo = list.get(index);
                }

                if (playVideo != null) {
                    videoListPanel.setPlayVideo(playVideo);
                }
            }
            videoListPanel.setVideoList(list);
            videoListPanel.show(shouldSetFocus);
        } else {
            int index = videoListPanel.getAppendStartIndex();
            // -1 means the list is empty, so the append goes at index 0.
            videoListPanel.appendVideoList(list, index < 0 ? 0 : index);
        }
    }

    private int getAppendStartIndex() {
        if (ListUtils.isEmpty(videoList)) {
            LogUtils.e(logTag, "onDataUpdate() list is empty");
            return -1;
        }
        // Index of the first placeholder. It is valid only after setVideoList, which added the
        // three placeholders.
        return videoList.size() - 3;
    }

    private void registerRefreshListener(){
        LogUtils.d(logTag, "registerStationRefreshListener()");
        dataSource.registerRefreshListener(refreshListener);
    }

    /**
     * Must be called when the panel is discarded, or the data source keeps the listener
     * registered.
     */
    public void release() {
        LogUtils.d(logTag, "release()");
        unregisterRefreshListener();
    }
}

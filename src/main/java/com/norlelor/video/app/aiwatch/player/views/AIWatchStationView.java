package com.norlelor.video.app.aiwatch.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2AttrsData;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.app.aiwatch.player.utils.AIWatchPingbackUtils;
import com.norlelor.video.app.aiwatch.player.utils.ShakeAnimationHelper;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchDataSource;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.listener.Dispatcher;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.module.aiwatch.ABTestMode;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

public class AIWatchStationView extends RelativeLayout
{
	/**
	 * The instance hash in the tag tells the log lines of several views apart.
	 */
	private String tag = ("Player/Ui/AIWatchStationView@" + Integer.toHexString(hashCode()));

	private Context context;

	private List<AIWatchStation> stationDataList;
	private AIWatchStationPanel subStationList;
	private AIWatchSubStationPanel stationList;
	private AIWatchVideoListPanel videoList;

	private IAIWatchVideo currentVideo;
	private ABTestMode abTestMode;

	private boolean fullScreen;

	// 1 = station list focused, 0 = video list focused
	private int focusLocation = 0;

	private final AIWatchDataSource dataSource;

	private ItvWatchAsYouLikeV2AttrsData attrs;

	public AIWatchStationView(Context context, boolean isFullScreen, AIWatchDataSource dataSource)
	{
		super(context);
		// Starts empty so that setCurrentVideo called before the first load skips the panel
		// updates instead of failing on null.
		this.stationDataList = new ArrayList();
		this.context = context;
		this.fullScreen = isFullScreen;
		this.dataSource = dataSource;
		LogUtils.d(this.tag, new Object[] { "init AIWatchStationView> isFullScreen = ", Boolean.valueOf(isFullScreen) });
		initViews();
	}

	public void setABTestMode(ABTestMode abTestMode) {
		this.abTestMode = abTestMode;
	}

	private void initViews()
	{
		View v = LayoutInflater.from(this.context).inflate(R.layout.a_aiwatch_aiwatch_channelcontent, this);

		this.subStationList = new AIWatchStationPanel(v, this.fullScreen);
		this.subStationList.setListener(itemEventListener);

		this.stationList = new AIWatchSubStationPanel(v, this.fullScreen);
		this.stationList.setListener(itemEventListener);

		this.videoList = new AIWatchVideoListPanel(v, this.fullScreen, this.dataSource);
		this.videoList.setListener(itemEventListener);
	}

	public void setCurrentVideo(IAIWatchVideo video)
	{
		LogUtils.d(this.tag, new Object[] { "setCurrentVideo() video = ", video });
		// This is a reference comparison, so passing the same object again does nothing. A null
		// video clears currentVideo without touching the panels.
		if (this.currentVideo == video) {
			LogUtils.w(this.tag, "setCurrentVideo() the mAIWatchVideo is equal video");
			return;
		}
		this.currentVideo = video;
		if (this.currentVideo != null) {
			// Before the station list has loaded, only currentVideo is stored. showStationPanel2
			// later uses it to pick the starting stations.
			if ((this.stationDataList != null) && (!this.stationDataList.isEmpty())) {
				this.videoList.setPlayVideo(video);
				this.subStationList.updatePlayStation2(video);
				AIWatchStation playStation = this.stationList.getPlayingStation();
				// Rebuilds the child station list only when the new video's top station differs,
				// by reference, from that of the playing station. A null playing station skips the
				// rebuild. This line assumes the video's parent station and that station's next
				// station are non-null.
				if ((playStation != null) && (playStation.getNextStation() != video.getParentStation().getNextStation())) {
					List<AIWatchStation> list = video.getParentStation().getNextStation().getChildStations();
					this.stationList.setSubStations(list, video.getParentStation());
					this.stationList.show(false);
				}
				this.stationList.updatePlayStation(video);
			} else {
				LogUtils.e(this.tag, "setCurrentVideo() stationList is empty");
			}
		}
	}

	public void setOnVideoChangeListener(AIWatchVideoListener listener) {
		this.videoList.setSelectListener(listener);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogUtils.d(this.tag, new Object[] { "dispatchKeyEvent(", event, ")" });
		// Requiring a repeat count of 0 makes a held key act once,
		// while its repeats are still consumed by the returns below.
		boolean down = (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0);
		// Runs before the switch so focusLocation records the list that had focus before this key
		// moves it. In full screen it is never updated.
		updateFocusLocation();
		switch (event.getKeyCode()) {
		// There is no down check here, so these side effects run on both the down and the up event
		// of back, and back then goes on to super.
		case KeyEvent.KEYCODE_BACK:
			if (this.stationList.hasFocus()) {
				if (!this.fullScreen) {
					// updateSelectedPosition3(true) followed by loseStationFocus3 is the same pair
					// used wherever focus leaves stationList.
					this.stationList.updateSelectedPosition(true);
					this.stationList.loseStationFocus();

				}
			}
			if (this.videoList.hasFocus()) {
				if (!this.fullScreen) {
					clearProgramSelectIndex();
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (this.videoList.hasFocus()) {
				if ((down) &&
				(!ListUtils.isEmpty(this.stationList.getStationList()))) {
					this.stationList.requestStationFocus();
					clearProgramSelectIndex();
				}

				return true;
			}if (this.stationList.hasFocus()) {
				if ((down) && (!this.fullScreen)) {
					if (this.stationList.getFocusedView() != null) {
						// 17 matches the value of View.FOCUS_LEFT, and 66 below matches
						// View.FOCUS_RIGHT.
						ShakeAnimationHelper.shakeView(this.context, this.stationList.getFocusedView(), 17);
					}

					return true;
				}if ((down) && (this.fullScreen)) {
					this.stationList.updateSelectedPosition(true);
					this.stationList.loseStationFocus();
					this.subStationList.requestFocus2();
					return true;
				}	
			}if ((this.subStationList.hasFocus()) && 
			(down) && (this.fullScreen)) {
				PlayerViewController.getInstance().hide(11);
				return true;
			}

			// Left is always consumed here, so super never sees a left key and default focus
			// search never moves focus out of this view to the left.
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if ((this.subStationList.hasFocus()) && 
			(down)) {
				if (!ListUtils.isEmpty(this.stationList.getStationList())) {
					this.subStationList.updateSelectedPosition2(true);
					this.subStationList.loseStationFocus2();
					this.stationList.requestStationFocus();
				}

				return true;
			}if ((this.stationList.hasFocus()) && 
			(down)) {
				if (!ListUtils.isEmpty(this.videoList.getVideoList())) {
					this.stationList.updateSelectedPosition(true);

					this.stationList.loseStationFocus();
					this.videoList.requestFocus();
				}

				return true;
			}if ((this.videoList.hasPlayVideo()) && (this.fullScreen) && (down)) {
				if (this.videoList.getFocusedView() != null) {
					ShakeAnimationHelper.shakeView(this.context, this.videoList.getFocusedView(), 66);
				}
				return true;
			}

			if ((this.videoList.hasFocus()) && 
			(down)) {
				clearProgramSelectIndex();
				// Returning false without calling super leaves this right press unhandled by the
				// view, so it goes back to the caller.
				return false;
			}

			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (this.stationList.hasFocus()) {
				if (down) {
					// At the top row in windowed mode, the station highlight is dropped before
					// super moves focus up and out of the list.
					if (this.stationList.getCurPosition() == 0) {
						if (!this.fullScreen) {
							this.stationList.updateSelectedPosition(true);
							this.stationList.loseStationFocus();
						}

					}

				}

			}if (this.videoList.hasFocus()) {
				if (down) {
					if (this.videoList.getCurPosition() == 0) {
						if (!this.fullScreen) {
							clearProgramSelectIndex();
						}

					}

				}

			}

			break;
		}

		return super.dispatchKeyEvent(event);
	}

	public void show()
	{
		LogUtils.d(this.tag, "show()");
		setVisibility(VISIBLE);
		if (this.fullScreen) {
			// Full screen starts from the AIWatchStationPanel, while windowed mode starts only
			// from stationList.
			this.subStationList.clearStations();
			this.subStationList.show2();
		} else {
			this.stationList.clearStations();
			this.stationList.show(true);
		}
		// Station data is fetched again on every show, after the visible panel has been cleared.
		getStationList();
	}

	public void hide() {
		LogUtils.d(this.tag, "hide()");
		this.subStationList.hide2();
		this.stationList.hide();
		this.videoList.hide();
		setVisibility(GONE);
	}

	public void release() {
		LogUtils.d(this.tag, "release()");
		// All panels are hidden before release5 runs on the video list.
		hide();
		this.videoList.release();
	}

	public void setListViewNextFocusUpId(int id)
	{
		// All three panels get the same up target.
		this.subStationList.setNextFocusUpId(id);
		this.stationList.setNextFocusUpId(id);
		this.videoList.setNextFocusUpId(id);
	}

	public void setProgramFocus() {
		LogUtils.d(this.tag, new Object[] { "setProgramFocus() mFocusLocation = ", Integer.valueOf(this.focusLocation) });
		List videoList = this.videoList.getVideoList();
		// focusLocation defaults to 0, so before any key is handled, focus goes to the video list
		// whenever it has items. The first video's parent station is then highlighted in
		// stationList.
		if ((this.focusLocation == 0) && (!ListUtils.isEmpty(videoList))) {
			this.videoList.setFocus();
			AIWatchStation station = ((IAIWatchVideo) videoList.get(0)).getParentStation();
			this.stationList.updateSelectedView(station);
		} else {
			this.stationList.requestStationFocus();
		}
	}

	public void clearProgramSelectIndex() {
		this.videoList.clearSelectIndex();
	}

	public int getPlayStationPosition() {
		return this.stationList.getPlayingPosition();
	}

	public ItvWatchAsYouLikeV2AttrsData getAttrs() {
		return this.attrs;
	}

	public int getPlayVideoPosition() {
		return this.videoList.getPlayingPosition();
	}

	private void updateFocusLocation() {
		if (!this.fullScreen) {
			if (this.stationList.hasFocus())
				this.focusLocation = 1;
			else if (this.videoList.hasFocus()) {
				this.focusLocation = 0;
			}
			LogUtils.d(this.tag, new Object[] { "setFocusLocation() mFocusLocation = ", Integer.valueOf(this.focusLocation) });
		}
	}

	private void getStationList()
	{
		  LogUtils.d(this.tag, "getStationList()");

		// An error is only logged, which leaves the panel cleared. A null result is ignored. An
		// empty list is still stored, along with attrs, so setCurrentVideo keeps skipping panel
		// updates.
		this.dataSource.loadStationList(new Dispatcher<Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData>, ISdkError>()
				{

			@Override
			public void onEvent(ISdkError event)
			{
				LogUtils.e(AIWatchStationView.this.tag, new Object[] { "getStationList() onError=", event });
			}

			@Override
			public void onResult(Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData> data) {
				LogUtils.d(AIWatchStationView.this.tag, new Object[] { "getStationList() set() data=", data });
				if (data != null) {
					AIWatchStationView.this.stationDataList = ((List)data.first);
					AIWatchStationView.this.attrs = ((ItvWatchAsYouLikeV2AttrsData)data.second);
					if (ListUtils.isEmpty(AIWatchStationView.this.stationDataList)) {
						LogUtils.e(AIWatchStationView.this.tag, "getStationList() mStationList is empty");
						return;
					}
					AIWatchStationView.this.showStationPanel2();
				}
			}
				});
	}

	private void showStationPanel2()
	{
		AIWatchStation currentSubStation = null;
		if (this.currentVideo != null) {
			currentSubStation = this.currentVideo.getParentStation();
		}
		LogUtils.d(this.tag, new Object[] { "showStationPanel() currentSubStation=", currentSubStation });
		// stationDataList is non-empty here because onResult returns on an empty list, so index 0
		// exists.
		if (this.fullScreen) {
			if (currentSubStation != null) {
				// Full screen selects the current video's top station in the top-level list, or
				// the first station when no video is set.
				this.subStationList.setStationList2(this.stationDataList, currentSubStation.getNextStation().getStationId());
			} else {
				this.subStationList.setStationList2(this.stationDataList, this.stationDataList.get(0).getStationId());
			}

			this.subStationList.show2();
		} else {
			List<AIWatchStation> list = null;
			if (currentSubStation != null) {
				list = currentSubStation.getNextStation().getChildStations();
			} else {
				list = this.stationDataList.get(0).getChildStations();
				if (!ListUtils.isEmpty(list)) {
					currentSubStation = list.get(0);
				}
			}

			this.stationList.setSubStations(list, currentSubStation);
			this.stationList.show(true);
		}
	}

	AIWatchItemListener itemEventListener = new AIWatchItemListener()
	{
		private Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void onItemBind(RecyclerView.ViewHolder holder, Object data, int tag)
		{
			LogUtils.d(AIWatchStationView.this.tag, new Object[] { "onItemClick() tag=", Integer.valueOf(tag) });
        	AIWatchPingbackUtils.TabPingbackBuilder builder = new AIWatchPingbackUtils.TabPingbackBuilder();
        	// Tag 1 items are stations whose children fill stationList. Focus moves right only
        	// when there are children; otherwise the selection is updated and focus stays.
        	if (tag == 1) {
        		AIWatchStation station = (AIWatchStation)data;
        		if (!ListUtils.isEmpty(station.getChildStations())) {
        			AIWatchStationView.this.subStationList.updateSelectedPosition2(true);
        			AIWatchStationView.this.subStationList.loseStationFocus2();
        			AIWatchStationView.this.stationList.requestStationFocus();
        		} else {
        			AIWatchStationView.this.subStationList.updateSelectedPosition2(false);
        		}
        		// Pingback positions are 1-based, so layout position 0 is reported as "1".
        		builder.setTabId(station.getStationName())
        		.setTabType(String.valueOf(holder.getLayoutPosition() + 1))
        		.setTabSource("")
        		.setTabPageName("")
        		.setPlayTitle(AIWatchStationView.this.dataSource.getStationKey())
        		.setReferrer(String.valueOf(station.getUpdateTime()))
        		.setSortOrder(String.valueOf(station.getStationId()))
        		.setChannelName("")
        		.setPageType("")
        		.setSourceUrl("");
        		if (AIWatchStationView.this.attrs != null) {
        			builder.setAlbumId(AIWatchStationView.this.attrs.getArea());
        			builder.setTvId(AIWatchStationView.this.attrs.getEventId());
        			builder.setAlbumName(AIWatchStationView.this.attrs.getBucket());
        		}
        		LogUtils.i(AIWatchStationView.this.tag, new Object[] { "onItemClick,LISTTAG_SUB_STATION -> parentStation.getRank1() =", Long.valueOf(station.getUpdateTime()), " parentStation.getStationId() = ", Long.valueOf(station.getStationId())});
        		AIWatchPingbackUtils.reportTabChannel(builder, abTestMode, fullScreen, true);

        	} else if (tag == 2) {
        		// Focus goes to the video list only when it already holds videos.
        		if (!ListUtils.isEmpty(AIWatchStationView.this.videoList.getVideoList())) {
        			AIWatchStationView.this.stationList.updateSelectedPosition(true);
        			AIWatchStationView.this.stationList.loseStationFocus();
        			AIWatchStationView.this.videoList.requestFocus();
        		} else {
        			AIWatchStationView.this.stationList.updateSelectedPosition(false);
        		}

        		AIWatchStation station = (AIWatchStation)data;
        		AIWatchStation parentStation = station.getNextStation();
        		builder.setTabId(station.getStationName())
        		.setTabType(String.valueOf(holder.getLayoutPosition() + 1))
        		.setTabSource("")
        		.setTabPageName("")
        		.setPlayTitle(AIWatchStationView.this.dataSource.getStationKey())
        		.setReferrer(String.valueOf(parentStation.getUpdateTime()))
        		.setSortOrder(String.valueOf(parentStation.getStationId()))
        		.setChannelName(String.valueOf(station.getUpdateTime()))
        		.setPageType(String.valueOf(station.getStationId()))
        		.setSourceUrl("");
        		if (AIWatchStationView.this.attrs != null) {
        			builder.setAlbumId(AIWatchStationView.this.attrs.getArea());
        			builder.setTvId(AIWatchStationView.this.attrs.getEventId());
        			builder.setAlbumName(AIWatchStationView.this.attrs.getBucket());
        		}
        		LogUtils.i(AIWatchStationView.this.tag, new Object[] { "onItemClick,LISTTAG_SUB_STATION -> parentStation.getRank1() =", Long.valueOf(parentStation.getUpdateTime()), " parentStation.getStationId() = ", Long.valueOf(parentStation.getStationId())});
        		AIWatchPingbackUtils.reportTabChannel(builder, abTestMode, fullScreen, true);
        	} else if (tag == 3) {
        		IAIWatchVideo video = (IAIWatchVideo)data;
        		AIWatchStation parentStation = video.getParentStation();
        		AIWatchStation station = parentStation.getNextStation();
        		builder.setTabId(parentStation.getStationName())
        		.setTabType(String.valueOf(holder.getLayoutPosition() + 1))
        		.setTabSource(String.valueOf(video.getChannelId()))
        		.setTabPageName(video.getTvId())
        		.setPlayTitle(AIWatchStationView.this.dataSource.getStationKey())
        		.setReferrer(String.valueOf(station.getUpdateTime()))
        		.setSortOrder(String.valueOf(station.getStationId()))
        		.setChannelName(String.valueOf(parentStation.getUpdateTime()))
        		.setPageType(String.valueOf(parentStation.getStationId()))
        		.setSourceUrl(String.valueOf(holder.getLayoutPosition() + 1));

        		if (AIWatchStationView.this.attrs != null) {
        			builder.setAlbumId(AIWatchStationView.this.attrs.getArea());
        			builder.setTvId(AIWatchStationView.this.attrs.getEventId());
        			builder.setAlbumName(AIWatchStationView.this.attrs.getBucket());
        		}
        		LogUtils.i(AIWatchStationView.this.tag, new Object[] {"onItemClick,LISTTAG_VIDEO -> parentStation.getRank1() =", Long.valueOf(station.getUpdateTime()), " parentStation.getStationId() = ", Long.valueOf(station.getStationId())});
        		AIWatchPingbackUtils.reportTabChannel(builder, abTestMode, fullScreen, true);
        	}
		}

		@Override
		public void onItemSelected(Object data, int tag, boolean shown) {
			LogUtils.d(AIWatchStationView.this.tag, new Object[] { "onListShow() tag=", Integer.valueOf(tag), "; data=", data, "; isShown():", Boolean.valueOf(AIWatchStationView.this.isShown()) });
			// Selection changes while the view is hidden, or with null data, rebuild nothing.
			if ((null != data) && (AIWatchStationView.this.isShown()))
			{
				if (tag == 1) {
					AIWatchStation currentSubStation = null;
					if (AIWatchStationView.this.currentVideo != null) {
						currentSubStation = AIWatchStationView.this.currentVideo.getParentStation();
					}
					AIWatchStation nextStation = (AIWatchStation)data;
					AIWatchStationView.this.stationList.clearStations();
					if (currentSubStation != null) {
						// The current video's station is passed as the highlighted one even if it
						// is not among the new children.
						AIWatchStationView.this.stationList.setSubStations(nextStation.getChildStations(), currentSubStation);
					} else if (!ListUtils.isEmpty(nextStation.getChildStations())) {
						AIWatchStationView.this.stationList.setSubStations(nextStation.getChildStations(), nextStation.getChildStations().get(0));
					}
					AIWatchStationView.this.stationList.show(true);
				} else if (tag == 2) {
					AIWatchStation station = (AIWatchStation)data;
					// Cleared first so that a station without videos shows an empty list rather
					// than the previous station's videos.
					AIWatchStationView.this.videoList.clear();
					AIWatchStationView.this.videoList.setCurrentStation(station);
					List<IAIWatchVideo> videoList = station.getVideos();
					if (!ListUtils.isEmpty(videoList)) {
						AIWatchStationView.this.videoList.setVideoList(videoList);
					}
					AIWatchStationView.this.videoList.setPlayVideo(AIWatchStationView.this.currentVideo);
					AIWatchStationView.this.videoList.show(shown);
				}
			}
		}

		@Override
		public void onItemAction(RecyclerView.ViewHolder holder, boolean hasFocus, Object data, int tag) {
			LogUtils.d(AIWatchStationView.this.tag, new Object[] { "onItemFocusChanged() tag=", Integer.valueOf(tag), "; data=", data });
			if (data != null) {
				LogUtils.d(AIWatchStationView.this.tag, new Object[] { "onItemFocusChanged() mAIWatchVideo=", AIWatchStationView.this.currentVideo });
				AIWatchPingbackUtils.DetailPingbackBuilder builder = new AIWatchPingbackUtils.DetailPingbackBuilder();
				// Every focus event, including focus loss, first cancels the pending report, so
				// only a focus that stays put for 600 ms is reported.
				this.handler.removeMessages(1);
				if (tag == 1) {
					AIWatchStation station = (AIWatchStation)data;
					// Only a focus loss refreshes the child list, shown with show3(false). A focus
					// gain only reports.
					if (!hasFocus) {
						AIWatchStation currentSubStation = null;
						if (AIWatchStationView.this.currentVideo != null) {
							currentSubStation = AIWatchStationView.this.currentVideo.getParentStation();
						}

						AIWatchStationView.this.stationList.clearStations();
						if (currentSubStation != null) {
							AIWatchStationView.this.stationList.setSubStations(station.getChildStations(), currentSubStation);
						} else if (!ListUtils.isEmpty(station.getChildStations())) {
							AIWatchStationView.this.stationList.setSubStations(station.getChildStations(), station.getChildStations().get(0));
						}

						AIWatchStationView.this.stationList.show(false);
					} 
					if (AIWatchStationView.this.currentVideo != null) {
						builder.setPageId(station.getStationName())
						.setPageSource(String.valueOf(AIWatchStationView.this.currentVideo.getChannelId()))
						.setPageTitle("")
						.setPlayTitle(AIWatchStationView.this.dataSource.getStationKey())
						.setReferrer(String.valueOf(station.getUpdateTime()))
						.setSortOrder(String.valueOf(station.getStationId()))
						.setChannelName("")
						.setPageType("");
						builder.setSourceUrl("");
						if (AIWatchStationView.this.attrs != null) {
							builder.setAlbumId(AIWatchStationView.this.attrs.getArea());
							builder.setTvId(AIWatchStationView.this.attrs.getEventId());
							builder.setAlbumName(AIWatchStationView.this.attrs.getBucket());
						}

						// report after a short delay so fast focus moves only send the last one
						Message msg = Message.obtain(this.handler, new Runnable()
						{
							@Override
							public void run() {
								// The visible videos are read when the report fires, so they
								// reflect any list rebuild made during the delay.
								builder.setExtraInfo(AIWatchPingbackUtils.buildShowListString(AIWatchStationView.this.videoList.getVisibleVideos()));
								AIWatchPingbackUtils.reportChannelTab(builder, AIWatchStationView.this.abTestMode, AIWatchStationView.this.fullScreen, true);
							}
						});
						msg.what = 1;
						this.handler.sendMessageDelayed(msg, 600L);
					} else {
						LogUtils.i(AIWatchStationView.this.tag, "onItemFocusChanged,LISTTAG_STATION -> null mAIWatchVideo");
					}

				} else if (tag == 2) {
					AIWatchStation station = (AIWatchStation)data;
					AIWatchStation parentStation = station.getNextStation();
					if (!hasFocus) {
						AIWatchStationView.this.videoList.clear();
						AIWatchStationView.this.videoList.setCurrentStation(station);
						List<IAIWatchVideo> videoList = station.getVideos();
						if (!ListUtils.isEmpty(videoList)) {
							AIWatchStationView.this.videoList.setVideoList(videoList);
						}

						AIWatchStationView.this.videoList.show(false);
					} 
					if (AIWatchStationView.this.currentVideo != null) {
						builder.setPageId(station.getStationName())
						.setPageSource(String.valueOf(AIWatchStationView.this.currentVideo.getChannelId()))
						.setPageTitle("")
						.setPlayTitle(AIWatchStationView.this.dataSource.getStationKey())
						.setReferrer(String.valueOf(parentStation.getUpdateTime()))
						.setSortOrder(String.valueOf(parentStation.getStationId()))
						.setChannelName(String.valueOf(station.getUpdateTime()))
						.setPageType(String.valueOf(station.getStationId()));
						builder.setSourceUrl("");
						if (AIWatchStationView.this.attrs != null) {
							builder.setAlbumId(AIWatchStationView.this.attrs.getArea());
							builder.setTvId(AIWatchStationView.this.attrs.getEventId());
							builder.setAlbumName(AIWatchStationView.this.attrs.getBucket());
						}

						Message msg = Message.obtain(this.handler, new Runnable()
						{
							@Override
							public void run() {
								builder.setExtraInfo(AIWatchPingbackUtils.buildShowListString(AIWatchStationView.this.videoList.getVisibleVideos()));
								AIWatchPingbackUtils.reportChannelTab(builder, AIWatchStationView.this.abTestMode, AIWatchStationView.this.fullScreen, true);
							}
						});
						msg.what = 1;
						this.handler.sendMessageDelayed(msg, 600L);
					} else {
						LogUtils.i(AIWatchStationView.this.tag, "onItemFocusChanged,LISTTAG_SUB_STATION -> null mAIWatchVideo");
					}

				} else if (tag == 3) {
					IAIWatchVideo video = (IAIWatchVideo)data;
					AIWatchStation parentStation = video.getParentStation();
					AIWatchStation station = parentStation.getNextStation();
					// Nothing is reported while currentVideo is null.
					if (AIWatchStationView.this.currentVideo != null) {
						builder.setPageId(parentStation.getStationName())
						.setPageSource(String.valueOf(AIWatchStationView.this.currentVideo.getChannelId()))
						.setPageTitle(AIWatchStationView.this.currentVideo.getTvId())
						.setPlayTitle(AIWatchStationView.this.dataSource.getStationKey())
						.setReferrer(String.valueOf(station.getUpdateTime()))
						.setSortOrder(String.valueOf(station.getStationId()))
						.setChannelName(String.valueOf(parentStation.getUpdateTime()))
						.setPageType(String.valueOf(parentStation.getStationId()));
						// The rule id is the album id when the video has an element album, and its
						// tv id otherwise.
						if (video.getElementAlbum() == null)
							builder.setRuleId(video.getTvId());
						else
							builder.setRuleId(video.getAlbumId());
						// Uses the video list's current position, made 1-based, rather than the
						// holder's layout position that onItemBind uses.
						builder.setSourceUrl(String.valueOf(AIWatchStationView.this.videoList.getCurPosition() + 1));
						if (AIWatchStationView.this.attrs != null) {
							builder.setAlbumId(AIWatchStationView.this.attrs.getArea());
							builder.setTvId(AIWatchStationView.this.attrs.getEventId());
							builder.setAlbumName(AIWatchStationView.this.attrs.getBucket());
						}

						LogUtils.i(AIWatchStationView.this.tag, new Object[] { "onItemFocusChanged,LISTTAG_VIDEO -> parentStation.getRank1() =", Long.valueOf(station.getUpdateTime()), " parentStation.getStationId() = ", Long.valueOf(station.getStationId())});
						Message msg = Message.obtain(this.handler, new Runnable()
						{
							@Override
							public void run() {
								builder.setExtraInfo(AIWatchPingbackUtils.buildShowListString(AIWatchStationView.this.videoList.getVisibleVideos()));
								// Unlike the two station reports, the video focus report passes
								// false as the last argument.
								AIWatchPingbackUtils.reportChannelTab(builder, AIWatchStationView.this.abTestMode, AIWatchStationView.this.fullScreen, false);
							}
						});
						msg.what = 1;
						this.handler.sendMessageDelayed(msg, 600L);
					} else {
						LogUtils.i(AIWatchStationView.this.tag, "onItemFocusChanged,LISTTAG_VIDEO -> null mAIWatchVideo");
					}

				}
			} 
		}
	};
}

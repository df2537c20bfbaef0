package com.norlelor.video.app.player.ui.widget.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.imageprovider.view.GalaLifecycleImageView;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.util.storage.SharedPrefsStore;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.aifocus.data.AIFocusGuidence;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.provider.SeekbarConfigProvider;
import com.norlelor.video.app.player.ui.overlay.Ad5sUtils;
import com.norlelor.video.app.player.ui.overlay.PlayerStatusMonitor;
import com.norlelor.video.app.player.ui.overlay.SeekPreViewCallback;
import com.norlelor.video.app.player.ui.overlay.TitleAndSeekBarOverlay;
import com.norlelor.video.app.player.ui.pingback.PlayerOverlayPingbackUtils;
import com.norlelor.video.app.player.ui.seekimage.SeekPreView;
import com.norlelor.video.app.player.ui.seekimage.SeekPreViewLayout;
import com.norlelor.video.app.player.ui.widget.SeekbarCommonSettingController;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.sdk.player.EventInputListener;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnInteractMediaPlayEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;
import com.norlelor.video.share.player.ui.widget.EnhancedTextView;
import com.norlelor.video.widget.CustomSeekBar;
import com.norlelor.video.widget.ISeekBar;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Seek bar overlay for the player. Positions coming from the player are in milliseconds, while the
 * CustomSeekBar works in whole seconds (value / 1000). For example, a 600000 ms duration gives a
 * bar max of 600.
 */
public class SeekBarView implements SeekbarConfigProvider.BitmapLoadListener, EventInputListener {
    private EnhancedTextView videoTimeText;
    private EnhancedTextView totalTimeText;
    private ImageView seekArrow;
    private RelativeLayout rootView;
    private GalaLifecycleImageView pauseButton;
    private FrameLayout seekBarContainer;
    private CustomSeekBar seekBar;
    private EnhancedTextView interactText;
    private SpannableStringBuilder defaultText;
    private SpannableStringBuilder backText;
    private String forwardText;
    private Context context;
    private IVideo video;
    private List<IStarValuePoint> starPoints;
    private IStarValuePoint selectedStarPoint;
    private SeekbarWidget seekExtraController;
    private boolean isTracking;
    private SeekbarConfigProvider channelProvider;
    private int tailerProgress = -1;
    private int headerProgress = -1;
    private int maxProgress = -1;
    private Bitmap pauseBitmap;
    private Bitmap playBitmap;
    private Bitmap indicatorBitmap;
    private boolean enableShow;
    private SeekPreViewLayout seekPreViewLayout;
    private SeekPreView seekPreView;
    private boolean isSeeking;
    private int seekingProgress = -1;
    private boolean playRateEnable = false;
    private int playRate;
    private String seekPreviewUrl = "";
    private int pauseBtnState = 0;
    private SeekPreViewCallback seekPreviewCallback;
    private int interactType = -1;
    private ViewGroup rootGroup;
    private final PlayerStatusMonitor playerStateProvider;
    private TitleAndSeekBarOverlay seekStateListener;
    private List<AIFocusGuidence> aiFocusList = new ArrayList();
    private ArrayList<Long> whitePointList = new ArrayList();
    private boolean isAiSeekMode = false;
    private OverlayContext overlayContext;
    private boolean isFromUser = false;
    private int seekEndType = -1;
    private boolean isShowing = false;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the
     * constructing thread. The object must be created on a thread that has a looper, normally the
     * UI thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent 400 ms after a drag ends. It clears isSeeking so that player progress
                // updates reach the bar again.
                case 1:
                    LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"handleMessage(", msg, ") mIsSeeking=", 
                            Boolean.valueOf(SeekBarView.this.isSeeking)});
                    SeekBarView.this.isSeeking = false;
                    break;
                case 2:
                    Integer changeProgress = (Integer) msg.obj;
                    LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"handleMessage(", msg, ") mIsSeeking=", 
                            Boolean.valueOf(SeekBarView.this.isSeeking), ", getProgress= ", 
                            Integer.valueOf(SeekBarView.this.seekBar.getProgress()), ",changeprogess= ", 
                            changeProgress});
                    SeekBarView.this.isSeeking = false;
                    break;
                // Posted by showJustLook(); obj carries whether the guide pop should show. A
                // missing obj counts as false.
                case 4:
                    boolean visible = msg.obj != null ? ((Boolean) msg.obj).booleanValue() : false;
                    SeekBarView.this.showJustLookGuide(visible);
                    break;
                // Sent 400 ms after showJustLookGuide() shows the settings controller. It
                // refreshes the controller only if it is still showing.
                case 5:
                    if ((SeekBarView.this.seekExtraController != null) && (SeekBarView.this.seekExtraController.isSettingShown())) {
                        SeekBarView.this.seekExtraController.setDimmed();
                    }
                    break;
            }
        }
    };
    private Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            LogUtils.d("Player/Ui/TimedSeekBar", "hide onAnimationStart");
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LogUtils.d("Player/Ui/TimedSeekBar", "hide onAnimationEnd");
            // show() may have run while the hide animation was playing. isShowing keeps a late
            // animation end from hiding a bar that was just shown again.
            if ((SeekBarView.this.rootView != null) && (!SeekBarView.this.isShowing)) {
                SeekBarView.this.rootView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    private EventReceiver<OnInteractMediaPlayEvent> eventReceiver = new EventReceiver<OnInteractMediaPlayEvent>() {
        @Override
        public void onReceive(OnInteractMediaPlayEvent event) {
            onInteractEvent(event);
        }

        public void onInteractEvent(OnInteractMediaPlayEvent event) {
            // Only the BEGIN state of interact type 1 rebuilds the layout. Other interact events
            // are ignored.
            if ((event.getState() == NormalState.BEGIN) && (event.getInteractType() == 1)) {
                SeekBarView.this.updateInteractMode();
            }
        }
    };
    private boolean seekPreviewVisible = false;
    private int maxSeekableProgress;
    private int currentProgress;
    private ISeekBar.OnSeekBarChangeListener seekBarChangeListener = new ISeekBar.OnSeekBarChangeListener() {
        private int startProgress;
        boolean fromUser;

        @Override
        public void onStopTrackingTouch(ISeekBar seekBar) {
            SeekBarView.this.isTracking = false;

            // Keep the seek target inside the seekable range
            int targetProgress = seekBar.getProgress() * 1000;
            int seekTo;
            // Rule: targets up to maxSeekableProgress pass through, and targets beyond maxProgress
            // are clamped to maxProgress. Targets in between stop at maxSeekableProgress, unless
            // the drag's startProgress was already above it. Example: maxProgress 600000,
            // maxSeekableProgress 360000, bar at 400 s gives targetProgress = 400000, so seekTo becomes 360000.
            if ((targetProgress <= SeekBarView.this.maxSeekableProgress) || (targetProgress > SeekBarView.this.maxProgress)) {
                if (SeekBarView.this.maxProgress <= targetProgress) {
                    seekTo = SeekBarView.this.maxProgress;
                } else {
                    seekTo = targetProgress;
                }
            } else {
                if (this.startProgress > SeekBarView.this.maxSeekableProgress) {
                    seekTo = targetProgress;
                } else {
                    seekTo = SeekBarView.this.maxSeekableProgress;
                }
            }

            LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"onStopTrackingTouch  progress= ", 
                    Integer.valueOf(targetProgress), " ", "mMaxSeekableProgress=", Integer.valueOf(SeekBarView.this.maxSeekableProgress), 
                    " mMaxProgress=", Integer.valueOf(SeekBarView.this.maxProgress), 
                    " seekTo=", Integer.valueOf(seekTo), " mIsFromUser=", Boolean.valueOf(this.fromUser)});

            SeekBarView.this.setProgress(seekTo, true, false);
            if (!SeekBarView.this.isSeeking) {
                SeekBarView.this.isSeeking = true;
            }
            // Restarts the 400 ms window in which updateProgress() ignores player positions.
            // Without it the thumb would snap back to the old position before the seek takes
            // effect.
            SeekBarView.this.uiHandler.removeMessages(1);
            SeekBarView.this.uiHandler.sendEmptyMessageDelayed(1, 400L);
        }

        @Override
        public void onStartTrackingTouch(ISeekBar seekBar) {
            LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"onStartTrackingTouch(", seekBar, ")"});
            // Stored in bar units (seconds), as returned by the seek bar.
            this.startProgress = seekBar.getProgress();
            SeekBarView.this.isTracking = true;
        }

        @Override
        public void onProgressChanged(ISeekBar bar, int progress, int mark, int whitePointIndex, boolean showWhitePoint) {
            LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"onSeekProgressChanged(", Integer.valueOf(progress), ",", 
                    Integer.valueOf(mark), ",", Integer.valueOf(whitePointIndex), ", ", Boolean.valueOf(showWhitePoint), ")"});
            // Here progress is also used as a horizontal pixel offset, for the time label and the
            // seek-end image. mark is used as the time position for white-point lookup.
            SeekBarView.this.seekingProgress = progress;

            // Thumbnails are drawn only while the preview strip has been switched on by
            // updateSeekPreview(true). The taller root height is applied together with it.
            if ((SeekBarView.this.seekPreViewLayout != null) && (SeekBarView.this.seekPreviewVisible)) {
                SeekBarView.this.seekPreViewLayout.drawView(progress, mark, whitePointIndex);
                SeekBarView.this.seekPreViewLayout.setVisibility(View.VISIBLE);
                SeekBarView.this.setSeekBarHeight(true);
                if (SeekBarView.this.seekPreviewCallback != null) {
                    LogUtils.d("Player/Ui/TimedSeekBar", "setSeekPreViewStatus TimedSeek  onSeekPreViewVisible");
                    SeekBarView.this.seekPreviewCallback.onCallback();
                }
            }
            if (SeekBarView.this.videoTimeText != null) {
                SeekBarView.this.videoTimeText.setVisibility(View.VISIBLE);
                SeekBarView.this.updateTimeText(SeekBarView.this.currentProgress);

                // The interact layout leaves the time label where it is. Otherwise the label is
                // centred on the thumb. Example: with a 113dp start margin, a progress of 300 and
                // a 90dp label, leftMargin = 113dp + 300 - 45dp.
                if (SeekBarView.this.interactType != 1) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) SeekBarView.this.videoTimeText.getLayoutParams();
                    params.leftMargin = (SeekBarView.this.seekBarMarginStart + progress - ResourceUtil.getDimen(R.dimen.dimen_90dp) / 2);
                    SeekBarView.this.videoTimeText.setLayoutParams(params);
                }
            }
            SeekBarView.this.updatePreviewTitle((long) mark);
            SeekBarView.this.updateSeekPreviewBitmap(SeekBarView.this.currentProgress, progress);
        }
    };
    private int seekBarMarginStart;
    /**
     * Only what 100 is handled, to post the seek pingback queued by delayShowPreviewUrl().
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    String url = (String) msg.obj;
                    SeekBarView.this.sendSeekPingback(url);
                    break;
            }

        }
    };
    private final SourceType sourceType;

    /**
     * The source type is read once here and fixed for the life of this view. The interact event
     * receiver is registered at construction.
     */
    public SeekBarView(Context context, ViewGroup rootGroup, PlayerStatusMonitor playerStateProvider, OverlayContext overlayContext) {
        LogUtils.d("Player/Ui/TimedSeekBar", "TimedSeekBar init ");
        this.context = context;
        this.rootGroup = rootGroup;
        this.playerStateProvider = playerStateProvider;
        this.overlayContext = overlayContext;
        sourceType = overlayContext.getVideoProvider().getSourceType();
        this.overlayContext.registerReceiver(OnInteractMediaPlayEvent.class, this.eventReceiver);
    }

    /**
     * Inflates the layout on first use. Afterwards it rebuilds only when the album's interact type
     * no longer matches the layout in use. Needs video to be set.
     */
    private void updateInteractMode() {
        if (this.rootView != null) {
            // Rebuilds only when switching between interact (1) and non-interact layouts.
            // Same-type videos keep the current views.
            if (((this.video.getAlbum().interactType == 1) && (this.interactType != 1)) || 
                ((this.video.getAlbum().interactType != 1) && (this.interactType == 1))) {
                this.rootGroup.removeView(this.rootView);
                // The preview layout is attached to the old root. It is detached so
                // initSeekPreView() can re-add it to the new root without a second parent.
                if ((this.seekPreViewLayout != null) && ((ViewGroup) this.seekPreViewLayout.getParent() != null)) {
                    ((ViewGroup) this.seekPreViewLayout.getParent()).removeView(this.seekPreViewLayout);
                }
                initView(this.rootGroup);
            }
        } else
            initView(this.rootGroup);
    }

    /**
     * Inflates either the interact or the normal layout into group and rebinds every view field.
     * The interact type is decided from the current video, so video must be set first.
     */
    private void initView(ViewGroup group) {
        LogUtils.d("Player/Ui/TimedSeekBar", "TimedSeekBar initView");
        if (DataUtils.isInteractVideo(this.video)) {
            this.interactType = 1;
        } else {
            this.interactType = -1;
        }

        if (this.interactType == 1) {
            LayoutInflater.from(this.context).inflate(R.layout.player_layout_interact_seekbar, group);
            this.interactText = ((EnhancedTextView) group.findViewById(R.id.interact_seekbar_text));
            this.defaultText = new SpannableStringBuilder(ResourceUtil.getStr(R.string.player_interact_seekbar_defalut));
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The spans cover fixed character ranges (15..20
            // and 1..5), so the string resources must be at least that long, or setSpan throws.
            this.defaultText.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb400")), 15, 20, 33);
            this.forwardText = ResourceUtil.getStr(R.string.player_interact_seekbar_forword);
            this.backText = new SpannableStringBuilder(ResourceUtil.getStr(R.string.player_interact_seekbar_back));
            this.backText.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb400")), 1, 5, 33);
            this.interactText.setText(this.defaultText);
        } else {
            LayoutInflater.from(this.context).inflate(R.layout.player_layout_playseekbar, group);
            this.interactText = null;
        }

        this.rootView = ((RelativeLayout) group.findViewById(R.id.timed_seekbar));
        // Starts GONE. show() or showJustLookGuide() makes it visible.
        this.rootView.setVisibility(View.GONE);

        this.seekBarContainer = ((FrameLayout) group.findViewById(R.id.layout_seekbar));
        this.videoTimeText = ((EnhancedTextView) group.findViewById(R.id.play_text_video_time));
        this.totalTimeText = ((EnhancedTextView) group.findViewById(R.id.play_text_total_time));
        this.seekArrow = ((ImageView) group.findViewById(R.id.play_seekbar_arrow));
        this.pauseButton = ((GalaLifecycleImageView) group.findViewById(R.id.img_pause_button));
        this.pauseButton.setClearWhenDetached(false);
        this.seekBarMarginStart = ResourceUtil.getDimen(R.dimen.dimen_113dp);
        this.seekExtraController = new SeekbarCommonSettingController(this.context, this.overlayContext, this.rootView);

        this.seekBar = ((CustomSeekBar) group.findViewById(R.id.play_seekbar));
        // The duration may have arrived before the views existed. Apply the known max here in
        // seconds.
        if (this.maxProgress > 0) {
            this.seekBar.setMax(this.maxProgress / 1000);
        }
        this.seekBar.setOnSeekBarChangeListener(this.seekBarChangeListener);
        if (this.interactType == 1) {
            int mLineHeight = 0;
            int mLineSecondaryHeight = 0;
            int mLineProgressHeight = 0;

            this.seekBar.invokeParam(ResourceUtil.getColor(R.color.timed_seek_bar_background_color), ResourceUtil.getColor(R.color.timed_seek_bar_secondary_color), ResourceUtil.getColor(R.color.timed_seek_bar_progress_color), mLineHeight, mLineSecondaryHeight, ResourceUtil.getColor(R.color.timed_seek_bar_thumb_color), ResourceUtil.getColor(R.color.timed_seek_bar_just_look_background_color), ResourceUtil.getColor(R.color.timed_seek_bar_head_tailer_color), ResourceUtil.getColor(R.color.timed_seek_bar_just_look_left_color), ResourceUtil.getColor(R.color.timed_seek_bar_just_look_right_color), mLineProgressHeight, mLineProgressHeight, mLineProgressHeight);
        } else {
            this.seekBar.invokeParam(ResourceUtil.getColor(R.color.timed_seek_bar_background_color), ResourceUtil.getColor(R.color.timed_seek_bar_secondary_color), ResourceUtil.getColor(R.color.timed_seek_bar_progress_color), ResourceUtil.getColor(R.color.timed_seek_bar_ai_seek_point_color), 0, ResourceUtil.getColor(R.color.timed_seek_bar_thumb_color), ResourceUtil.getColor(R.color.timed_seek_bar_just_look_background_color), ResourceUtil.getColor(R.color.timed_seek_bar_head_tailer_color), ResourceUtil.getColor(R.color.timed_seek_bar_just_look_left_color), ResourceUtil.getColor(R.color.timed_seek_bar_just_look_right_color), this.context.getResources().getDimensionPixelSize(R.dimen.dimen_2dp), this.context.getResources().getDimensionPixelSize(R.dimen.dimen_2dp), R.drawable.seekbar_thumb_new);
        }
    }

    /**
     * Created only once. Its bitmap callbacks (onIndicatorLoaded and the others) fill the thumb
     * and button images, using the channel of the first video set.
     */
    private void initChannelProvider() {
        if (this.channelProvider == null) {
            this.channelProvider = new SeekbarConfigProvider(this);
            this.channelProvider.loadConfig(this.video.getChannelId());
        }
    }

    /**
     * Used while a QiBubble is playing, so the bar stays out of the way.
     */
    private void hideSeekViews() {
        this.seekBarContainer.setVisibility(View.INVISIBLE);
        this.videoTimeText.setVisibility(View.INVISIBLE);
        this.totalTimeText.setVisibility(View.INVISIBLE);
        this.seekArrow.setVisibility(View.INVISIBLE);
        this.rootView.setVisibility(View.INVISIBLE);
    }

    private void showSeekViews() {
        // In interact mode the bar container stays hidden until a seek direction is shown.
        if (this.interactType != 1) {
            this.seekBarContainer.setVisibility(View.VISIBLE);
        }
        this.videoTimeText.setVisibility(View.VISIBLE);
        this.totalTimeText.setVisibility(View.VISIBLE);
        this.seekArrow.setVisibility(View.VISIBLE);
        this.rootView.setVisibility(View.VISIBLE);
    }

    /**
     * duration and maxSeekableProgress are in milliseconds. With a seek preview URL, the whole
     * duration is seekable. Otherwise the player's limit is used. A limit of zero or less, or one
     * beyond the duration, becomes the duration. Example: duration 600000 with limit 0 gives
     * 600000.
     */
    public void onDurationUpdate(int duration, int maxSeekableProgress) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"onDurationUpdate(", 
                Integer.valueOf(duration), ", ", Integer.valueOf(maxSeekableProgress), ") ", 
                "mMaxProgress=", Integer.valueOf(this.maxProgress), ", mMaxSeekableProgress=", 
                Integer.valueOf(this.maxSeekableProgress)});
        this.maxProgress = duration;

        if (StringUtils.isEmpty(this.seekPreviewUrl)) {
            this.maxSeekableProgress = maxSeekableProgress;
        }
        else {
            this.maxSeekableProgress = this.maxProgress;
        }

        if ((this.maxSeekableProgress > this.maxProgress) || (this.maxSeekableProgress <= 0)) {
            this.maxSeekableProgress = this.maxProgress;
        }

        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"onDurationUpdate TimedSeek  mMaxSeekableProgress=", 
                Integer.valueOf(this.maxSeekableProgress)});

        // A non-positive duration leaves the bar max unchanged.
        if ((this.maxProgress > 0) && (this.seekBar != null))
            this.seekBar.setMax(this.maxProgress / 1000);
    }

    public int getMaxProgress() {
        return this.maxProgress;
    }

    /**
     * With useSeekable, the seekable position is shown and a preview may open. Otherwise only the
     * mark is applied.
     */
    public void seekTo(int mark, boolean useSeekable, int seekable) {
        if (useSeekable)
            setProgress(seekable, true, false);
        else
            setProgress(mark, false, false);
    }

    /**
     * mark is in milliseconds. isFromUser is kept for updateSeekPreviewBitmap(), which only shows
     * the seek-end image for user seeks.
     */
    private void setProgress(int mark, boolean showPoint, boolean isFromUser) {
        this.isFromUser = isFromUser;

        if (isFromUser) {
            LogUtils.d("Player/Ui/TimedSeekBar", "setProgress:  fromUser");
            if (this.seekStateListener != null) {
                this.seekStateListener.cancelHideMessage();
            }
        }

        updateProgress(mark);

        // The preview strip is opened only for user seeks, while the bar is visible and the strip
        // is not already visible.
        if (showPoint) {
            LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"setProgress: mSeekPreViewUrl=", this.seekPreviewUrl});
            if (!StringUtils.isEmpty(this.seekPreviewUrl)) {
                if ((this.rootView != null) && (this.rootView.getVisibility() == View.VISIBLE)) {
                    if (((this.seekPreViewLayout == null) || (this.seekPreViewLayout.getVisibility() != View.VISIBLE)) && 
                        (isFromUser))
                        updateSeekPreview(true);
                }
                else
                    return;
            }
            else if (this.seekPreViewLayout == null)
                LogUtils.d("Player/Ui/TimedSeekBar", "seekRecyclerView = null");
        }
    }

    /**
     * Ignored while isSeeking is set, so player positions cannot overwrite a seek the user just
     * made. Text is refreshed only when the root is actually on screen.
     */
    private void updateProgress(int mark) {
        if (this.isSeeking)
            return;
        this.currentProgress = mark;
        this.seekBar.setProgress(this.currentProgress / 1000);
        if ((this.rootView == null) || (!this.rootView.isShown()))
            return;
        updateTimeText(this.currentProgress);
    }

    public boolean isControlsVisible() {
        return (this.rootView != null) && (this.rootView.getVisibility() == View.VISIBLE);
    }

    private void updateTimeText(int currentTime) {
        String currentTimeStr;
        if (this.videoTimeText.getVisibility() == View.VISIBLE) {
            // The shown time never exceeds the duration. The current time is written only when its
            // label is visible, while the total is always written.
            if (currentTime >= this.maxProgress) {
                currentTime = this.maxProgress;
            }
            currentTimeStr = StringUtils.stringForTime(currentTime, true);
            this.videoTimeText.setText(currentTimeStr);
        }
        String totalTimeStr = StringUtils.stringForTime(this.maxProgress, true);
        this.totalTimeText.setText(totalTimeStr);
    }

    /**
     * percent is 0..100, scaled to the bar max in seconds. Example: max 600 and 25% give a
     * secondary progress of 150.
     */
    public void onCachePercentUpdate(int percent) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"onCachePercentUpdate(", Integer.valueOf(percent), ")"});
        int secondary = (int) ((float) percent * this.seekBar.getMax() / 100.0F);
        this.seekBar.setSecondaryProgress(secondary);
    }

    /**
     * isShowing is cleared first so the hide animation listener can tell whether to finish hiding.
     */
    public void hide(boolean anime) {
        this.isShowing = false;
        Log.d("Player/Ui/TimedSeekBar", "hide() anime:" + anime);
        // In interact mode the bar container is hidden on every hide, even when the root is not
        // visible.
        if (this.interactType == 1) {
            this.seekBarContainer.setVisibility(View.INVISIBLE);
        }
        if (this.rootView != null) {
            updateSeekPreview(false);
        }
        if ((this.rootView != null) && (this.rootView.getVisibility() == View.VISIBLE)) {
            this.uiHandler.removeCallbacksAndMessages(1);
            if ((this.seekExtraController != null) && (this.seekExtraController.isSettingShown())) {
                this.seekExtraController.hideSetting();
                this.seekExtraController.clearSettings();
            }
            this.rootView.clearAnimation();
            // Animated hide ends as INVISIBLE (via hideAnimationListener). A direct hide uses
            // GONE.
            if (anime)
                AnimationUtil.bottomViewAnimation(this.rootView, false, 150, 0.5F, this.hideAnimationListener);
            else {
                this.rootView.setVisibility(View.GONE);
            }

        }

        if (this.seekPreViewLayout != null) {
            this.seekPreViewLayout.showFocusPreviewSingly(false, false);
            this.seekPreViewLayout.hide();
        }
        if (this.seekPreView != null) {
            this.seekPreView.setVisibility(View.GONE);
        }
        // Leaves AI seek mode with shouldHide false.
        if (this.isAiSeekMode)
            hideAiSeekMode(false);
    }

    /**
     * rootView must already exist; it is dereferenced without a check.
     */
    public void show(boolean showSeekPreview, boolean playBar) {
        this.isShowing = true;
        boolean isPaused = this.playerStateProvider.isPaused();
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"show mEnableShow:", Boolean.valueOf(this.enableShow), ", mPlayRateEnable:", Boolean.valueOf(this.playRateEnable), " pause:", Boolean.valueOf(isPaused), " mCurrentRate:", Integer.valueOf(this.playRate), "mIsQiBubble: ", Boolean.valueOf(this.overlayContext.getPlayerManager().isQiBubblePlaying())});

        // Captured before setVisibility so the overlay pingback and entry animation run only when
        // coming from hidden.
        boolean isShown = this.rootView.isShown();
        this.rootView.setVisibility(View.VISIBLE);
        String barType;
        if (!isShown) {
            if (playBar)
                barType = "play_bar";
            else {
                barType = "start_bar";
            }
            PlayerOverlayPingbackUtils.sendCommonPingback(PingbackUtils.getSourceName(this.sourceType), barType, PingbackUtils.getChannelId(this.video, this.sourceType), PingbackUtils.getTvId(this.video), getSourceTypeName());
        }

        updatePauseButton(isPaused, "show");
        if (this.indicatorBitmap != null) {
            this.seekBar.setThumb(this.indicatorBitmap);
        }
        // While a QiBubble plays, the seek views and settings controller are kept hidden and the
        // preview stays off.
        if (this.overlayContext.getPlayerManager().isQiBubblePlaying()) {
            hideSeekViews();
        }
        else {
            showSeekViews();
        }
        // Header and tailer are stored in milliseconds and passed in seconds.
        this.seekBar.setHeaderAndTailerProgress(this.headerProgress / 1000, this.tailerProgress / 1000);
        if ((this.seekExtraController != null) && (!this.overlayContext.getPlayerManager().isQiBubblePlaying())) {
            if (!this.seekExtraController.isSettingShown()) {
                this.seekExtraController.updateSettings(this.video, this.playRateEnable, this.overlayContext.getDataModel(VideoDataModel.class));
                this.seekExtraController.showSetting();
            }
            if (this.seekExtraController.hasCommonSetting())
                this.seekArrow.setVisibility(View.VISIBLE);
            else {
                this.seekArrow.setVisibility(View.INVISIBLE);
            }

            if ((this.playRate > 0) && (this.playRateEnable)) {
                this.seekExtraController.focusSetting(this.playRate);
            }
        }

        if ((isPaused) && (this.seekStateListener != null)) {
            this.seekStateListener.cancelHideMessage();
        }

        // Height follows the preview strip's actual on-screen state after updateSeekPreview() has
        // run.
        if ((showSeekPreview) && (!this.overlayContext.getPlayerManager().isQiBubblePlaying())) {
            updateSeekPreview(true);
        }
        else {
            updateSeekPreview(false);
        }

        if ((this.seekPreViewLayout != null) && (this.seekPreViewLayout.isShown())) {
            setSeekBarHeight(true);
        }
        else {
            setSeekBarHeight(false);
        }

        updateTimeText(this.currentProgress);
        Log.d("Player/Ui/TimedSeekBar", "show() isShown:" + isShown + ", pause:" + isPaused);
        if (!isShown) {
            Log.d("Player/Ui/TimedSeekBar", "start animation");
            AnimationUtil.bottomViewAnimation(this.rootView, true, 300, 0.5F);
        }
        if (this.seekPreView != null)
            this.seekPreView.setVisibility(View.GONE);
    }
    /**
     * pauseBtnState records the image last set: 1 pause bitmap, 2 pause drawable, 3 play bitmap, 4
     * play drawable. It lets an unchanged image be skipped. Interact mode uses its own drawables
     * and does not touch the state.
     */
    private void updatePauseButton(boolean pause, String from) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"updatePauseBtn mBitmapOfPauseBtn=", 
                this.pauseBitmap, " mBitmapOfPlayBtn=", this.playBitmap, " mBitmapOfIndicatorBtn", 
                this.indicatorBitmap, " from=", from, " pause=", Boolean.valueOf(pause)});

        // Any play or pause refresh resets the interact hint to the default text.
        if (this.interactText != null) {
            this.interactText.setText(this.defaultText);
        }

        if (pause) {
            if (this.interactType == 1) {
                this.pauseButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.player_interact_start));
            }
            else if ((this.playBitmap != null) && (!this.playBitmap.isRecycled())) {
                // Loaded bitmaps are used only if present and not recycled. Otherwise the built-in
                // drawables apply.
                if ((this.pauseBtnState != 3) && 
                        ((this.pauseBtnState != 4) || (!this.seekBar.isCurrentVisibility()))) {
                    this.pauseButton.setImageBitmap(this.playBitmap);
                    this.pauseBtnState = 3;
                }
            }
            else if (this.pauseBtnState != 4) {
                this.pauseButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.player_play_button));
                this.pauseBtnState = 4;
            }
        }
        else if (this.interactType == 1) {
            this.pauseButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.player_interact_pause));
        }
        else if ((this.pauseBitmap != null) && (!this.pauseBitmap.isRecycled())) {
            if ((this.pauseBtnState != 1) && (!this.seekBar.isCurrentVisibility())) {
                this.pauseButton.setImageBitmap(this.pauseBitmap);
                this.pauseBtnState = 1;
            }
        }
        else if (this.pauseBtnState != 2) {
            this.pauseButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.player_pause_button));
            this.pauseBtnState = 2;
        }
    }

    /**
     * A null star or a star with an empty ID clears the lines and restores normal progress
     * drawing. A valid star draws its line segments instead of progress.
     */
    public void setSelectedStar(boolean isSelected, IStarValuePoint star) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"notifyStarSelected(", Boolean.valueOf(isSelected), ", ", star, ")"});

        this.selectedStarPoint = star;
        if ((star == null) || (StringUtils.isEmpty(star.getID()))) {
            this.seekBar.setLineList(null);
            this.seekBar.setCanDrawProgress(true);
        }
        else {
            this.seekBar.setLineList(convertStarLines(star.getSvpStarLineList()));
            this.seekBar.setCanDrawProgress(false);
        }
    }

    /**
     * Copies positions one to one and keeps the order. lines must not be null.
     */
    private List<CustomSeekBar.SvpStarLine> convertStarLines(List<IStarValuePoint.SvpStarLine> lines) {
        List newLines = new ArrayList();
        for (IStarValuePoint.SvpStarLine line : lines) {
            newLines.add(new CustomSeekBar.SvpStarLine(line.mStartPosition, line.mEndPosition));
        }

        return newLines;
    }

    public void setStarPoints(List<IStarValuePoint> starPoints) {
        LogUtils.d("Player/Ui/TimedSeekBar", "notifyStarListUpdated(" + starPoints + ")");
        this.starPoints = starPoints;
    }

    /**
     * Values in milliseconds. They are stored so show() and showJustLookGuide() can re-apply them.
     */
    public void setHeaderAndTailerProgress(int headProgress, int tailProgress) {
        int seerBarWidth = this.seekBar.getSeekBarWidth();
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"setHeadAndTailProgress=", 
                Integer.valueOf(headProgress), " tailProgress=", Integer.valueOf(tailProgress), 
                " seerBarWidth=", Integer.valueOf(seerBarWidth)});
        this.headerProgress = headProgress;
        this.tailerProgress = tailProgress;
        this.seekBar.setHeaderAndTailerProgress(this.headerProgress / 1000, this.tailerProgress / 1000);
    }

    public void onSeekBegin(View view, int anchor) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"onSeekBegin(", Integer.valueOf(anchor), ")"});
    }

    /**
     * Only acts in interact mode: anchor 1 shows the forward icon, 0 the back icon, and both
     * reveal the bar container.
     */
    public void showSeekDirection(int anchor) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"seekDirection direction=", Integer.valueOf(anchor)});
        if (this.interactType == 1)
            if (anchor == 1) {
                this.pauseButton.setImageDrawable(ResourceUtil.getDrawable(R.drawable.player_interact_forward));
                this.seekBarContainer.setVisibility(View.VISIBLE);
            }
            else if (anchor == 0) {
                this.pauseButton.setImageDrawable(ResourceUtil.getDrawable(R.drawable.player_interact_back));
                this.seekBarContainer.setVisibility(View.VISIBLE);
            }
    }

    /**
     * The interact hint shows the forward text when a forward seek ends at pointNum, the back text
     * when a backward seek ends at 0, and the default text otherwise. The seek always counts as
     * user input.
     */
    public void onSeekEnd(View view, int seekTo, int anchor, int pointNum) {
        boolean mIsReset = true;
        if (anchor == 1) {
            showSeekDirection(1);
            if ((seekTo == pointNum) && (this.interactText != null)) {
                this.interactText.setText(this.forwardText);

                mIsReset = false;
            }
        }
        if (anchor == 0) {
            showSeekDirection(0);
            if ((seekTo == 0) && (this.interactText != null)) {
                this.interactText.setText(this.backText);

                mIsReset = false;
            }
        }
        if ((mIsReset) && (this.interactText != null)) {
            this.interactText.setText(this.defaultText);
        }
        setProgress(seekTo, true, true);
    }

    public void onSeekCommit(View view, int seekTo, int seekEvent) {
        if ((this.isAiSeekMode) && (this.video != null))
            AiSeekUtils.sendAutoSeekPingback("player", "aiseek", "auto", PingbackUtils.getChannelId(this.video, this.sourceType), 
                    PingbackUtils.getTvId(this.video));
    }

    /**
     * Shows the back hint and reveals the bar container, in every mode.
     */
    public void onSeekForbidden(View view, int toSeek, int mark, int pos) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"onSeekForbidden direction=", 
                Integer.valueOf(mark), " mInteractText=", this.interactText});
        if (this.interactText != null)
            this.interactText.setText(this.backText);
        this.seekBarContainer.setVisibility(View.VISIBLE);
    }

    public void onIdle(View view, int pos) {
    }

    @Override
    public void onSeekModeChanged(View view, IEventInput.SeekMode seekMode) {
    }

    /**
     * Clears both lists before refilling. aiFocusList is kept by reference, so this clears the
     * list object passed in by the previous call.
     */
    public void setAiFocusGuidance(List<AIFocusGuidence> aiFocusGuidence) {
        if (this.whitePointList != null) {
            this.whitePointList.clear();
        }
        if (this.aiFocusList != null) {
            this.aiFocusList.clear();
        }
        // Unsupported channels keep an empty list. A null guidance list on a supported channel
        // leaves aiFocusList null, which the null checks here and the -1 index in
        // updatePreviewTitle() tolerate.
        if (AiSeekUtils.isChannelSupported(this.video.getChannelId())) {
            this.aiFocusList = aiFocusGuidence;
        }
        if (!ListUtils.isEmpty(this.aiFocusList)) {
            for (int i = 0; i < this.aiFocusList.size(); i++) {
                this.whitePointList.add(this.aiFocusList.get(i).progressMillii);
            }
        }

        // White points reach the bar only when a seek preview URL exists. Listeners are told in
        // every case.
        if ((this.seekBar != null) && (!StringUtils.isEmpty(this.seekPreviewUrl))) {
            this.seekBar.setWhitePointData(this.whitePointList);
        }

        if (this.seekStateListener != null)
            this.seekStateListener.notifyStarPoints(this.whitePointList);
    }

    /**
     * Acts only when the reference changes. The layout is rebuilt or created before the channel
     * provider, because the settings check below needs the controller made in initView().
     */
    public void setVideo(IVideo video) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"setVideo video=", video});
        if (this.video != video) {
            this.video = video;
            updateInteractMode();
            initChannelProvider();
            if ((DataUtils.isSettingDisabled(this.sourceType)) || (!this.seekExtraController.hasCommonSetting()))
                this.seekArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The seek pingback is posted 500 ms later on messageHandler.
     */
    private void delayShowPreviewUrl(String qtcurl) {
        Message msg = this.messageHandler.obtainMessage(100, qtcurl);

        this.messageHandler.sendMessageDelayed(msg, 500L);
    }

    /**
     * The live channel id is sent only for live non-trailer or carousel sources. It is empty
     * otherwise.
     */
    private String getLiveChannelId() {
        boolean isLiveTrailer = this.video.isLiveTrailer();
        if (((this.sourceType == SourceType.LIVE) && (!isLiveTrailer)) || 
            (this.sourceType == SourceType.CAROUSEL)) {
            return this.video.getLiveChannelId();
        }
        return "";
    }

    /**
     * Empty for non-VIP or missing videos. For VIP videos it is "1" when preview and "0"
     * otherwise.
     */
    private String getVipPreviewFlag() {
        if ((this.video != null) && (this.video.isVip())) {
            return this.video.isPreview() ? "1" : "0";
        }
        return "";
    }

    private String getHasNextFlag()
    {
        return this.overlayContext.getVideoProvider().hasNext() ? "1" : "0";
    }

    private void sendSeekPingback(String qtcurl) {
        if (this.video != null) {
            Album album = this.video.getAlbum();
            if (album != null) {
                // Posted only when both video and album exist. context must implement
                // PingbackRegistry, or the cast throws.
                PingbackManagerImpl
                        .getInstance()
                        .getPingback(66)
                        .addItem(PingbackParams.AliasGroupC.BstpAlias.ITEM)
                        .addItem(PingbackParams.AliasGroupC.C1Alias.create(getPingbackVideoId()))
                        .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create(qtcurl))
                        .addItem(PingbackParams.AliasGroupC.QpidAlias.create(album.tvQid))
                        .addItem(((PingbackRegistry) this.context).getRecord("e"))
                        .addItem(PingbackParams.AliasGroupC.BlockAlias.create("seek"))
                        .addItem(PingbackParams.AliasGroupC.C2Alias.create(getLiveChannelId()))
                        .addItem(PingbackParams.AliasGroupC.QyPrvAlias.create(getVipPreviewFlag()))
                        .addItem(PingbackParams.AliasGroupC.NextEpisodeAlias.create(getHasNextFlag()))
                        .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(getPingbackVideoId()))
                        .addItem(PingbackParams.AliasGroupC.CastAlias.create(getSourceTypeName())).post();
            }
        }
    }

    private String getSourceTypeName() {
        return PlayerOverlayPingbackUtils.getSourceTypeTag(this.sourceType);
    }

    public void setPlayRate(int rate, boolean playRateEnable) {
        this.playRate = rate;
        this.playRateEnable = playRateEnable;
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"onPlayRateSupported\uff1a", "rate=", 
                Integer.valueOf(rate), " mPlayRateEnable=", Boolean.valueOf(this.playRateEnable)});
        if ((this.playRateEnable) && (this.seekExtraController != null))
            this.seekExtraController.focusSetting(rate);
    }

    /**
     * A detached existing layout is re-added to the root. Otherwise a new layout is built with 11
     * thumbnails and the selected one in the middle (position 5).
     */
    public synchronized void initSeekPreView() {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"initSeekPreView mSeekPreViewLayout:", 
                this.seekPreViewLayout});
        if ((this.seekPreViewLayout != null) && (this.seekPreViewLayout.getParent() == null)) {
            this.rootView.addView(this.seekPreViewLayout);
        }
        else {
            this.seekPreViewLayout = new SeekPreViewLayout.Builder()
            .setNormalViewWidth2(ResourceUtil.getDimen(R.dimen.dimen_201dp))
            .setNormalViewHeight2(ResourceUtil.getDimen(R.dimen.dimen_112dp))
            .setSelectViewWidth2(ResourceUtil.getDimen(R.dimen.dimen_261dp))
            .setSelectViewHeight2(ResourceUtil.getDimen(R.dimen.dimen_146dp))
            .setTitleHeight2(ResourceUtil.getDimen(R.dimen.dimen_86dp))
            .setSeekBarLeftMargin2(ResourceUtil.getDimen(R.dimen.dimen_114dp))
            .setViewPadding2(ResourceUtil.getDimen(R.dimen.dimen_12dp))
            .setNormalDrawable(ResourceUtil.getBitmap(R.drawable.bg_image))
            .setSelectDrawable(ResourceUtil.getBitmap(R.drawable.bg_image))
            .setSelectPos2(5).setTotalViewNum2(11).setImageSpace2(10)
            .setLoadCacheDuration2(60).setLoadImageDelay2(200).build(this.context);
            this.seekPreViewLayout.setOrientation(0);
            this.seekPreViewLayout.setGravity(Gravity.BOTTOM);
            // Height is the selected thumbnail height plus the title height plus 47. The layout is
            // aligned to the parent bottom (rule 12) and sits 154dp above it.
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-1, 
                    ResourceUtil.getDimen(R.dimen.dimen_146dp) + ResourceUtil.getDimen(R.dimen.dimen_86dp) + Math.abs(-47));
            layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.setMargins(0, 0, 0, (int) this.context.getResources().getDimension(R.dimen.dimen_154dp));
            this.seekPreViewLayout.setVisibility(View.INVISIBLE);
            this.seekPreViewLayout.setUrl(this.seekPreviewUrl);
            this.seekPreViewLayout.setLayoutParams(layout);
            this.rootView.addView(this.seekPreViewLayout);
        }
    }

    /**
     * An empty URL turns the preview off on both the layout and the bar. A non-empty URL with a
     * known duration makes the whole duration seekable, matching onDurationUpdate().
     */
    public void setSeekPreviewUrl(String url) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"setSeekViewUrl TimedSeek  mSeekPreViewUrl=", 
                url, " mMaxProgress=", Integer.valueOf(this.maxProgress)});
        this.seekPreviewUrl = url;
        if (this.seekPreViewLayout != null) {
            this.seekPreViewLayout.setUrl(url);
        }
        if (StringUtils.isEmpty(url)) {
            updateSeekPreview(false);
            this.seekBar.setSeekPreViewOn(false);
        }
        if ((!StringUtils.isEmpty(url)) && (this.maxProgress > 0)) {
            this.maxSeekableProgress = this.maxProgress;
        }

        if ((this.seekBar != null) && (!StringUtils.isEmpty(url))) {
            this.seekBar.setWhitePointData(this.whitePointList);
        }
    }

    /**
     * Showing requires a non-preview video, a non-empty URL and a root view, and is skipped while
     * Ad5s is active. The layout is created or reattached lazily.
     */
    private void updateSeekPreview(boolean visible) {
        if (!visible) {
            this.seekPreviewVisible = false;
            if (this.seekPreViewLayout != null)
                this.seekPreViewLayout.setVisibility(View.INVISIBLE);
        }
        else if ((((this.video == null) || (!this.video.isPreview()))) && (!StringUtils.isEmpty(this.seekPreviewUrl)) && (this.rootView != null))
        {
            if (Ad5sUtils.isAd5s(this.overlayContext)) {
                LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"isPreview=", Boolean.valueOf(this.video.isPreview()), 
                        " mRootView=", this.rootView, " mSeekPreViewUrl=", this.seekPreviewUrl});
            } else {
                this.seekPreviewVisible = true;
                if ((this.seekPreViewLayout == null) || (this.seekPreViewLayout.getParent() == null)) {
                    initSeekPreView();
                }
                this.seekPreViewLayout.setUrl(this.seekPreviewUrl);
                // The seek-end image depends on seekEndType and is null when no type is set.
                Bitmap getNextBitmapDone = getSeekEndBitmap(this.seekEndType);
                this.seekPreViewLayout.setLastBitmap(getNextBitmapDone);
                // The bottom tip appears only when AI focus points exist.
                if (!ListUtils.isEmpty(this.aiFocusList)) {
                    IDynamicResult dynamicResult = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
                    if (dynamicResult != null) {
                        String fromHtml = dynamicResult.getAiSeekDescUp();
                        this.seekPreViewLayout.showBottomTipView(Html.fromHtml(fromHtml));
                    }
                }
                else
                    this.seekPreViewLayout.hideBottomTipView();
            }
        }
        else {
            LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"isPreview=", Boolean.valueOf(this.video.isPreview()), " mRootView=", this.rootView, " mSeekPreViewUrl=", this.seekPreviewUrl});
        }
    }

    /**
     * Passing true, or being in interact mode, selects 578dp. Otherwise 266dp is used.
     */
    private void setSeekBarHeight(boolean isSmall) {
        int height = (!isSmall) && (this.interactType != 1) ? 
                this.context.getResources().getDimensionPixelSize(R.dimen.dimen_266dp) : 
                    this.context.getResources().getDimensionPixelSize(R.dimen.dimen_578dp);
        this.rootView.getLayoutParams().height = height;
    }

    public void setSeekPreviewCallback(SeekPreViewCallback callback) {
        this.seekPreviewCallback = callback;
    }

    protected String getPingbackVideoId() {
        return PingbackUtils.getChannelId(this.video, this.sourceType);
    }

    public boolean isSeekPreviewShowing() {
        return (!StringUtils.isEmpty(this.seekPreviewUrl)) && (this.seekPreViewLayout != null) && (this.seekPreViewLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Always returns true.
     */
    public boolean hideAll() {
        updateSeekPreview(false);
        setSeekBarHeight(false);
        return true;
    }

    /**
     * Posting through uiHandler, after removing any pending one, means only the last requested
     * guide flag is applied.
     */
    public void showJustLook(boolean isPaused, boolean isShowGuidePop) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"showJustLook():isPaused=", 
                Boolean.valueOf(isPaused), "; isShowGuidePop", Boolean.valueOf(isShowGuidePop)});

        if (this.uiHandler != null) {
            this.uiHandler.removeMessages(4);
            Message msg = this.uiHandler.obtainMessage(4);
            msg.obj = Boolean.valueOf(isShowGuidePop);
            this.uiHandler.sendMessage(msg);
        }

        updateSeekPreview(false);
        updateTimeText(this.currentProgress);
    }

    public void showJustLookGuide(boolean isShowGuidePop) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"showJustLook():isShowGuidePop", 
                Boolean.valueOf(isShowGuidePop)});
        this.rootView.setVisibility(View.VISIBLE);
        this.seekBar.setHeaderAndTailerProgress(this.headerProgress / 1000, this.tailerProgress / 1000);

        if (this.seekExtraController != null) {
            this.seekExtraController.updateSettings(this.video, this.playRateEnable, 
                    this.overlayContext.getDataModel(VideoDataModel.class));
            this.seekExtraController.showSetting();

            this.uiHandler.sendEmptyMessageDelayed(5, 400L);

            // The stored count limits the guide pop to 3 showings across sessions.
            int showGuideTimes = Integer.valueOf(getJustLookShowTimes()).intValue();

            LogUtils.d("Player/Ui/TimedSeekBar", "showJustLook showGuideTimes=" + showGuideTimes);
            if ((isShowGuidePop) && (showGuideTimes < 3)) {
                this.seekExtraController.onSeekEnd();
                increaseJustLookGuideTimes();
            }

            if ((this.playRate > 0) && (this.playRateEnable))
                this.seekExtraController.focusSetting(this.playRate);
        }
    }

    public void refreshSeekBarStatus() {
        if (this.pauseButton == null) {
            LogUtils.d("Player/Ui/TimedSeekBar", "changeSeekBarStatus mPauseButton == null");
        } else {
            if (this.playerStateProvider != null) {
                updatePauseButton(this.playerStateProvider.isPaused(), "updateSeekBarStatus");
            }
            if (this.seekExtraController != null)
                this.seekExtraController.onSeekStart();
        }
    }

    /**
     * The count is stored as a string and defaults to "0".
     */
    private String getJustLookShowTimes()
    {
        SharedPrefsStore prefsStore = new SharedPrefsStore(this.context, "justlook_guide_show_times");
        return prefsStore.getString("justlook_guide_show_times", "0");
    }

    private void increaseJustLookGuideTimes() {
        int showGuideTimes = 0;
        try {
            int storedTimes = Integer.valueOf(getJustLookShowTimes()).intValue();
            // Negative or capped (3 or more) counts are left untouched.
            if ((storedTimes < 0) || (storedTimes >= 3)) {
                LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"<< setJustLookGuideShowTimes return ", Integer.valueOf(storedTimes)});
                return;
            }

            showGuideTimes = storedTimes + 1;
        } catch (NumberFormatException e) {
        }
        // An unparseable stored value leaves showGuideTimes at 0, so the count is reset.
        SharedPrefsStore prefsStore = new SharedPrefsStore(this.context, "justlook_guide_show_times");
        prefsStore.putString("justlook_guide_show_times", String.valueOf(showGuideTimes));
    }

    public boolean isShown() {
        return this.rootView != null ? this.rootView.isShown() : false;
    }

    /**
     * Show and pingback happen only once the layout exists. enableShow is set in every case.
     */
    public void notifyShow(String qtcurl) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"notifyShow(", Boolean.valueOf(this.playerStateProvider.isPaused()), ")", " qtcurl=", qtcurl});

        this.enableShow = true;
        if (this.rootView != null) {
            show(false, true);
            delayShowPreviewUrl(qtcurl);
        }
    }

    public void setSeekStateListener(TitleAndSeekBarOverlay seekStateListener) {
        this.seekStateListener = seekStateListener;
    }

    /**
     * Each loaded bitmap replaces the previous one, which is released first.
     */
    @Override
    public void onIndicatorLoaded(Bitmap bitmap) {
        release(this.indicatorBitmap);
        this.indicatorBitmap = bitmap;
    }

    @Override
    public void onPauseLoaded(Bitmap bitmap) {
        release(this.pauseBitmap);
        this.pauseBitmap = bitmap;
    }

    @Override
    public void onPlayLoaded(Bitmap bitmap) {
        release(this.playBitmap);
        this.playBitmap = bitmap;
    }

    private static void release(Bitmap bitmap) {
        if (bitmap != null)
            ImageUtils.releaseBitmapReference(bitmap);
    }

    /**
     * Resets seekEndType so no seek-end image is chosen until a new type is set.
     */
    public void release() {
        LogUtils.d("Player/Ui/TimedSeekBar", "release()");
        if (this.seekPreViewLayout != null) {
            this.seekPreViewLayout.release();
        }
        if (this.seekBar != null) {
            this.seekBar.setWhitePointData(null);
        }
        this.seekEndType = -1;
    }

    public boolean interceptKeyEvent(KeyEvent event) {
        boolean isIntercept = false;
        int key = event.getKeyCode();

        switch (key) {
            // Key 19 is DPAD_UP. It is consumed only while the preview strip is visible, white
            // points exist and AI seek mode is off.
            case 19:
                if ((this.seekPreViewLayout != null) && (this.seekPreViewLayout.getVisibility() == View.VISIBLE) && (!ListUtils.isEmpty(this.whitePointList)) && (!this.isAiSeekMode))
                    isIntercept = true;
                break;
            default:
                isIntercept = false;
        }

        return isIntercept;
    }

    /**
     * Returns true only when the mode actually changed. Repeated calls do nothing.
     */
    public boolean enterAiSeek() {
        boolean isTurntoAiSeek = false;
        if (!this.isAiSeekMode) {
            showAiSeekMode();
            updateAiSeekTip();
            isTurntoAiSeek = true;
        }
        return isTurntoAiSeek;
    }

    public boolean exitAiSeek() {
        boolean exitFromAiSeek = false;
        if (this.isAiSeekMode) {
            hideAiSeekMode(true);
            updateAiSeekTip();
            exitFromAiSeek = true;
        }

        return exitFromAiSeek;
    }

    private void showAiSeekMode() {
        this.isAiSeekMode = true;
        if (this.seekStateListener != null)
            this.seekStateListener.cancelHideMessage();
        this.seekBar.setIsWhitePointBig(true);
        this.seekBar.setCanDrawProgress(false);
        if (this.seekStateListener != null)
            this.seekStateListener.notifyInputState(true, true);
        if (this.video != null)
            AiSeekUtils.sendEnterPingback("player", "aiseek", PingbackUtils.getChannelId(this.video, this.sourceType), PingbackUtils.getTvId(this.video));
    }

    /**
     * shouldHide is passed through to the listener, so a hide() can leave the mode without a
     * second hide request.
     */
    private void hideAiSeekMode(boolean shouldHide) {
        this.isAiSeekMode = false;
        if (this.seekStateListener != null)
            this.seekStateListener.cancelHideMessage();
        this.seekBar.setIsWhitePointBig(false);
        this.seekBar.setCanDrawProgress(true);
        if (this.seekStateListener != null)
            this.seekStateListener.notifyInputState(false, shouldHide);
    }

    private void updateAiSeekTip() {
        if (this.isAiSeekMode) {
            if (this.seekPreViewLayout != null) {
                this.seekPreViewLayout.showFocusPreviewSingly(true, true);
                IDynamicResult dynamicResult = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
                if (dynamicResult != null) {
                    String descLeftRight = dynamicResult.getAiSeekDescLeftRight();
                    this.seekPreViewLayout.showBottomTipView(Html.fromHtml(descLeftRight));
                    LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{" descLeftRight=", descLeftRight});
                }
            }
        }
        else if (this.seekPreViewLayout != null) {
            // Leaving AI seek mode redraws the strip at the last seek position before restoring
            // the normal tip.
            this.seekPreViewLayout.drawView(this.seekingProgress, this.currentProgress / 1000, this.maxProgress / 1000);
            this.seekPreViewLayout.showFocusPreviewSingly(false, true);
            IDynamicResult dynamicResult = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
            if (dynamicResult != null) {
                String descUp = dynamicResult.getAiSeekDescUp();
                this.seekPreViewLayout.showBottomTipView(Html.fromHtml(descUp));
            }
        }
    }

    private void updatePreviewTitle(long point) {
        if (this.seekPreViewLayout != null) {
            int index = findWhitePointIndex(point, this.whitePointList);
            // The bounds check guards against aiFocusList being replaced or cleared after the
            // white points were built.
            if ((index != -1) && (index < this.aiFocusList.size()) && 
                (!StringUtils.isEmpty(this.aiFocusList.get(index).title)))
                this.seekPreViewLayout.showFocusPreviewTitle(this.aiFocusList.get(index).title);
            else
                this.seekPreViewLayout.hideFocusPreviewTitle();
        }
    }

    /**
     * point is in seconds and the white points are in milliseconds. The first point within 10
     * seconds wins. Example: point 125 matches 130000 (|125 - 130| = 5). Null or empty lists give
     * -1.
     */
    public static int findWhitePointIndex(long point, List<Long> whitePointList) {
        if ((whitePointList != null) && (!whitePointList.isEmpty())) {
            for (int i = 0; i < whitePointList.size(); i++) {
                if (Math.abs(point - whitePointList.get(i).longValue() / 1000L) <= 10L) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void showAiSeekResult(int pointIndex, SourceType sourcetype)
    {
        if ((this.isAiSeekMode) && (this.video != null))
            AiSeekUtils.sendResultPingback(pointIndex, this.video, sourcetype);
    }

    private void updateSeekPreviewBitmap(int seekPos, int showPos) {
        if ((this.context == null) || (this.rootView == null) || (this.video == null)) {
            return;
        }

        // The seek-end image is used only when there is no thumbnail URL, the seek came from the
        // user and the feature is enabled.
        if ((!StringUtils.isEmpty(this.seekPreviewUrl)) || (!this.isFromUser) || 
                (!DataUtils.isSeekEndPreviewEnabled(this.overlayContext))) {
            return;
        }

        // At or past the seekable limit, the end image replaces normal seeking feedback. A null
        // image hides the view instead.
        if (seekPos >= this.maxSeekableProgress) {
            Bitmap bitmap = getSeekEndBitmap(this.seekEndType);
            if (bitmap == null) {
                if (this.seekPreView != null)
                    this.seekPreView.setVisibility(View.GONE);
            }
            else {
                setSeekBarHeight(true);
                if (this.seekPreView != null) {
                    if (this.seekPreView.getParent() == null) {
                        this.rootView.addView(this.seekPreView);
                    }
                    this.seekPreView.setVisibility(View.VISIBLE);
                } else {
                    this.seekPreView = new SeekPreView(this.context);
                    this.seekPreView.setWidth(ResourceUtil.getDimen(R.dimen.dimen_261dp));
                    this.seekPreView.setHeight(ResourceUtil.getDimen(R.dimen.dimen_146dp));
                    this.seekPreView.setTitleHeight(0);
                    this.seekPreView.setSelectView(true);
                    this.seekPreView.setBackgroundResource(R.drawable.player_seekbar_preview_focus);
                    this.seekPreView.initView();
                    this.rootView.addView(this.seekPreView);
                    this.seekPreView.setVisibility(View.VISIBLE);
                }

                this.seekPreView.setBitmapAndRect(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

                // The view box adds 47 on each side of the 261dp by 146dp image. The margins below
                // subtract 47 to offset that padding.
                int measureWidth = ResourceUtil.getDimen(R.dimen.dimen_261dp) + Math.abs(-47) * 2;
                int measureHeight = ResourceUtil.getDimen(R.dimen.dimen_146dp) + Math.abs(-47) * 2;
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(measureWidth, measureHeight);
                layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                int defaultMargin = (int) this.context.getResources().getDimension(R.dimen.dimen_46dp);

                if (showPos > 0) {
                    // The box is right-aligned (rule 11) and centred on showPos. Example: with
                    // screen width 1920, showPos 1500, start margin 113 and box width 355, the
                    // right margin is 1920 - 1500 - 113 - 177 = 130.
                    layout.rightMargin = (ResourceUtil.getScreenWidth() - showPos - this.seekBarMarginStart - measureWidth / 2);
                }
                else
                    layout.rightMargin = (defaultMargin - 47);
                layout.bottomMargin = ((int) this.context.getResources().getDimension(R.dimen.dimen_154dp) - 47);
                this.seekPreView.setLayoutParams(layout);
            }
        }
        else {
            if (this.seekPreView != null) {
                this.seekPreView.setVisibility(View.GONE);
            }
            setSeekBarHeight(false);
        }
    }

    /**
     * Types 1, 2 and 3 map to images. Any other value, including the -1 reset, gives null.
     */
    private Bitmap getSeekEndBitmap(int type) {
        Bitmap getNextBitmapDone = null;

        if (type == 1)
            getNextBitmapDone = ResourceUtil.getBitmap(R.drawable.player_seek_next);
        else if (type == 2)
            getNextBitmapDone = ResourceUtil.getBitmap(R.drawable.player_seek_needvip);
        else if (type == 3)
            getNextBitmapDone = ResourceUtil.getBitmap(R.drawable.player_seek_airecommend);
        return getNextBitmapDone;
    }

    public void setSeekEndType(int type) {
        LogUtils.d("Player/Ui/TimedSeekBar", new Object[]{"setSeekEndType() seekEndType=", Integer.valueOf(type)});
        this.seekEndType = type;
    }
}

package com.norlelor.video.app.compound;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.RespData;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.compound.contract.CompoundContract;
import com.norlelor.video.app.compound.f.PositionCallback;
import com.norlelor.video.app.compound.f.RefreshCallback;
import com.norlelor.video.app.compound.f.Trigger;
import com.norlelor.video.app.compound.model.AlbumEx;
import com.norlelor.video.app.compound.model.Category;
import com.norlelor.video.app.compound.model.JumpData;
import com.norlelor.video.app.compound.model.Subject;
import com.norlelor.video.app.compound.model.TopicAlbum;
import com.norlelor.video.app.compound.presenter.CompoundPresenter;
import com.norlelor.video.app.compound.topic.TopicUtil;
import com.norlelor.video.app.compound.utils.CompoundUtils;
import com.norlelor.video.app.compound.utils.PingBackUtils2;
import com.norlelor.video.app.compound.widget.CompoundBlocksView;
import com.norlelor.video.app.compound.widget.CompoundLeftView;
import com.norlelor.video.app.compound.widget.shimmer.ShimmerImageView;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LocalBroadcastManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.activity.QBrandAddActivity;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.GlobalQRFeedbackPanel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.pingback.SharePingbackImpl;
import com.norlelor.video.lib.share.pingback2.PageShowPingback;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoFactory;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.PlayerPageLauncher;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackConfig;
import com.norlelor.video.player.feature.pingback.PingbackEntry;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 综合页Activity
 */
@Route(path = "/subject/compoundTopic")
public class CompoundTopicActivity extends QBrandAddActivity implements CompoundContract.PresenterCallback, PingbackRegistry {
    private static final String TAG = "CompoundActivity";
    private View dividerLine;
    private GlobalQRFeedbackPanel errorPanel;
    private CompoundContract.ContentView2 presenter;
    private ProgressBarGlobal loadingView;
    private CompoundLeftView leftView;
    private ImageView playingIconView;
    private RelativeLayout contentView;
    private FrameLayout playerContainer;
    private ShimmerImageView vipAdsImageView;
    private LinearLayout windowedPositionView;
    private FrameLayout.LayoutParams windowedLayoutParams;
    private LinearLayout jumpLayout;
    private ImageView playerCoverView;
    private GalaImageView jumpCoverView;
    private TextView jumpTitleView;
    private LinearLayout jumpButton;
    private TextView videoTitleView;
    private TextView smallWindowHintView;
    private GalaImageView backgroundView;
    private GalaVideoPlayer videoPlayer;
    private String fromSource;
    private RespData pendingRespData;
    private boolean supportSmallWindowPlay;


    private String tvShowName;
    private boolean wasPaused;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean restoreWindowedOnLayout = false;
    private final PingbackRegistry pingbackDelegate;
    private long lastBackPressTime;
    private long lastXShakeTime;
    private long lastYShakeTime;
    private boolean vipAdsFocused;
    private boolean jumpButtonFocused;
    private boolean needFocusRestore;
    private boolean lastVipState;
    private BroadcastReceiver loginReceiver;
    private boolean serverErrorPending;
    private boolean playbackError;
    private boolean fatalErrorShown;
    private boolean positionViewHadFocus;
    private boolean payReturned;

    private int resumePlayTime;

    private String normalImageUrl;
    private String focusedImageUrl;

    private boolean jumpClicked;

    public CompoundTopicActivity() {
        this.pingbackDelegate = new SharePingbackImpl();
        this.lastBackPressTime = 0;
        this.lastXShakeTime = 0;
        this.lastYShakeTime = 0;
        this.vipAdsFocused = false;
        this.jumpButtonFocused = false;
        this.needFocusRestore = false;
        this.lastVipState = false;
        this.serverErrorPending = false;
        this.playbackError = false;
        this.fatalErrorShown = false;
        this.payReturned = false;
        this.resumePlayTime = -1;
        this.normalImageUrl = "";
        this.focusedImageUrl = "";
        this.jumpClicked = false;
    }

    private PositionCallback dataChangeListener = new PositionCallback() {
        @Override
        public void onPositionChanged(int viewId, int position) {
            switch (viewId) {
                case 1:
                    presenter.setCurrentIndex(position);
                    leftView.setFirstLabelTitleName(position);
                    showLoading();
                    break;
                case 2:
                    presenter.selectAlbum(position);
                    leftView.setSecondLabelTitleName(position);
                    break;
                case 3:
                    presenter.setPlayingIndex(position);
                    break;
            }
        }
    };
    private Trigger backgroundChangeListener = new Trigger() {
        @Override
        public void fire() {
            applyLabelFirstBackground();
        }
    };
    private VideoPlayerCallback playerListener = new VideoPlayerCallback() {

        @Override
        public boolean onErrorOccurred(IVideo video, ISdkError error) {
            LogUtils.i(TAG, "video play error:", video);
            // Errors with module 10000 and code 1000 set neither flag. Any other error sets
            // exactly one of them: serverErrorPending when the server code counts as special,
            // otherwise playbackError.
            if (error.getModule() != 10000 || error.getCode() != 1000) {
                if (CompoundUtils.isSpecialCode(String.valueOf(error.getServerCode()))) {
                    serverErrorPending = true;
                } else {
                    playbackError = true;
                }
            }
            // Whatever the error, the content stays visible and the windowed position stays
            // focusable, so the user can move away from the failed player.
            contentView.setVisibility(View.VISIBLE);
            windowedPositionView.setFocusable(true);
            return false;
        }

        @Override
        public void onVideoChanged(IVideo video) {
            LogUtils.i(TAG, "video start play:", video.toStringBrief());
            playbackError = false;
            // Once a new video starts, the current album's playTime is set back to -1.
            presenter.getCurrentAlbum().playTime = -1;
        }

        @Override
        public void onPlaybackFinished() {
            LogUtils.d(TAG, "video playbackFinished");
        }

        @Override
        public void onVideoStarted(IVideo video) {

        }

        @Override
        public void onVideoSourceChanged(IVideo video, boolean fromList, final VideoSource from, final VideoSource to) {
            LogUtils.i(TAG, "video switch:", video.toStringBrief());
            final String id = video.getAlbum().tvQid;
            if (fromList) {
                LogUtils.i(TAG, "playList switched:", to);
                presenter.loadNextPage();
            }
            presenter.setCurrentId(id);
            playbackError = false;
            leftView.scrollToPlayingPosition();
        }

        @Override
        public void onNetworkChanged(boolean userStop, int position) {

        }

        @Override
        public void onVideoCompleted(IVideo video) {

        }

        @Override
        public void onScreenModeChanged(ScreenMode screenMode) {
            LogUtils.i(TAG, "screenModeSwitched:", screenMode);
            // In fullscreen the page content is hidden and the windowed position is made
            // unfocusable, so D-pad focus cannot land behind the player.
            if (screenMode == ScreenMode.FULLSCREEN) {
                contentView.setVisibility(View.GONE);
                windowedPositionView.setFocusable(false);
                resetFocus();
            } else {
                contentView.setVisibility(View.VISIBLE);
                windowedPositionView.setFocusable(true);
                resetFocus();
                leftView.scrollToPlayingPositionOnSwitchToWindow();
                showBrandView();
                needFocusRestore = false;
            }
        }

        @Override
        public void onVideoLoaded(IVideo video, boolean allowSwitchSource) {

        }
    };
    private PlayerReleaseListener screenModeListener = new PlayerReleaseListener() {
        @Override
        public void onRelease() {
            showBrandView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.a_compound_activity_compound_main);

        // Read once at creation. This flag chooses between an in-page windowed player and a
        // separately launched fullscreen player for the whole page.
        supportSmallWindowPlay = Project.getInstance().getBuild().isSupportSmallWindowPlay();
        Log.d(TAG, "supportSmallWindowPlay:" + supportSmallWindowPlay);
        // This is the baseline that onResume compares against to detect a VIP change.
        lastVipState = GetInterfaceTools.getIGalaAccountManager().isVip();
        Log.d(TAG, "onCreate mLastVIPState:" + lastVipState);

        fromSource = getIntent().getStringExtra("from");
        tvShowName = getIntent().getStringExtra("tvShowName");

        presenter = new CompoundPresenter(this);

        PingBackUtils2.sendTopicBlockPingBack("topic_" + tvShowName);

        initViews();
        presenter.onReady();

        // The receiver holds the activity only weakly, and it is unregistered in onDestroy.
        loginReceiver = new VipStateReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("action_login_window"));

        PageShowPingback.with(this)
                .rpage(TopicUtil.toTopicKey(getPageTitle()))
                .register();
    }

    private static class VipStateReceiver extends BroadcastReceiver {
        WeakReference<CompoundTopicActivity> activityRef;

        VipStateReceiver(CompoundTopicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "onReceive: ");
            // Broadcasts arriving after the activity is gone are dropped.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().setLastVipState(GetInterfaceTools.getIGalaAccountManager().isVip());
        }
    }

    protected void setLastVipState(boolean state) {
        this.lastVipState = state;
    }

    private void initViews() {
        vipAdsImageView = (ShimmerImageView) findViewById(R.id.a_compound_shimmer_image_view);

        jumpLayout = (LinearLayout) findViewById(R.id.a_compound_layout_jump);
        jumpCoverView = (GalaImageView) findViewById(R.id.a_compound_jump_video_cover);
        jumpTitleView = (TextView) findViewById(R.id.a_compound_jump_video_title);
        jumpButton = (LinearLayout) findViewById(R.id.a_compound_btn_jump);

        dividerLine = findViewById(R.id.a_compound_divider_line);
        playingIconView = (ImageView) findViewById(R.id.a_compound_playing_icon);

        errorPanel = (GlobalQRFeedbackPanel) findViewById(R.id.a_compound_error_view);

        smallWindowHintView = (TextView) findViewById(R.id.a_compound_small_window_not_support_hint);
        playerCoverView = (ImageView) findViewById(R.id.a_compound_player_cover);

        backgroundView = (GalaImageView) findViewById(R.id.a_compound_background);
        videoTitleView = (TextView) findViewById(R.id.a_compound_video_title);

        loadingView = (ProgressBarGlobal) findViewById(R.id.a_compound_loading_view);
        loadingView.init(1);

        contentView = (RelativeLayout) findViewById(R.id.a_compound_content_view);

        playerContainer = (FrameLayout) findViewById(R.id.a_compound_player_container);
        windowedPositionView = (LinearLayout) findViewById(R.id.a_compound_player_windowed_position);

        leftView = (CompoundLeftView) findViewById(R.id.a_compound__left_view);
        leftView.setOnDataChangeListener(dataChangeListener);

        initLeftView();

        jumpTitleView.setTypeface(FontManager.getInstance().getSerifTypeface());

        jumpCoverView.setImageResource(R.drawable.a_compound_default_image);

        playingIconView.setImageResource(supportSmallWindowPlay ? R.drawable.a_compound_playing_gif : R.drawable.share_item_play_btn_normal);

        windowedPositionView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself on its first call, so bounds capture, the jump
                // margin and the deferred windowed restore happen only once.
                windowedPositionView.removeOnLayoutChangeListener(this);
                captureWindowedBounds();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jumpLayout.getLayoutParams();
                // The jump layout sits a fixed distance below the windowed player. For example, a
                // 1080 px decor view, a windowed bottom of 700 and a dimension of 114 px give a
                // bottom margin of 266.
                layoutParams.bottomMargin = getWindow().getDecorView().getHeight() - (windowedPositionView.getBottom()) - ResourceUtil.getDimen(R.dimen.dimen_114dp);
                jumpLayout.setLayoutParams(layoutParams);
                if (restoreWindowedOnLayout) {
                    onScreenModeChanged(ScreenMode.WINDOWED);
                }
            }
        });
        windowedPositionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmpty();
                leftView.setInitTitleOnPlaying();
            }
        });
        vipAdsImageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {
                Log.d(TAG, "vipAds focus:" + hasFocus);
                // Empty URLs skip loading, so the view keeps whatever content it already has.
                if (hasFocus && !TextUtils.isEmpty(focusedImageUrl)) {
                    ImageProviderApi.getImageProvider().loadImage(new ImageRequest(focusedImageUrl), CompoundTopicActivity.this, new IImageCallbackV2() {
                        @Override
                        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                            vipAdsImageView.setFocusedContent(bitmap);
                        }

                        @Override
                        public void onFailure(ImageRequest imageRequest, Exception e) {

                        }
                    });
                } else if (!hasFocus && !TextUtils.isEmpty(normalImageUrl)) {
                    ImageProviderApi.getImageProvider().loadImage(new ImageRequest(normalImageUrl), CompoundTopicActivity.this, new IImageCallbackV2() {
                        @Override
                        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                            vipAdsImageView.setFocusedContent(bitmap);
                        }

                        @Override
                        public void onFailure(ImageRequest imageRequest, Exception e) {

                        }
                    });
                }
                vipAdsFocused = hasFocus;
                AnimationUtil.zoomAnimation(v, hasFocus, 1.05f, 300, false);
            }
        });
        windowedPositionView.setTag(R.id.a_compound_focus_start_scale, 1f);
        windowedPositionView.setTag(R.id.a_compound_focus_end_scale, 1f);
        windowedPositionView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {
                dividerLine.setVisibility((hasFocus) ? View.INVISIBLE : View.VISIBLE);
                videoTitleView.setTextColor(hasFocus ? Color.parseColor("#3C3C3C") : Color.parseColor("#CCF8F8F8"));
                videoTitleView.setBackgroundColor(hasFocus ? Color.WHITE : Color.parseColor("#19FFFFFF"));
                videoTitleView.setMaxLines(hasFocus ? 2 : 1);
                if (!hasFocus) {
                    playingIconView.setVisibility(View.GONE);
                    CardFocusHelper.triggerFocus(windowedPositionView, false);
                } else {
                    playingIconView.setVisibility(View.VISIBLE);
                    // Only the small-window build sets the animated drawable on this view, so the
                    // cast to AnimationDrawable is limited to that case.
                    if (supportSmallWindowPlay) {
                        ((AnimationDrawable) playingIconView.getDrawable()).start();
                    }
                    // Gaining focus triggers the focus card on a posted message, while losing
                    // focus triggers it immediately.
                    windowedPositionView.post(new Runnable() {
                        @Override
                        public void run() {
                            CardFocusHelper.triggerFocus(windowedPositionView, hasFocus);
                        }
                    });
                }
            }
        });
        jumpButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes are ignored while fullscreen, so jumpButtonFocused reflects only
                // windowed focus, and resetFocus restores focus from that state.
                if (videoPlayer == null || videoPlayer.getScreenMode() != ScreenMode.FULLSCREEN) {
                    jumpButtonFocused = hasFocus;
                    AnimationUtil.zoomAnimation(v, hasFocus, 1.05f, 300, false);
                }
            }
        });
        CardFocusHelper.create(findViewById(R.id.a_compound_card_focus));
    }

    private void initLeftView() {
        leftView = (CompoundLeftView) findViewById(R.id.a_compound__left_view);
        leftView.setOnDataChangeListener(dataChangeListener);
        leftView.setOnCompoundBackgroundChangeListener(backgroundChangeListener);
        leftView.setTopicName(tvShowName);
        leftView.setIsHaveThree(isLoading());
        leftView.setOnThirdLoadMoreListener(new RefreshCallback() {
            @Override
            public void onRefresh() {
                presenter.showLoading();
            }
        });
    }

    private void setVideoLeftFocus() {
        CompoundBlocksView labelFirstListView = leftView.getLabelFirstListView();
        CompoundBlocksView labelSecondListView = leftView.getLabelSecondListView();
        CompoundBlocksView labelContentListView = leftView.getLabelContentListView();

        if (labelContentListView != null && labelContentListView.isShown()) {
            LogUtils.d(TAG, "setVideoLeftFocus on contentList");
            windowedPositionView.setNextFocusLeftId(labelContentListView.getId());
            vipAdsImageView.setNextFocusLeftId(labelContentListView.getId());
            jumpButton.setNextFocusLeftId(labelContentListView.getId());
        } else if (labelSecondListView != null && labelSecondListView.isShown()) {
            LogUtils.d(TAG, "setVideoLeftFocus on secondList");
            windowedPositionView.setNextFocusLeftId(labelSecondListView.getId());
            vipAdsImageView.setNextFocusLeftId(labelSecondListView.getId());
            jumpButton.setNextFocusLeftId(labelSecondListView.getId());
        } else if (labelFirstListView != null && labelFirstListView.isShown()) {
            LogUtils.d(TAG, "setVideoLeftFocus on firstList");
            windowedPositionView.setNextFocusLeftId(labelFirstListView.getId());
            vipAdsImageView.setNextFocusLeftId(labelFirstListView.getId());
            jumpButton.setNextFocusLeftId(labelFirstListView.getId());
        }
    }

    /**
     * The windowed bounds copy the cover view's size and its position in the window. For example,
     * a 640x360 cover at (96, 150) yields leftMargin 96 and topMargin 150. createPlayer hands
     * these to the windowed player.
     */
    private void captureWindowedBounds() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerCoverView.getLayoutParams();
        windowedLayoutParams = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
        windowedLayoutParams.width = layoutParams.width;
        windowedLayoutParams.height = layoutParams.height;
        int[] location = new int[2];
        playerCoverView.getLocationInWindow(location);
        windowedLayoutParams.leftMargin = location[0];
        windowedLayoutParams.topMargin = location[1];
    }

    @Override
    public void showLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (leftView.getLabelSecondAdapter() != null) {
                    leftView.setSecondLabelTitleName(leftView.getLabelSecondAdapter().getSelectedPosition());
                }
            }
        });
    }

    @Override
    public void showTitle(String title) {
        loadBackgroundImage(title);
    }

    /**
     * An empty URL clears the topic background instead of loading.
     */
    private void loadBackgroundImage(String url) {
        if (StringUtils.isEmpty(url)) {
            leftView.setTopicBackgroundDrawable(null);
        } else {
            ImageRequest request = new ImageRequest(url);
            ImageProviderApi.getImageProvider().loadImage(request, this, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest imageRequest, final Bitmap bitmap) {
                    // A null bitmap is never applied. A loaded one is applied through the
                    // main-thread handler.
                    if (bitmap == null) {
                        ImageUtils.releaseBitmapReference(bitmap);
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                applyTopicBackground(bitmap);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(ImageRequest imageRequest, Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    private void applyTopicBackground(final Bitmap bitmap) {
        leftView.setTopicBackgroundDrawable(new BitmapDrawable(bitmap));
        Category playingCategory = leftView.getPlayingCategory();
        // The first-level background is applied only when the playing category has kvPairs without
        // its own compound background.
        if (playingCategory != null) {
            if (playingCategory.kvPairs != null) {
                // 无二段背景的TAB，使用一段背景
                if (playingCategory.kvPairs.compound_background == null) {
                    leftView.getLabelFirstAdapter().setSelectedBackground(null);
                    applyLabelFirstBackground();
                }
            }
        }
    }

    @Override
    public void showCategories(List<Category> categories) {
        windowedPositionView.setVisibility(View.VISIBLE);
        leftView.setVisibility(View.VISIBLE);
        leftView.setFirstList(categories);
        leftView.setDefaultFocus();
        if (!supportSmallWindowPlay) {
            playerCoverView.setVisibility(View.VISIBLE);
            smallWindowHintView.setVisibility(View.VISIBLE);
        }
        if (pendingRespData != null) {
            showRespData(pendingRespData);
        }
    }

    @Override
    public void showSubjects(List<Subject> subjects) {
        leftView.setSecondList(subjects);
        setVideoLeftFocus();
    }

    @Override
    public void showEpisodes(List<Album> albums) {
        leftView.setThirdList(albums, false);
        setVideoLeftFocus();
    }

    @Override
    public void appendAlbums(List<Album> albums) {
        leftView.setThirdList(albums, true);
    }

    @Override
    public void showRespData(final RespData respData) {
        // The do/while(false) lets break skip to the end. When there is no response or it has no
        // covers, the marketing image is hidden.
        do {
            if (respData == null || ListUtils.isEmpty(respData.covers)) {
                vipAdsImageView.setVisibility(View.GONE);
                break;
            }
            // While the left view is still INVISIBLE, the response is parked. showCategories
            // replays it once the left view is shown.
            if (leftView.getVisibility() == View.INVISIBLE) {
                pendingRespData = respData;
                return;
            }

            normalImageUrl = respData.covers.get(0).detail.imgUrl2;
            focusedImageUrl = respData.covers.get(0).detail.imgUrl3;

            // The focused image is requested up front without a callback, before focus ever
            // reaches the view.
            ImageProviderApi.getImageProvider().loadImage(new ImageRequest(focusedImageUrl), null);

            // The image chosen follows the current focus state. Later focus changes swap it in the
            // focus listener.
            ImageProviderApi.getImageProvider().loadImage(new ImageRequest(vipAdsFocused ? focusedImageUrl : normalImageUrl), this, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                    vipAdsImageView.setVisibility(View.VISIBLE);
                    vipAdsImageView.setContent(bitmap);
                    vipAdsImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            vipAdsImageView.startShimmer();
                        }
                    });
                }

                @Override
                public void onFailure(ImageRequest imageRequest, Exception e) {
                    vipAdsImageView.setVisibility(View.GONE);
                    LogUtils.i(TAG, "load background image failed");
                }
            });
            // The impression pingback is sent on every call, whether or not the image loads.
            PingBackUtils2.sendPlayPingBack("Topic_" + tvShowName, "营销位-" + respData.strategyCode, "", "");

            vipAdsImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("fc", respData.covers.get(0).fc);
                    params.put("fv", respData.covers.get(0).fv);
                    ARouter.getInstance().build("/web/common")
                            .withInt("currentPageType", 1)
                            .withString("incomeSrc", "")
                            .withString("from", "")
                            .withString("pageUrl", WebUtils.generateCommonPageUrl(1, params))
                            .withInt("enterType", 36)
                            .withString("buyFrom", "")
                            .navigation(CompoundTopicActivity.this);
                    PingBackUtils2.sendClickPingBack("Topic_" + tvShowName, "营销位-" + respData.strategyCode, "营销位-" + respData.strategyCode, "", "");
                }
            });
        } while (false);
    }

    @Override
    public void showAlbum(Album album) {
        if (videoPlayer != null) {
            VideoFactory videoItemFactory = GetInterfaceTools.getPlayerProvider().getVideoItemFactory();

            // A paused player is resumed before the new video is handed to it.
            if (videoPlayer.isPaused()) {
                videoPlayer.resume();
            }
            videoPlayer.switchVideo(videoItemFactory.create(videoPlayer.getSourceType(), album));
        } else if (!supportSmallWindowPlay) {
            // The focus state is saved before clearing, for the same resetFocus restore as in
            // showEmpty.
            positionViewHadFocus = windowedPositionView.isFocused();
            windowedPositionView.clearFocus();
            launchFullscreenPlayer();
        }
    }

    @Override
    public void showAlbums(List<Album> albums, int playIndex) {
        // A playlist is played in place when windowed play is supported or a player already
        // exists. Otherwise a fullscreen player is launched. playIndex must be a valid index into
        // albums, because it is read again below.
        if (supportSmallWindowPlay || videoPlayer != null) {
            PlayParams playParams = new PlayParams();
            playParams.sourceType = SourceType.BO_DAN;
            // The list is copied, so later changes to the caller's list do not alter these play
            // params.
            playParams.continuePlayList = new ArrayList(albums);
            playParams.playIndex = playIndex;
            playParams.from = fromSource;
            playParams.playListId = "topic_" + presenter.getCurrentSubject().getId();
            playParams.playListName = presenter.getCurrentSubject().getTitle();
            playParams.resId = "topic_" + presenter.getCurrentCategory().qipuid;
            playParams.resGroupId = "topic_" + getPageTitle();
            if (videoPlayer != null) {
                if (videoPlayer.isPaused()) {
                    videoPlayer.resume();
                }
                videoPlayer.play(playParams);
            }
            onAlbumSelected(albums.get(playIndex));

            LogUtils.i(TAG, "switchPlayList:category-" + presenter.getCurrentCategory().title + " subject-" + presenter.getCurrentSubject().getTitle() + " contentList:" + albums.toString());
        } else {
            positionViewHadFocus = windowedPositionView.isFocused();
            windowedPositionView.clearFocus();
            launchFullscreenPlayer();
        }
    }

    @Override
    public void showAlbumsFor(List<Album> albums, Subject subject, Category category) {
        PlayParams playParams = new PlayParams();

        playParams.sourceType = SourceType.BO_DAN;
        playParams.continuePlayList = new ArrayList(albums);
        playParams.playIndex = 0;
        playParams.from = fromSource;
        playParams.resGroupId = "topic_" + getPageTitle();
        // The playlist identity is set only for a non-empty list. The preload itself happens
        // either way.
        if (!ListUtils.isEmpty(albums)) {
            playParams.playListId = "topic_" + subject.getId();
            playParams.playListName = subject.getTitle();
            playParams.resId = "topic_" + category.qipuid;
        }
        if (videoPlayer != null) {
            videoPlayer.preloadPlayList(albums);
        }
        LogUtils.i(TAG, "preloadPlayList:category-", category.title, " subject-", subject.getTitle(), " contentList:", albums.toString());
    }

    @Override
    public void updateAlbums(List<Album> albums) {
        if (videoPlayer != null) {
            videoPlayer.updatePlayList(albums);
        }
    }


    @Override
    public void onScreenModeChanged(final ScreenMode mode) {

        leftView.getLabelFirstAdapter().setSelectable(true);
        windowedPositionView.setFocusable(true);

        // Before the first layout there are no captured windowed bounds. The flag makes the
        // one-shot layout listener call this method again once captureWindowedBounds has run. The
        // rest of this call waits for that second call.
        if (windowedLayoutParams == null) {
            restoreWindowedOnLayout = true;
            return;
        }
        onAlbumSelected(presenter.getCurrentAlbum());

        if (supportSmallWindowPlay) {
            final Bundle bundle = getIntent().getExtras();
            bundle.putSerializable("videoType", SourceType.BO_DAN);
            // The player reads tab_source, copied from the intent's tab_src.
            bundle.putString("tab_source", bundle.getString("tab_src"));
            bundle.putString("playlocation", "topic");

            PlayParams playParams = new PlayParams();
            playParams.continuePlayList = presenter.getAlbums();
            playParams.playIndex = presenter.getCurrentIndex();
            playParams.playListId = "topic_" + presenter.getCurrentSubject().getId();
            playParams.playListName = presenter.getCurrentSubject().getTitle();
            playParams.resGroupId = "topic_" + getPageTitle();
            playParams.resId = "topic_" + presenter.getCurrentCategory().qipuid;
            bundle.putSerializable("play_list_info", playParams);

            Bundle playerConfig = new Bundle();
            // History recording and scoring are turned off for players opened from this page.
            playerConfig.putBoolean("support_history_record", false);
            playerConfig.putBoolean("SUPPORT_SCORE", false);
            bundle.putBundle("player_feature_config", playerConfig);

            // resumePlayTime starts at -1, so it is applied only after a real pause with a
            // positive value. It is also applied only when playIndex falls inside
            // continuePlayList. Otherwise the list entries are left untouched.
            if (resumePlayTime > 0 && playParams.continuePlayList != null && playParams.playIndex >= 0 && playParams.playIndex < playParams.continuePlayList.size()) {
                playParams.continuePlayList.get(playParams.playIndex).playTime = resumePlayTime;
            }

            if (GetInterfaceTools.getPlayerProvider().isPlayerAlready()) {
                createPlayer(mode, bundle);
            } else {
                GetInterfaceTools.getPlayerProvider().initialize(this, new IPlayerProvider.PlayerInitCallback() {
                    @Override
                    public void onSuccess() {
                        createPlayer(mode, bundle);
                    }

                    @Override
                    public void onCanceled() {

                    }
                }, true);
            }
        }
    }

    private void createPlayer(ScreenMode mode, Bundle bundle) {
        VoiceDlnaController voiceController = GetInterfaceTools.getPlayerProvider().createMultiEventHelper(SourceType.BO_DAN);
        screenControl.onPlayerStateChanged(voiceController);

        // The windowed player is sized and placed from the bounds captured on the first layout.
        PlayerWindowParams windowParams = new PlayerWindowParams(mode, windowedLayoutParams);
        windowParams.setSupportWindowMode(true);
        videoPlayer = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(SourceType.BO_DAN).withContext(this).withContainer(playerContainer).withBundle(bundle).withPlayParams(playerListener)
                .withWindowParams(windowParams).withPlaySettings(new AdViewConfig(true, 0.54f))
                .withVoiceController(voiceController).build();
    }

    @Override
    public String getPageTitle() {
        return getIntent().getStringExtra("groupdetailId");
    }

    @Override
    public String getCategoryId() {
        return getIntent().getStringExtra("defaultResId");
    }

    @Override
    public boolean isLoading() {
        // A missing or non-numeric showLevel throws NumberFormatException and leaves 0. Levels 0
        // and 3 both return true.
        int showLevel = 0;
        try {
            showLevel = Integer.parseInt(getIntent().getStringExtra("showLevel"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return showLevel == 0 || showLevel == 3;
    }

    @Override
    public void onAlbumSelected(Album album) {
        LogUtils.i(TAG, "notifyPlayingVideoChanged:", album.toString());
        String albumName;
        if (!TextUtils.isEmpty(album.shortName)) {
            albumName = album.shortName;
        } else {
            albumName = album.name;
        }
        String channelId = String.valueOf(album.chnId);
        String qipuIdText = album.qpId;

        // The title gets two lines when it is focusable, otherwise one.
        if (videoTitleView.isFocusable()) {
            videoTitleView.setMaxLines(2);
        } else {
            videoTitleView.setMaxLines(1);
        }

        videoTitleView.setVisibility(View.VISIBLE);
        videoTitleView.setText(albumName);
        leftView.setPlayingItem(album);
        // jumpClicked stops jump info from being rebuilt while the detail page is opening.
        // onResume clears it.
        if (!jumpClicked) {
            loadJumpInfo(album);
        }
    }

    private void loadJumpInfo(Album video) {
        LogUtils.d(TAG, "loadJumpInfo");

        do {
            // Jump info is never shown for TopicAlbum subjects.
            if (presenter.getCurrentSubject() instanceof TopicAlbum) {
                jumpLayout.setVisibility(View.GONE);
                break;
            }

            String imgUrl = "";
            String title = "";
            String qipuIdText = "";
            AlbumEx videoEx = null;
            EPGData.DefaultEpi epi = null;
            if (video instanceof AlbumEx) {
                videoEx = (AlbumEx) video;
                epi = videoEx.defaultEpi;
            }

            // A SINGLE_VIDEO needs a default episode, or the jump is hidden. A SOURCE album falls
            // back to presenter.selectAlbum when it has no episode. NON_SOURCE always goes to the
            // presenter. Both presenter paths cast video to AlbumEx, so those types must arrive as
            // AlbumEx.
            CompoundUtils.AlbumSourceType type = CompoundUtils.getAlbumSourceType(video);
            switch (type) {
                case SINGLE_VIDEO:
                    if (epi == null) {
                        jumpLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        jumpLayout.setVisibility(View.VISIBLE);
                        qipuIdText = "" + epi.qipuId;
                        title = TextUtils.isEmpty(epi.shortName) ? epi.name : epi.shortName;
                        imgUrl = epi.albumPic;
                    }
                    break;
                case SOURCE:
                    if (epi != null) {
                        jumpLayout.setVisibility(View.VISIBLE);
                        qipuIdText = "" + epi.qipuId;
                        title = TextUtils.isEmpty(epi.shortName) ? epi.name : epi.shortName;
                        imgUrl = epi.albumPic;
                    } else {
                        jumpLayout.setVisibility(View.GONE);
                        presenter.setCurrentAlbum((AlbumEx) video);
                        return;
                    }
                    break;
                case NON_SOURCE:
                    jumpLayout.setVisibility(View.GONE);
                    presenter.setCurrentAlbum((AlbumEx) video);
                    return;
            }

            jumpTitleView.setText(title);
            jumpCoverView.setImageResource(R.drawable.a_compound_default_image);
            jumpCoverView.setImageRequest(new ImageRequest(PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, imgUrl)));

            PingBackUtils2.sendQtPlayPingBack("topic_" + tvShowName, "topicjump", "", qipuIdText);

            // The jump target is the default episode converted to an Album when one exists,
            // otherwise the selected video itself.
            final Album album = epi != null ? convertEpiToAlbum(epi) : video;
            final String finalQipuIdText = qipuIdText;
            jumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpClicked = true;

                    PlayParams playParams = new PlayParams();
                    playParams.resGroupId = "topicjump_" + getPageTitle();

                    PlayerPageLauncher.launchAlbumDetailWithFrom(CompoundTopicActivity.this, album, "topicjump", playParams);
                    PingBackUtils2.sendPageClickPingBack("topic_" + tvShowName, "topicjump", "topicjump", "", finalQipuIdText);
                }
            });
        } while (false);
    }

    @Override
    public void jumpTo(final JumpData jumpData) {
        LogUtils.d(TAG, "showJumpDetail");

        jumpLayout.setVisibility(View.VISIBLE);

        jumpTitleView.setText(jumpData.title);
        jumpCoverView.setImageResource(R.drawable.a_compound_default_image);
        jumpCoverView.setImageRequest(new ImageRequest(PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, jumpData.cover)));

        Album album = presenter.getCurrentAlbum();
        PingBackUtils2.sendQtPlayPingBack("topic_" + tvShowName, "topicjump", "", album.qpId);

        final String qipuIdText = album.qpId;
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpClicked = true;

                PlayParams playParams = new PlayParams();
                playParams.resGroupId = "topicjump_" + getPageTitle();
                PlayerPageLauncher.launchAlbumDetailWithFrom(CompoundTopicActivity.this, jumpData.album, "topicjump", playParams);
                PingBackUtils2.sendPageClickPingBack("topic_" + tvShowName, "topicjump", "topicjump", "", qipuIdText);
            }
        });
    }

    /**
     * Only the fields listed here are carried over. Any other EPGData field keeps its default
     * before toAlbum runs.
     */
    private Album convertEpiToAlbum(EPGData.DefaultEpi defaultEpi) {
        EPGData epiData = new EPGData();
        epiData.is3D = defaultEpi.is3D;
        epiData.contentType = defaultEpi.contentType;
        epiData.isSeries = defaultEpi.isSeries;
        epiData.order = defaultEpi.order;
        epiData.isDolby = defaultEpi.isDolby;
        epiData.isExclusive = defaultEpi.isExclusive;
        epiData.chnId = defaultEpi.chnId;
        epiData.is1080 = defaultEpi.is1080;
        epiData.albumId = defaultEpi.albumId;
        epiData.qipuId = defaultEpi.qipuId;
        epiData.len = defaultEpi.len;
        epiData.superId = defaultEpi.superId;
        epiData.sourceCode = defaultEpi.sourceCode;
        epiData.name = defaultEpi.name;
        epiData.publishTime = defaultEpi.publishTime;
        epiData.albumPic = defaultEpi.albumPic;
        epiData.focus = defaultEpi.focus;
        epiData.initIssueTime = defaultEpi.initIssueTime;
        epiData.posterPic = defaultEpi.posterPic;
        epiData.drm = defaultEpi.drm;
        epiData.vipType = defaultEpi.vipType;
        epiData.desc = defaultEpi.desc;
        epiData.shortName = defaultEpi.shortName;
        epiData.hdr = defaultEpi.hdr;
        epiData.score = defaultEpi.score;
        epiData.chnName = defaultEpi.chnName;
        epiData.vipInfo = defaultEpi.vipInfo;

        return epiData.toAlbum();
    }

    @Override
    public void clearView() {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showError(ApiException e) {
        fatalErrorShown = true;
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorPanel.setVisibility(View.VISIBLE);
        errorPanel.setQRExcetion(e);
        errorPanel.setQRText(getResources().getString(R.string.a_compound_error_hint));
        // Focus goes to the retry button, and fatalErrorShown makes a single back press finish the
        // page.
        errorPanel.getButton().requestFocus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The launch extras are saved under KEY_BUNDLE.
        outState.putBundle("KEY_BUNDLE", getIntent().getExtras());
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtils.d(TAG, "onPause()");
        // When finishing, the player is released and dropped. On a plain pause it is paused and
        // its position remembered, so onResume can pick it up again.
        if (isFinishing()) {
            if (videoPlayer != null) {
                videoPlayer.release();
            }
            videoPlayer = null;
        } else if (videoPlayer != null) {
            // The position is divided by 1000 with the remainder dropped, so 83500 becomes 83. It
            // is kept only when the activity pauses without finishing, and onScreenModeChanged
            // reuses it.
            resumePlayTime = videoPlayer.getCurrentPosition() / 1000;
            videoPlayer.pause();
        }

        wasPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The comparison must run before lastVipState is overwritten on the next line. Otherwise a
        // VIP change made while paused, whether from the login broadcast or another page, would
        // never restart playback.
        boolean vipStateChangedDuringPause = GetInterfaceTools.getIGalaAccountManager().isVip() != lastVipState;
        LogUtils.i(TAG, "onResume vipStateChangedDuringPause:" + vipStateChangedDuringPause);
        lastVipState = GetInterfaceTools.getIGalaAccountManager().isVip();
        if (presenter != null) {
            presenter.refresh();
        }

        LogUtils.d(TAG, "onResume");
        // The player logic runs only after onPause has set wasPaused, so the first resume after
        // onCreate does not touch the player.
        if (wasPaused) {
            wasPaused = false;

            if (videoPlayer != null) {
                // A VIP change or a return from the pay flow restarts playback instead of resuming
                // it. payReturned is cleared here, so it triggers only once.
                if (vipStateChangedDuringPause || payReturned) {
                    payReturned = false;
                    videoPlayer.stop();
                    videoPlayer.restart();
                    if (videoPlayer.getScreenMode() == ScreenMode.WINDOWED) {
                        contentView.setVisibility(View.VISIBLE);
                        windowedPositionView.setFocusable(true);
                    } else if (videoPlayer.getScreenMode() == ScreenMode.FULLSCREEN) {
                        hideBrandView();
                    }
                    resetFocus();
                } else {
                    if (videoPlayer.isPaused()) {
                        videoPlayer.resume();
                        if (videoPlayer.getScreenMode() == ScreenMode.WINDOWED) {
                            contentView.setVisibility(View.VISIBLE);
                            windowedPositionView.setFocusable(true);
                        } else if (videoPlayer.getScreenMode() == ScreenMode.FULLSCREEN) {
                            hideBrandView();
                        }
                        resetFocus();
                    } else {
                        // A player that is neither paused nor due for a restart is released and
                        // rebuilt in windowed mode through restorePlayerMode.
                        videoPlayer.release();
                        contentView.setVisibility(View.VISIBLE);
                        windowedPositionView.setFocusable(true);
                        restorePlayerMode(ScreenMode.WINDOWED);
                        resetFocus();
                    }
                }
            }
        }
        // The flag is reset on every resume, so later album selections refresh the jump info
        // again.
        jumpClicked = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult(resultCode=", resultCode, ", requestCode=", requestCode, ", data=", data, ")");
        Intent intent = getIntent();
        // These extras travel with the intent, so bundles built later from getIntent().getExtras()
        // for the player carry them.
        intent.putExtra("open_pay", false);
        intent.putExtra("outpageresultcode", resultCode);
        if (!supportSmallWindowPlay) {
            // Without small-window support, these request codes tear down the fullscreen player
            // container on return.
            if (requestCode == 0 || requestCode == 3) {
                releasePlayerContainer();
            }
        }

        // Only this request/result pair sets payReturned, which the next onResume consumes.
        if (requestCode == 21 && resultCode == 22) {
            payReturned = true;
        }
    }

    private void restorePlayerMode(ScreenMode mode) {
        if (supportSmallWindowPlay) {
            onScreenModeChanged(mode);
        } else {
            // Without small-window support, a pending error releases the player instead of
            // launching the fullscreen player again.
            if (playbackError || serverErrorPending) {
                releasePlayerContainer();
            } else {
                positionViewHadFocus = windowedPositionView.isFocused();
                windowedPositionView.clearFocus();
                launchFullscreenPlayer();
            }
        }
        presenter.hideLoading();
    }

    @Override
    public void showEmpty() {
        hideBrandView();
        LogUtils.i(TAG, "goFullScreen");
        // The focus state must be recorded before clearFocus, or resetFocus could no longer return
        // focus to the windowed position.
        positionViewHadFocus = windowedPositionView.isFocused();
        windowedPositionView.clearFocus();

        if (!supportSmallWindowPlay) {
            launchFullscreenPlayer();
        } else if (videoPlayer != null) {
            // A pending server error stops the player and clears its flag, then still switches to
            // fullscreen. A playback error only resets the player and returns without going
            // fullscreen. playbackError stays set until a video change or source change clears it.
            if (serverErrorPending) {
                videoPlayer.stop();
                serverErrorPending = false;
                resetFocus();
            } else if (playbackError) {
                videoPlayer.resetError();
                resetFocus();
                return;
            }

            videoPlayer.setScreenMode(ScreenMode.FULLSCREEN);
        }
    }

    @Override
    public void showNetworkError() {
        leftView.showSecondListLoading();
    }

    @Override
    public void onDestroy2() {
        leftView.showThirdListLoading();
    }

    @Override
    public void onRetry() {
        leftView.showSecondListError();
        setVideoLeftFocus();
    }

    @Override
    public void hideContent() {
        leftView.showThirdListError();
        setVideoLeftFocus();
    }

    @Override
    public boolean isFullScreen() {
        // This returns the market-info flag from the dynamic data provider.
        boolean authorized = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo();
        LogUtils.i(TAG, "should show VIPOperation:", authorized);
        return authorized;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // The player sees every key first. Only keys it does not consume reach the page handling
        // below.
        if (videoPlayer != null && videoPlayer.dispatchKeyEvent(event)) {
            return true;
        } else if (!supportSmallWindowPlay && event.getKeyCode() == KeyEvent.KEYCODE_BACK && videoPlayer != null && videoPlayer.getScreenMode() == ScreenMode.FULLSCREEN && event.getAction() == KeyEvent.ACTION_DOWN) {
            releasePlayerContainer();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && videoPlayer != null && videoPlayer.getScreenMode() == ScreenMode.WINDOWED) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Once the fatal error panel is shown, a single back press leaves the page.
            if (fatalErrorShown) {
                finish();
                return true;
            } else {
                // The first back press shows the hint and starts a 3000 ms window. A second press
                // inside it finishes the activity. For example, a press at t+2000 exits, while one
                // at t+3500 shows the hint again.
                if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                    lastBackPressTime = System.currentTimeMillis();
                    QToast.makeTextAndShow(this, R.string.a_compound_exist_hint, 3000);
                    return true;
                } else {
                    finish();
                    return true;
                }
            }
        }

        // The shake animations give feedback at an edge but do not consume the key. The event
        // still falls through to super.handleKeyEvent.
        if (vipAdsFocused && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                startXShakeAnimation(vipAdsImageView);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                startYShareAnimation(vipAdsImageView);
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (jumpButtonFocused) {
                    startXShakeAnimation(jumpButton);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (jumpButtonFocused) {
                    startYShareAnimation(jumpButton);
                }
            }
        }

        return super.handleKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.onRelease();
        }
        if (vipAdsImageView != null) {
            vipAdsImageView.stopShimmer();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    private void resetFocus() {
        LogUtils.d(TAG, "reset focus start");
        // While the player is fullscreen, the windowed position loses focus and the focus card is
        // hidden. Otherwise focus returns in a fixed priority: jump button, marketing image,
        // windowed position, then the left view default.
        if (videoPlayer != null && videoPlayer.getScreenMode() == ScreenMode.FULLSCREEN) {

            windowedPositionView.clearFocus();
            CardFocusHelper.forceInvisible(this);
        } else {
            if (jumpButtonFocused) {
                LogUtils.d(TAG, "reset focus on BtnJump");

                jumpButton.requestFocus();
            } else if (vipAdsFocused) {
                LogUtils.d(TAG, "reset focus on vipAds");

                vipAdsImageView.requestFocus();
            } else if (positionViewHadFocus) {
                LogUtils.d(TAG, "reset focus on positionView");

                windowedPositionView.requestFocus();
            } else {
                LogUtils.d(TAG, "reset focus on compoundLeftView");

                leftView.setDefaultFocus();
            }
        }
    }

    private void releasePlayerContainer() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

        // Views are cleared after release, and then the windowed page state and focus are
        // restored.
        playerContainer.removeAllViews();
        contentView.setVisibility(View.VISIBLE);
        windowedPositionView.setFocusable(true);
        resetFocus();
        leftView.scrollToPlayingPositionOnSwitchToWindow();
    }

    @Override
    public void put(final String rpage, final PingbackEntry entry) {
        pingbackDelegate.put(rpage, entry);
    }

    @Override
    public PingbackEntry getRecord(final String rpage) {
        return pingbackDelegate.getRecord(rpage);
    }

    @Override
    public void register(final PingbackConfig config) {
        pingbackDelegate.register(config);
    }

    @Override
    public String getCurrentId() {
        return getIntent().getStringExtra("defaultIdTvId");
    }

    @Override
    public String getSourceId() {
        String defaultPlsId = getIntent().getStringExtra("defaultPlsId");
        String defaultAlbumId = getIntent().getStringExtra("defaultAlbumId");

        // The playlist id takes precedence over the album id when both are present.
        return !TextUtils.isEmpty(defaultPlsId) ? defaultPlsId : defaultAlbumId;
    }

    private void launchFullscreenPlayer() {
        hideBrandView();
        contentView.setVisibility(View.GONE);
        windowedPositionView.setFocusable(false);
        final Bundle bundle = getIntent().getExtras();
        bundle.putSerializable("videoType", SourceType.BO_DAN);
        bundle.putString("tab_source", bundle.getString("tab_src"));
        bundle.putString("playlocation", "topic");

        PlayParams playParams = new PlayParams();
        playParams.continuePlayList = presenter.getAlbums();
        playParams.playIndex = presenter.getCurrentIndex();
        playParams.playListId = "topic_" + presenter.getCurrentSubject().getId();
        playParams.playListName = presenter.getCurrentSubject().getTitle();
        playParams.resGroupId = "topic_" + getPageTitle();
        playParams.resId = "topic_" + presenter.getCurrentCategory().qipuid;
        bundle.putSerializable("play_list_info", playParams);

        Bundle playerConfig = new Bundle();
        playerConfig.putBoolean("support_history_record", false);
        playerConfig.putBoolean("SUPPORT_SCORE", false);
        bundle.putBundle("player_feature_config", playerConfig);
        if (GetInterfaceTools.getPlayerProvider().isPlayerAlready()) {
            startFullscreenPlayer(bundle);
        } else {
            GetInterfaceTools.getPlayerProvider().initialize(this, new IPlayerProvider.PlayerInitCallback() {
                @Override
                public void onSuccess() {
                    startFullscreenPlayer(bundle);
                }

                @Override
                public void onCanceled() {

                }
            }, true);
        }
    }

    private void startFullscreenPlayer(Bundle bundle) {
        // Operator builds require isAuthorized to pass before a fullscreen player is built. If it
        // fails, the container is released and the page stays.
        if (Project.getInstance().getBuild().isOperatorVersion() && !isAuthorized()) {
            releasePlayerContainer();
        } else {
            VoiceDlnaController voiceController = GetInterfaceTools.getPlayerProvider().createMultiEventHelper(SourceType.BO_DAN);
            screenControl.onPlayerStateChanged(voiceController);
            PlayerWindowParams windowParams = new PlayerWindowParams(ScreenMode.FULLSCREEN);
            windowParams.setSupportWindowMode(false);
            videoPlayer = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(SourceType.BO_DAN).withContext(CompoundTopicActivity.this).withContainer(playerContainer).withBundle(bundle).withPlayParams(playerListener).withWindowParams(windowParams).withPlaySettings(new AdViewConfig(true, 0.54f)).withVoiceController(voiceController).build();
            // Releasing this fullscreen-only player brings the brand view back.
            videoPlayer.setReleaseListener(screenModeListener);
            onAlbumSelected(presenter.getCurrentAlbum());
            presenter.hideLoading();
        }
    }


    public void startXShakeAnimation(View v) {
        // Throttled to one shake per 500 ms per axis, so a held D-pad key does not restart the
        // animation on every repeat.
        if (AnimationUtils.currentAnimationTimeMillis() - lastXShakeTime > 500) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.a_compound_shake));
            lastXShakeTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    public void startYShareAnimation(View v) {
        if (AnimationUtils.currentAnimationTimeMillis() - lastYShakeTime > 500) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.a_compound_shake_y));
            lastYShakeTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    private void applyLabelFirstBackground() {
        Drawable backgroundDrawable = leftView.getLabelFirstBackground();
        setBackgroundCompat(backgroundView, backgroundDrawable);
    }

    private void setBackgroundCompat(View view, Drawable drawable) {
        // View.setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    private boolean isAuthorized() {
        boolean authorized = false;

        // Login is required first. A non-VIP user on a build with third-party auth must also pass
        // that check, and a failure posts the sticky third_auth_completed event.
        do {
            if (!GetInterfaceTools.getOperatorFeatureCenter().checkLogin()) {
                break;
            }

            if (!GetInterfaceTools.getIGalaAccountManager().isVip() && Project.getInstance().getBuild().isSupportThirdAuth()) {
                boolean isDevAuthSuccess = GetInterfaceTools.getOperatorFeatureCenter().checkThirdAuth();
                LogUtils.d("CompoundActivity", "OpenApkDebug isDevAuthSuccess() = ", isDevAuthSuccess);
                if (!isDevAuthSuccess) {
                    ExtendDataBus.getInstance().postStickyName("third_auth_completed");
                    break;
                }
            }

            authorized = true;
            break;
        } while (false);

        return authorized;
    }
}

package com.norlelor.video.app.player.recommend.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.utils.AnimationUtils;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.player.recommend.InterRecomPingbackUtils;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.app.player.recommend.data.AIRecommendVideoListResult;
import com.norlelor.video.app.player.ui.recommend.RecommendCallback;
import com.norlelor.video.app.player.ui.widget.MovieVideoView;
import com.norlelor.video.app.player.utils.RTFeedbackDataUtils;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RecommendViewController implements InterRecomCenterViewController.OnTagClickListener, KeyEventInterceptor {
    private final String logTag;
    private final int showDurationMs;
    private final int expandMsgWhat;
    private final int scaleMsgWhat;
    private final int centerDelayMs;
    private final int animDurationMs;
    private final float focusScale;
    private final OvershootInterpolator overshootInterpolator;
    private final Handler handler;
    private boolean isContinueScroll;
    private int centerOffsetX;
    private int itemOffsetX;
    private Context context;
    private ViewGroup parentView;
    private final ViewGroup videoParent;
    private final MovieVideoView videoHolder;
    private ViewGroup containerView;
    private RecommendLoadingView loadingView;
    private TextView titleView;
    private View centerView;
    private BlocksView listView;
    private RecomAdapter recomAdapter;
    private int lastFocusPosition;
    private AnimatorSet itemScaleAnimator;
    private AnimatorSet centerAnimator;
    private ObjectAnimator listShowAnimator;
    private AlphaAnimation fadeInAnimation;
    private long lastExpandTime;
    private long showTime;
    private LinkedList<String> shownQpidList;
    private boolean isShowing;
    private IVideo currentVideo;
    private RecommendCallback actionListener;
    private AIRecommendData recomData;
    private InterRecomCenterViewController centerHelper;
    private AIRecommendData.RecommendVideo selectedVideo;
    private AIRecommendData.RecommendVideo focusVideo;
    private AIRecommendData.AttrsData attrsData;
    private ItemFocusListener focusListener;
    Animation.AnimationListener fadeListener;
    private final OverlayContext overlayContext;
    private final SourceType sourceType;

    public RecommendViewController(Context context, ViewGroup parent, MovieVideoView videoHolder, OverlayContext overlayContext) {
        this.logTag = "player/ui/RecomViewController";
        this.showDurationMs = 1000;
        this.expandMsgWhat = 1;
        this.scaleMsgWhat = 2;
        this.centerDelayMs = 1500;
        this.animDurationMs = 600;
        this.focusScale = 1.44f;
        this.overshootInterpolator = new OvershootInterpolator(3.0f);
        // Message codes used throughout are 1 (expand), 2 (scale) and 1001 (auto-play); see
        // MessageHandler.
        this.handler = new MessageHandler(this);
        this.isContinueScroll = false;
        this.shownQpidList = new LinkedList<>();
        this.focusListener = new ItemFocusListener();
        // Loading stops and the list reveal starts only after the 1 s container fade-in completes.
        this.fadeListener = new Animation.AnimationListener() {

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                RecommendViewController.this.loadingView.stopLoading();
                RecommendViewController.this.startListShowAnimation();
            }
        };
        this.context = context;
        this.parentView = parent;
        // The real video view's parent is captured once, here. hide() always re-adds the view to
        // this parent.
        this.videoParent = (ViewGroup) videoHolder.getRealVideoView().getParent();
        this.videoHolder = videoHolder;
        // While registered, keys reach this controller only when onInterceptKeyEvent returns true,
        // which is while it is showing.
        OverlayKeyManager.getInstance().registerKeyController("KEY_RECOM_VIEW", this);
        this.centerHelper = new InterRecomCenterViewController(this.context);
        this.centerHelper.setTagClickListener(this);
        this.centerOffsetX = this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_216dp);
        this.itemOffsetX = this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_37dp);
        this.overlayContext = overlayContext;
        this.sourceType = overlayContext.getVideoProvider().getSourceType();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // Inflating with a root attaches the layout to parentView and returns parentView, so
        // lookups below search the whole parent.
        View recomView = mInflater.inflate(R.layout.player_layout_recom, this.parentView);
        this.containerView = (ViewGroup) recomView.findViewById(R.id.recom_container);
        Bitmap background = DynamicResManager.get().loadByLocal("player_recom_bg");
        if (background != null) {
            BitmapDrawable d = new BitmapDrawable(background);
            this.containerView.setBackgroundDrawable(d);
        }
        LogUtils.d(this.logTag, "initView background = ", background);
        this.titleView = (TextView) this.containerView.findViewById(R.id.tv_recom_title);
        Typeface typeface = FontManager.getInstance().getSerifTypeface();
        if (typeface != null) {
            this.titleView.setTypeface(typeface);
        }
        this.loadingView = (RecommendLoadingView) this.containerView.findViewById(R.id.player_layout_recom_loading_view);
        this.listView = (BlocksView) this.containerView.findViewById(R.id.player_layout_recom_list);
        // The list scales around the horizontal screen center and the vertical middle of its 233dp
        // height, so the reveal grows from the middle.
        this.listView.setPivotX((float) (DisplayUtils.getScreenWidth() / 2));
        this.listView.setPivotY(this.context.getResources().getDimension(R.dimen.dimen_233dp) / 2.0f);
        this.recomAdapter = new RecomAdapter(this.context);
        this.listView.setAdapter(this.recomAdapter);
        this.listView.setHorizontalMargin(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_16dp));
        this.listView.setOrientation(LayoutManager.Orientation.HORIZONTAL);
        this.listView.setFocusMode(1);
        this.listView.setScrollRoteScale(0.8f, 1.5f, 2.8f);
        this.listView.setPadding(0, this.context.getResources().getDimensionPixelSize(R.dimen.dimen_163dp), 0, 0);
        this.listView.setOnItemFocusChangedListener(this.focusListener);
        this.listView.setOnFirstLayoutListener(this.focusListener);
        this.listView.setOnScrollListener(new BlocksView.OnScrollListener() {

            @Override // com.norlelor.video.albumlist.widget.BlocksView.OnScrollListener
            public void recomputeScrollPlace(ViewGroup list, BlocksView.ViewHolder holder) {
                super.recomputeScrollPlace(list, holder);
            }

            @Override // com.norlelor.video.albumlist.widget.BlocksView.OnScrollListener
            public void onScrollStart(ViewGroup list) {
                super.onScrollStart(list);
            }

            @Override // com.norlelor.video.albumlist.widget.BlocksView.OnScrollListener
            public void onScrollStop(ViewGroup list) {
                super.onScrollStop(list);
                LogUtils.d(RecommendViewController.this.logTag, "onScrollStop  mIsContinueScroll = ", Boolean.valueOf(RecommendViewController.this.isContinueScroll));
                // Runs the scale animation postponed during continuous scrolling once, when the
                // scroll settles.
                if (RecommendViewController.this.isContinueScroll) {
                    RecommendViewController.this.isContinueScroll = false;
                    RecommendViewController.this.animateListItems();
                }
            }

            @Override // com.norlelor.video.albumlist.widget.BlocksView.OnScrollListener
            public void onScroll(ViewGroup list, int dy) {
                super.onScroll(list, dy);
            }
        });
        this.centerView = this.containerView.findViewById(R.id.player_layout_recom_center);
        this.centerView.setPivotX(this.context.getResources().getDimension(R.dimen.dimen_696dp) / 2.0f);
        this.centerHelper.bindViews((ViewGroup) this.centerView);
        // Needs setData to have been called earlier, since recomData is read here without a null
        // check.
        initAdapterData(this.recomData.recommendVideos);
    }

    /**
     * Must run before show, which reads recomData and attrsData without null checks. Before
     * initView the adapter is not yet built, so the list is filled later.
     */
    public void setData(AIRecommendData recomVideoData) {
        LogUtils.d(this.logTag, "setData recomVideoData");
        this.recomData = recomVideoData;
        this.attrsData = this.recomData.attrs;
        initAdapterData(this.recomData.recommendVideos);
    }

    public void setFocusVideo(AIRecommendData.RecommendVideo recomVideoData) {
        LogUtils.d(this.logTag, "setFocusOrRelatedData recomVideoData = ", recomVideoData);
        this.focusVideo = recomVideoData;
    }

    public void setVideo(IVideo video) {
        this.currentVideo = video;
        this.centerHelper.setVideo(video);
    }

    @Override // com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor
    public boolean onInterceptKeyEvent(KeyEvent event) {
        return this.isShowing;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // All keys are consumed while the list is still scaling in or before any item has been
        // selected. This stops focus moves and expands from running against a half-shown list.
        if (this.listShowAnimator == null || !this.listShowAnimator.isRunning()) {
            if (this.selectedVideo == null) {
                handled = true;
            } else {
                boolean isFirstDownEvent = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    isFirstDownEvent = true;
                }
                LogUtils.d(this.logTag, "dispatchKeyEvent  isFirstDownEvent = ", Boolean.valueOf(isFirstDownEvent), ", event = ", event);
                // Held left/right keys (ACTION_DOWN with repeats) flag a continuous scroll. The
                // item scale animation then waits for onScrollStop instead of restarting on every
                // step.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() > 0) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            this.isContinueScroll = true;
                            break;
                    }
                }
                // The center helper gets each key first. Only keys it does not consume, and only
                // the first ACTION_DOWN of a press, reach the switch below. Everything else is
                // reported as unhandled.
                if (!this.centerHelper.onKeyEvent(event)) {
                    if (isFirstDownEvent) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_BACK:
                                // Back first collapses an open center view, then hides the whole
                                // overlay in the same press.
                                if (this.centerView.getVisibility() == View.VISIBLE) {
                                    hideCenterView(1);
                                    this.handler.removeMessages(1);
                                    InterRecomPingbackUtils.sendListFocusClickSimplePingback(this.selectedVideo.mType == 0 ? "focus" : "focus_片花", "back", String.valueOf(System.currentTimeMillis() - this.lastExpandTime), String.valueOf(this.selectedVideo.mFeatureVideo.getChannelId()), this.selectedVideo.mFeatureVideo.getTvId(), this.currentVideo.getTvId(), String.valueOf(this.currentVideo.getChannelId()));
                                }
                                this.overlayContext.hideOverlay(27, 1);
                                InterRecomPingbackUtils.sendListBackClickPingback(String.valueOf(System.currentTimeMillis() - this.showTime), String.valueOf(System.currentTimeMillis() - this.showTime), String.valueOf(this.currentVideo.getChannelId()), this.currentVideo.getTvId(), this.currentVideo.getTvId(), String.valueOf(this.currentVideo.getChannelId()));
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Up/down pass on while the center view is not GONE. On the bare
                                // list they are consumed and the focused item shakes instead.
                                if (this.centerView.getVisibility() != View.GONE) {
                                    handled = false;
                                    break;
                                } else {
                                    AnimationUtil.shakeAnimation(this.context, this.listView.getFocusView(), 33, 500L, 3.0f, 4.0f);
                                    break;
                                }
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // Left/right drop the pending expand (1), scale (2) and auto-play
                                // (1001) messages and stop running animations. They then return
                                // false so the list itself moves focus, and onItemFocusChanged
                                // schedules fresh ones.
                                this.handler.removeMessages(1);
                                this.handler.removeMessages(2);
                                this.handler.removeMessages(1001);
                                if (this.itemScaleAnimator != null && this.itemScaleAnimator.isRunning()) {
                                    this.itemScaleAnimator.cancel();
                                }
                                if (this.centerAnimator != null && this.centerAnimator.isRunning()) {
                                    this.centerAnimator.cancel();
                                    hideCenterView(2);
                                    LogUtils.d(this.logTag, "dispatchKeyEvent  hideCenterView mExspandAni.isRunning() ");
                                }
                                if (this.centerView.getVisibility() != View.VISIBLE) {
                                    sendKeyPingback(event);
                                    handled = false;
                                    break;
                                } else {
                                    hideCenterView(2);
                                    LogUtils.d(this.logTag, "dispatchKeyEvent  mCenterView visible ");
                                    sendFocusKeyPingback(event);
                                    handled = false;
                                    break;
                                }
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_ENTER:
                                // Center/Enter during the expand animation jumps straight to the
                                // expanded end state.
                                if (this.centerAnimator == null || !this.centerAnimator.isRunning()) {
                                    handled = false;
                                } else {
                                    this.centerAnimator.cancel();
                                    showCenterView();
                                    handled = true;
                                }
                                // When the center view is GONE, it is expanded at once instead of
                                // waiting for the 1.5 s timer. This may override the handled value
                                // set just above.
                                if (this.centerView.getVisibility() == View.GONE) {
                                    this.handler.removeMessages(1);
                                    expandCenterView();
                                    handled = true;
                                }
                                sendBrowsePingback();
                                break;
                            default:
                                handled = false;
                                break;
                        }
                    } else {
                        handled = false;
                    }
                    LogUtils.d(this.logTag, "dispatchKeyEvent  handled = ", Boolean.valueOf(handled));
                }
            }
        }
        return handled;
    }

    /**
     * Choosing a tag cancels the pending auto-play of the selected video.
     */
    @Override // com.norlelor.video.app.player.recommend.ui.InterRecomCenterViewController.OnTagClickListener
    public void onTagClick(AIRecommendVideoListResult.Tag tag) {
        this.handler.removeMessages(1001);
    }

    /**
     * Builds the view on first use, fills the list, fades the container in and hands the video
     * view to the center area. Calling it while already showing only logs a warning and re-runs
     * everything.
     */
    public void show(int type) {
        LogUtils.i(this.logTag, "show() type:", Integer.valueOf(type));
        if (this.isShowing) {
            LogUtils.w(this.logTag, "Interact recommend view is showing.");
        }
        this.isShowing = true;
        if (this.containerView == null) {
            initView();
        }
        // For types 100, 101 and 102 with a focus video set, that video is placed in front of the
        // normal recommendations. Otherwise the plain recommendation list is used.
        if ((type == 100 || type == 101 || type == 102) && this.focusVideo != null) {
            List<AIRecommendData.RecommendVideo> recomList = new ArrayList<>();
            recomList.add(this.focusVideo);
            recomList.addAll(this.recomData.recommendVideos);
            initAdapterData(recomList);
        } else {
            initAdapterData(this.recomData.recommendVideos);
        }
        InterRecomPingbackUtils.setStateByCode(type);
        // The fade-in animation is created once and reused for every showing.
        if (this.fadeInAnimation == null) {
            this.fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            this.fadeInAnimation.setDuration(1000);
            this.fadeInAnimation.setRepeatCount(0);
        }
        this.titleView.setText(ResourceUtil.getStr(R.string.player_recom_title_search));
        // The listener is reattached on every show because hide() removes it from the shared
        // animation.
        this.fadeInAnimation.setAnimationListener(this.fadeListener);
        this.containerView.setAnimation(this.fadeInAnimation);
        this.containerView.setVisibility(View.VISIBLE);
        this.fadeInAnimation.start();
        this.loadingView.startLoading();
        this.videoHolder.setIgnoreWindowChange2(true);
        LogUtils.i(this.logTag, ">>show() removeView");
        // The real video view is taken out of its own parent and handed to the center view.
        // Window-change handling is turned off first; hide() re-adds the view and turns it back
        // on.
        this.videoParent.removeView(this.videoHolder.getRealVideoView());
        LogUtils.i(this.logTag, "<<show() removeView");
        this.centerHelper.setCustomView(this.videoHolder.getRealVideoView());
        this.showTime = System.currentTimeMillis();
        this.centerHelper.setLoadTime(this.showTime);
        InterRecomPingbackUtils.sendListShowPingback(this.attrsData.mArea, this.attrsData.mBucket, this.attrsData.mEventId, this.attrsData.mItemList, PingbackUtils.getChannelId(this.currentVideo, this.sourceType), PingbackUtils.getChannelId(this.currentVideo, this.sourceType), PingbackUtils.getTvId(this.currentVideo));
        // Seen ids are collected per showing and saved in hide().
        this.shownQpidList.clear();
        this.actionListener.onRecommendHidden();
    }

    private class ItemFocusListener implements BlocksView.OnFirstLayoutListener, BlocksView.OnItemFocusChangedListener {

        @Override // com.norlelor.video.albumlist.widget.BlocksView.OnFirstLayoutListener
        public void onFirstLayout(ViewGroup parent) {
            LogUtils.d(RecommendViewController.this.logTag, "onFirstLayout parent = ", parent);
        }

        @Override // com.norlelor.video.albumlist.widget.BlocksView.OnItemFocusChangedListener
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
            LogUtils.d(RecommendViewController.this.logTag, ">> onItemFocusChanged hasFocus = ", Boolean.valueOf(hasFocus), ",mIsContinueScroll = ", Boolean.valueOf(RecommendViewController.this.isContinueScroll));
            LogUtils.d(RecommendViewController.this.logTag, "RTFeedBackRecordAIRecomShownQpidList screenWidth = ", Integer.valueOf(DisplayUtils.getScreenWidth()));
            int[] location = new int[2];
            for (int i = 0; i < RecommendViewController.this.listView.getChildCount(); i++) {
                View itemView = RecommendViewController.this.listView.getChildAt(i);
                if (itemView == null || !itemView.isShown()) {
                    LogUtils.d(RecommendViewController.this.logTag, "RTFeedBackRecordAIRecomShownQpidList index = ", Integer.valueOf(i), itemView == null ? " null view" : " not shown");
                } else {
                    int dataPosition = RecommendViewController.this.listView.getChildViewPosition(itemView);
                    try {
                        // Layout positions are virtual, so the real item is position modulo the
                        // data size. For example, with 7 items, position 536870910 maps to index
                        // 2.
                        AIRecommendData.RecommendVideo recommendVideo = (AIRecommendData.RecommendVideo) RecommendViewController.this.recomAdapter.getVideoList().get(dataPosition % RecommendViewController.this.recomAdapter.getVideoList().size());
                        String qpid = recommendVideo.mTrailerVideo.getTvId();
                        int translationX = (int) itemView.getTranslationX();
                        itemView.getLocationOnScreen(location);
                        int itemLeftOnScreen = location[0];
                        int itemRightOnScreen = itemView.getWidth() + itemLeftOnScreen;
                        LogUtils.i(RecommendViewController.this.logTag, "RTFeedBackRecordAIRecomShownQpidList() getScreenLocationX = ", Integer.valueOf(location[0]), " getScreenLocationY = ", Integer.valueOf(location[1]), " translationX = ", Integer.valueOf(translationX));
                        LogUtils.d(RecommendViewController.this.logTag, "RTFeedBackRecordAIRecomShownQpidList index = ", Integer.valueOf(i), " ,itemView isShown ,dataPosition = ", Integer.valueOf(dataPosition), " ,getDataIndex = ", Integer.valueOf(dataPosition % RecommendViewController.this.recomAdapter.getVideoList().size()), " , dataTvid= ", qpid, " ,AlbumName = ", recommendVideo.mTrailerVideo.getAlbumSubName(), " ,itemLeftOnScreen = ", Integer.valueOf(itemLeftOnScreen), " ,itemRightOnScreen = ", Integer.valueOf(itemRightOnScreen));
                        // An item counts as seen if any part of it overlaps the horizontal span
                        // [0, screenWidth), including items only partly on screen.
                        boolean isShowOnScreen = itemLeftOnScreen < DisplayUtils.getScreenWidth() && itemRightOnScreen > 0;
                        if (isShowOnScreen && !RecommendViewController.this.shownQpidList.contains(qpid)) {
                            if (RecommendViewController.this.shownQpidList.contains(qpid)) {
                                RecommendViewController.this.shownQpidList.remove(qpid);
                            }
                            RecommendViewController.this.shownQpidList.addLast(qpid);
                            // The size is checked after adding, so the oldest entry is dropped as
                            // soon as the list reaches 20. Adding to 19 entries gives 20, then 19
                            // again, so at most 19 ids are kept between calls.
                            if (RecommendViewController.this.shownQpidList.size() >= 20) {
                                RecommendViewController.this.shownQpidList.removeFirst();
                            }
                        }
                    } catch (NullPointerException e) {
                        // An item whose data yields null (for example a missing trailer video) is
                        // skipped, and the remaining visible items are still recorded.
                        LogUtils.d(RecommendViewController.this.logTag, "RTFeedBackRecordAIRecomShownQpidList index = ", Integer.valueOf(i), " ,somehow null in loop", e);
                    }
                }
            }
            LogUtils.d(RecommendViewController.this.logTag, "RTFeedBackRecordAIRecomShownQpidList result list = ", RecommendViewController.this.shownQpidList);
            RecommendViewController.this.handler.removeMessages(1);
            RecommendViewController.this.handler.removeMessages(2);
            RecommendViewController.this.handler.removeMessages(1001);
            if (RecommendViewController.this.itemScaleAnimator != null && RecommendViewController.this.itemScaleAnimator.isRunning()) {
                RecommendViewController.this.itemScaleAnimator.cancel();
            }
            // The shadow is shown on the item gaining focus and hidden on the one losing it.
            RecommendViewController.this.setItemShadowVisible(hasFocus, holder.itemView);
            if (hasFocus) {
                // On gaining focus, the attached item at the end the focus is moving away from has
                // its shift cleared. Moving left clears the last attached item; otherwise the
                // first is cleared. This keeps an edge item from keeping a stale offset when it
                // turns into an inner neighbour.
                if (holder.getLayoutPosition() < RecommendViewController.this.lastFocusPosition) {
                    if (RecommendViewController.this.listView.getViewByPosition(RecommendViewController.this.listView.getLastAttachedPosition()) != null) {
                        RecommendViewController.this.listView.getViewByPosition(RecommendViewController.this.listView.getLastAttachedPosition()).setTranslationX(0.0f);
                    }
                } else if (RecommendViewController.this.listView.getViewByPosition(RecommendViewController.this.listView.getFirstAttachedPosition()) != null) {
                    RecommendViewController.this.listView.getViewByPosition(RecommendViewController.this.listView.getFirstAttachedPosition()).setTranslationX(0.0f);
                }
                RecommendViewController.this.selectedVideo = RecommendViewController.this.recomAdapter.getVideo(holder.getLayoutPosition());
                RecommendViewController.this.centerHelper.setData(RecommendViewController.this.selectedVideo, RecommendViewController.this.recomData.attrs);
                // The center view opens automatically once focus has rested on an item for 1500
                // ms. Any later focus change or left/right key removes this message first.
                RecommendViewController.this.handler.sendEmptyMessageDelayed(1, 1500);
                // The scale animation is deferred when scrolling continuously, or when fewer than
                // three items are attached on either side of the focus. onScrollStop runs it
                // later.
                if (RecommendViewController.this.isContinueScroll || !RecommendViewController.this.isListViewReady()) {
                    RecommendViewController.this.isContinueScroll = true;
                } else {
                    RecommendViewController.this.animateListItems();
                }
                if (RecommendViewController.this.titleView != null) {
                    if (StringUtils.isEmpty(RecommendViewController.this.selectedVideo.mReason)) {
                        RecommendViewController.this.titleView.setText(ResourceUtil.getStr(R.string.player_recom_title_default));
                    } else {
                        RecommendViewController.this.titleView.setText(RecommendViewController.this.selectedVideo.mReason);
                    }
                }
            } else {
                // The position losing focus is kept so the next focus gain can tell the direction
                // of travel.
                RecommendViewController.this.lastFocusPosition = holder.getLayoutPosition();
                AnimationUtils.zoomAnimation(holder.itemView, false, 1.44f, 100, false);
            }
            LogUtils.d(RecommendViewController.this.logTag, "<< onItemFocusChanged ");
        }
    }

    public void hide(int reason) {
        LogUtils.d(this.logTag, "hide  ");
        // isShowing is cleared even when the view was never built or is not visible. Key
        // interception stops in every case, but the video view is put back and the listener told
        // only from the visible state.
        if (this.isShowing) {
            this.isShowing = false;
            if (this.containerView == null) {
                LogUtils.d(this.logTag, "not init view ,mContainerView is null");
            } else if (this.containerView.getVisibility() != View.VISIBLE) {
                LogUtils.d(this.logTag, "mContainerView not visible");
            } else {
                if (this.listShowAnimator != null && this.listShowAnimator.isRunning()) {
                    this.listShowAnimator.cancel();
                }
                if (this.centerAnimator != null && this.centerAnimator.isRunning()) {
                    this.centerAnimator.cancel();
                }
                // The listener is detached before cancelling because cancelling a started
                // Animation still reports onAnimationEnd. That would stop the loading view and
                // start the list reveal on a view being hidden.
                if (this.fadeInAnimation != null) {
                    this.fadeInAnimation.setAnimationListener(null);
                    this.fadeInAnimation.cancel();
                }
                this.handler.removeMessages(1);
                this.handler.removeMessages(1001);
                this.listView.setVisibility(View.GONE);
                this.centerHelper.hide();
                // The real video view is returned to the parent it had at construction, filling it
                // (MATCH_PARENT in both directions). This undoes the removal done in show.
                ViewGroup.LayoutParams oldLp = this.videoHolder.getRealVideoView().getLayoutParams();
                oldLp.width = -1;
                oldLp.height = -1;
                this.videoParent.addView(this.videoHolder.getRealVideoView(), ViewPositionManager.getPosition(this.videoParent, 0), oldLp);
                this.videoHolder.setIgnoreWindowChange2(false);
                this.loadingView.stopLoading();
                this.containerView.setVisibility(View.GONE);
                RTFeedbackDataUtils.saveAIRecomShownVideoList(this.shownQpidList);
                this.actionListener.onRecommendSelected(reason);
            }
        }
    }

    /**
     * Records whether the expand animation was cancelled. A new instance is made for every expand,
     * so the flag starts false each time.
     */
    private class ExpandAnimatorListener implements Animator.AnimatorListener {
        boolean cancelled = false;

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationStart(Animator animation) {
            LogUtils.d(RecommendViewController.this.logTag, "exspandCenterView  onAnimationStart");
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animation) {
            LogUtils.d(RecommendViewController.this.logTag, "exspandCenterView  onAnimationEnd");
            // AnimatorSet reports onAnimationEnd after a cancel as well. The expand time is
            // therefore stamped either way, while playback, the auto-play timer and the pingback
            // run only for an uncancelled expand.
            RecommendViewController.this.lastExpandTime = System.currentTimeMillis();
            if (!isCancelled()) {
                if (RecommendViewController.this.canPlayTrailer()) {
                    RecommendViewController.this.actionListener.onRecommendVideoFocus(RecommendViewController.this.selectedVideo);
                } else {
                    // When no trailer can play in the window, the selected video is played after
                    // 30 s unless a key or tag click removes message 1001 first.
                    RecommendViewController.this.handler.sendEmptyMessageDelayed(1001, 30000);
                }
            }
            if (RecommendViewController.this.selectedVideo != null && !isCancelled()) {
                RecommendViewController.this.sendExpandedPingback();
            }
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animation) {
            this.cancelled = true;
            LogUtils.d(RecommendViewController.this.logTag, "exspandCenterView  onAnimationCancel");
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationRepeat(Animator animation) {
        }

        private boolean isCancelled() {
            return this.cancelled;
        }
    }

    /**
     * Holds the controller weakly so delayed messages (up to 30 s) do not keep it alive. Messages
     * are ignored once it has been collected. What 1 expands the center view, 2 runs the item
     * scale animation, and 1001 plays the selected video.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<RecommendViewController> viewRef;

        MessageHandler(RecommendViewController ref) {
            this.viewRef = new WeakReference<>(ref);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecommendViewController referView = this.viewRef.get();
            if (referView != null) {
                switch (msg.what) {
                    case 1:
                        referView.expandCenterView();
                        return;
                    case 2:
                        referView.animateListItems();
                        return;
                    case 1001:
                        if (referView.selectedVideo != null) {
                            referView.actionListener.onRecommendVideoPlay(referView.selectedVideo);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Fades the center view in over 600 ms while pushing up to four items on each side of the
     * focus out to ±centerOffsetX to make room. Items that are not attached are skipped.
     */
    private void expandCenterView() {
        LogUtils.d(this.logTag, "exspandCenterView  ");
        setItemShadowVisible(false, this.listView.getFocusView());
        // Alpha starts at 0 so the update listener's fade is visible from the first frame.
        this.centerView.setAlpha(0.0f);
        this.centerHelper.show();
        this.centerAnimator = new AnimatorSet();
        ValueAnimator alphaNufMov = ValueAnimator.ofFloat(1.0f);
        alphaNufMov.setDuration(600L);
        alphaNufMov.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                RecommendViewController.this.centerView.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
            }
        });
        AnimatorSet.Builder build = this.centerAnimator.play(alphaNufMov);
        for (int index = this.listView.getFocusPosition() - 4; index < this.listView.getFocusPosition(); index++) {
            final View viewByPosition = this.listView.getViewByPosition(index);
            if (viewByPosition != null) {
                final ValueAnimator itemVA = ValueAnimator.ofFloat(viewByPosition.getTranslationX(), (float) (-this.centerOffsetX));
                itemVA.setDuration(600L);
                itemVA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float data = ((Float) animation.getAnimatedValue()).floatValue();
                        viewByPosition.setTranslationX(data);
                    }
                });
                build.with(itemVA);
            }
        }
        for (int index2 = this.listView.getFocusPosition() + 4; index2 > this.listView.getFocusPosition(); index2--) {
            final View viewByPosition2 = this.listView.getViewByPosition(index2);
            if (viewByPosition2 != null) {
                final ValueAnimator itemVA2 = ValueAnimator.ofFloat(viewByPosition2.getTranslationX(), (float) this.centerOffsetX);
                itemVA2.setDuration(600L);
                itemVA2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float data = ((Float) animation.getAnimatedValue()).floatValue();
                        viewByPosition2.setTranslationX(data);
                    }
                });
                build.with(itemVA2);
            }
        }
        this.centerAnimator.addListener(new ExpandAnimatorListener());
        this.centerAnimator.setDuration(600L);
        this.centerAnimator.start();
    }

    /**
     * Enlarges the focused item to focusScale (1.44) with overshoot over 200 ms. It also moves
     * every attached item on its left to −itemOffsetX and every one on its right to +itemOffsetX,
     * so the neighbours clear the enlarged item.
     */
    private void animateListItems() {
        LogUtils.d(this.logTag, "listItemtransX  ");
        this.itemScaleAnimator = new AnimatorSet();
        ValueAnimator itemSA = ValueAnimator.ofFloat(1.0f, 1.44f);
        itemSA.setDuration(200L);
        itemSA.setInterpolator(this.overshootInterpolator);
        itemSA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = ((Float) animation.getAnimatedValue()).floatValue();
                if (RecommendViewController.this.listView != null) {
                    RecommendViewController.this.listView.getFocusView().setScaleX(scale);
                    RecommendViewController.this.listView.getFocusView().setScaleY(scale);
                }
            }
        });
        if (this.listView != null) {
            this.listView.getFocusView().setTranslationX(0.0f);
        }
        // The focused item and both edge items are zeroed first, so items that changed role since
        // the last layout start from no offset.
        if (this.listView.getViewByPosition(this.listView.getFirstAttachedPosition()) != null) {
            this.listView.getViewByPosition(this.listView.getFirstAttachedPosition()).setTranslationX(0.0f);
        }
        if (this.listView.getViewByPosition(this.listView.getLastAttachedPosition()) != null) {
            this.listView.getViewByPosition(this.listView.getLastAttachedPosition()).setTranslationX(0.0f);
        }
        final AnimatorSet.Builder build = this.itemScaleAnimator.play(itemSA);
        for (int index = this.listView.getFirstAttachedPosition(); index < this.listView.getFocusPosition(); index++) {
            final View viewByPosition = this.listView.getViewByPosition(index);
            if (viewByPosition != null) {
                final ValueAnimator itemVA = ValueAnimator.ofInt((int) viewByPosition.getTranslationX(), -this.itemOffsetX);
                itemVA.setDuration(200L);
                itemVA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int data = ((Integer) animation.getAnimatedValue()).intValue();
                        viewByPosition.setTranslationX((float) data);
                    }
                });
                build.with(itemVA);
            }
        }
        for (int index2 = this.listView.getLastAttachedPosition(); index2 > this.listView.getFocusPosition(); index2--) {
            final View viewByPosition2 = this.listView.getViewByPosition(index2);
            if (viewByPosition2 != null) {
                final ValueAnimator itemVA2 = ValueAnimator.ofInt((int) viewByPosition2.getTranslationX(), this.itemOffsetX);
                itemVA2.setDuration(200L);
                itemVA2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int data = ((Integer) animation.getAnimatedValue()).intValue();
                        viewByPosition2.setTranslationX((float) data);
                    }
                });
                build.with(itemVA2);
            }
        }
        this.itemScaleAnimator.setDuration(200L);
        this.itemScaleAnimator.start();
    }

    /**
     * Reveals the list by scaling it from 0 to 1 with overshoot. The list becomes focusable and
     * takes focus only when the animation finishes. A cancelled reveal collapses it back to scale
     * 0.
     */
    private void startListShowAnimation() {
        LogUtils.d(this.logTag, "startListShowAni ");
        this.listView.setScaleY(0.0f);
        this.listView.setScaleY(0.0f);
        this.listView.setVisibility(View.VISIBLE);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        this.listShowAnimator = new ObjectAnimator();
        this.listShowAnimator.setTarget(this.listView);
        this.listShowAnimator.setValues(scaleX, scaleY);
        this.listShowAnimator.setInterpolator(this.overshootInterpolator);
        this.listShowAnimator.setDuration(600L);
        this.listShowAnimator.addListener(new AnimatorListenerAdapter() {

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                RecommendViewController.this.listView.setFocusable(true);
                RecommendViewController.this.listView.requestFocus();
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animation) {
                RecommendViewController.this.listView.setScaleX(0.0f);
                RecommendViewController.this.listView.setScaleY(0.0f);
            }
        });
        this.listShowAnimator.start();
    }

    /**
     * Returns to the plain list state. Neighbours go back to the ±itemOffsetX spacing used by
     * animateListItems, the focused item regains its shadow and focus, and reason is passed on to
     * the listener.
     */
    private void hideCenterView(int reason) {
        LogUtils.d(this.logTag, "hideCenterView ");
        if (this.centerAnimator != null && this.centerAnimator.isRunning()) {
            this.centerAnimator.cancel();
        }
        this.actionListener.onRecommendFocused(reason);
        setItemShadowVisible(true, this.listView.getFocusView());
        this.centerHelper.hide();
        this.listView.requestFocus();
        for (int index = this.listView.getFirstAttachedPosition(); index < this.listView.getFocusPosition(); index++) {
            View viewByPosition = this.listView.getViewByPosition(index);
            if (viewByPosition != null) {
                viewByPosition.setTranslationX((float) (-this.itemOffsetX));
            }
        }
        for (int index2 = this.listView.getLastAttachedPosition(); index2 > this.listView.getFocusPosition(); index2--) {
            View viewByPosition2 = this.listView.getViewByPosition(index2);
            if (viewByPosition2 != null) {
                viewByPosition2.setTranslationX((float) this.itemOffsetX);
            }
        }
    }

    /**
     * The expanded end state without animation. Unlike expandCenterView, it applies ±centerOffsetX
     * to every attached item, not just four on each side.
     */
    private void showCenterView() {
        LogUtils.d(this.logTag, "showCenterView ");
        setItemShadowVisible(false, this.listView.getFocusView());
        this.centerView.setAlpha(1.0f);
        this.centerHelper.show();
        for (int index = this.listView.getFirstAttachedPosition(); index < this.listView.getFocusPosition(); index++) {
            View viewByPosition = this.listView.getViewByPosition(index);
            if (viewByPosition != null) {
                viewByPosition.setTranslationX((float) (-this.centerOffsetX));
            }
        }
        for (int index2 = this.listView.getLastAttachedPosition(); index2 > this.listView.getFocusPosition(); index2--) {
            View viewByPosition2 = this.listView.getViewByPosition(index2);
            if (viewByPosition2 != null) {
                viewByPosition2.setTranslationX((float) this.centerOffsetX);
            }
        }
        if (canPlayTrailer()) {
            this.actionListener.onRecommendVideoFocus(this.selectedVideo);
        } else {
            this.handler.sendEmptyMessageDelayed(1001, 30000);
        }
        sendExpandedPingback();
    }

    /**
     * 66 moves focus one position forward; any other value moves it one back.
     */
    private void moveListFocus(int direction) {
        LogUtils.d(this.logTag, "moveListFoucs direction = ", Integer.valueOf(direction));
        if (direction == 66) {
            this.listView.setFocusPosition(this.listView.getFocusPosition() + 1, true);
        } else {
            this.listView.setFocusPosition(this.listView.getFocusPosition() - 1, true);
        }
    }

    /**
     * Ready means more than two attached items on each side of the focus. For example, first 10,
     * focus 13, last 16 gives 3 and 3 and is ready, while focus 12 gives only 2 on the left.
     */
    private boolean isListViewReady() {
        boolean isListViewReady = this.listView.getFocusPosition() - this.listView.getFirstAttachedPosition() > 2 && this.listView.getLastAttachedPosition() - this.listView.getFocusPosition() > 2;
        LogUtils.d(this.logTag, "isListViewReady isListViewReady  = ", Boolean.valueOf(isListViewReady));
        return isListViewReady;
    }

    private void setItemShadowVisible(boolean isShow, View v) {
        if (v != null) {
            View shadow = v.findViewById(R.id.player_layout_recom_item_shadow);
            if (isShow) {
                shadow.setVisibility(View.VISIBLE);
            } else {
                shadow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares by reference against the last entry of recommendVideos. A video equal in content
     * but a different object does not count.
     */
    private boolean isLastTrailer() {
        boolean isLast = false;
        if (!(this.recomData == null || this.selectedVideo == null)) {
            AIRecommendData.RecommendVideo lastVideo = this.recomData.recommendVideos.get(this.recomData.recommendVideos.size() - 1);
            if (this.selectedVideo == lastVideo) {
                isLast = true;
            }
        }
        LogUtils.d(this.logTag, "isLastTrailer isLastTrailer  = ", Boolean.valueOf(isLast));
        return isLast;
    }

    /**
     * Requires window playback support and a selected video. Type 0 videos also need a trailer,
     * while other types pass on the first two checks alone.
     */
    private boolean canPlayTrailer() {
        boolean canplay = FunctionModeTool.get().isSupportAlbumDetailWindowPlay() && this.selectedVideo != null;
        if (canplay && this.selectedVideo.mType == 0) {
            canplay = this.selectedVideo.mTrailerVideo != null;
        }
        LogUtils.d(this.logTag, "canPlayTrailer  canplay = ", Boolean.valueOf(canplay));
        return canplay;
    }

    /**
     * Asks the center helper to show its error state whenever the center view is visible.
     */
    public boolean isCenterViewVisible() {
        boolean visible = true;
        if (this.centerView == null || this.centerView.getVisibility() != View.VISIBLE) {
            visible = false;
        } else {
            this.centerHelper.showError();
        }
        return visible;
    }

    public void release() {
        if (this.centerHelper != null) {
            this.centerHelper.reset();
        }
        if (this.recomAdapter != null) {
            this.recomAdapter.release();
        }
    }

    /**
     * When playback ends with the center view open, the view is collapsed. If the last item was
     * selected, a feature video from the start of the data is played. Otherwise focus moves one
     * item on, which schedules the next expand.
     */
    public void onComplete() {
        LogUtils.d(this.logTag, "onComplete");
        if (this.centerView != null && this.centerView.getVisibility() == View.VISIBLE) {
            hideCenterView(2);
            if (isLastTrailer() && this.recomData != null) {
                // Takes index 0, or index 1 when index 0 is not type 0. The list therefore needs
                // at least two entries whenever its first entry is not type 0.
                AIRecommendData.RecommendVideo video = this.recomData.recommendVideos.get(0);
                if (video.mType != 0) {
                    video = this.recomData.recommendVideos.get(1);
                }
                this.actionListener.onRecommendVideoPlay(video);
                long currtime = System.currentTimeMillis();
                InterRecomPingbackUtils.sendListFocusAutoExitPingback(String.valueOf(currtime - this.showTime), String.valueOf(currtime - this.lastExpandTime), String.valueOf(video.mFeatureVideo.getChannelId()), video.mFeatureVideo.getTvId(), this.currentVideo.getTvId(), String.valueOf(this.currentVideo.getChannelId()), this.attrsData.mArea, this.attrsData.mBucket, this.attrsData.mEventId);
                return;
            }
            moveListFocus(66);
        }
    }

    public void onPreparing() {
        LogUtils.d(this.logTag, "onPreparing");
        if (this.centerView != null && this.centerView.getVisibility() == View.VISIBLE) {
            this.centerHelper.hideError();
        }
    }

    public void onPause() {
        if (this.centerView != null && this.centerView.getVisibility() == View.VISIBLE) {
            this.centerHelper.showCover();
        }
    }

    public void onResume() {
        if (this.centerView != null && this.centerView.getVisibility() == View.VISIBLE) {
            this.centerHelper.fadeOutCover();
        }
    }

    /**
     * Must be set before show or hide, which call the listener without checking for null.
     */
    public void setActionListener(RecommendCallback listener) {
        this.actionListener = listener;
        this.centerHelper.setActionListener(listener);
    }

    private void sendBrowsePingback() {
        if (!ListUtils.isEmpty(this.recomData.recommendVideos) && this.selectedVideo != null) {
            // Reports a 1-based index into the real data. For example, with 7 items and focus
            // 536870910, 536870910 % 7 + 1 = 3.
            InterRecomPingbackUtils.sendListListNClickPingback(String.valueOf((this.listView.getFocusPosition() % this.recomData.recommendVideos.size()) + 1), String.valueOf(this.selectedVideo.mFeatureVideo.getChannelId()), this.selectedVideo.mFeatureVideo.getTvId(), this.currentVideo.getTvId(), String.valueOf(this.currentVideo.getChannelId()), this.attrsData.mArea, this.attrsData.mBucket, this.attrsData.mEventId);
        }
    }

    private void sendFocusKeyPingback(KeyEvent event) {
        // Any key other than 21/22 is reported as "left"; only left/right reach here.
        String dir = "left";
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                dir = "left";
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                dir = "right";
                break;
        }
        InterRecomPingbackUtils.sendListFocusClickSimplePingback(this.selectedVideo.mType == 0 ? "focus" : "focus_片花", dir, String.valueOf(System.currentTimeMillis() - this.lastExpandTime), String.valueOf(this.selectedVideo.mFeatureVideo.getChannelId()), this.selectedVideo.mFeatureVideo.getTvId(), this.currentVideo.getTvId(), String.valueOf(this.currentVideo.getChannelId()));
    }

    private void sendKeyPingback(KeyEvent event) {
        String dir = "left";
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                dir = "left";
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                dir = "right";
                break;
        }
        InterRecomPingbackUtils.sendListUnfocusLeftRightClickPingback(dir, String.valueOf(this.selectedVideo.mFeatureVideo.getChannelId()), this.selectedVideo.mFeatureVideo.getTvId(), this.currentVideo.getTvId(), String.valueOf(this.currentVideo.getChannelId()));
    }

    private void sendExpandedPingback() {
        LogUtils.d(this.logTag, "sendExpandedPingback = ", this.selectedVideo);
        if (this.selectedVideo != null) {
            String rseat = this.selectedVideo.mType == 0 ? "focus" : "focus_片花";
            String function = "null";
            // Marked as "start" when any tag of the video has tag type 2
            if (this.selectedVideo.extension != null && !ListUtils.isEmpty(this.selectedVideo.extension.tags)) {
                for (int i = 0; i < this.selectedVideo.extension.tags.size(); i++) {
                    function = this.selectedVideo.extension.tags.get(i).tag_type == 2 ? "start" : function;
                }
            }
            InterRecomPingbackUtils.sendListItemExpandedPingback(rseat, function, PingbackUtils.getChannelId(this.selectedVideo.mFeatureVideo, this.sourceType), String.valueOf(this.selectedVideo.mFeatureVideo.getChannelId()), this.selectedVideo.mFeatureVideo.getTvId(), this.attrsData.mArea, this.attrsData.mBucket, this.attrsData.mEventId, this.attrsData.mItemList);
        }
        // The show time is marked even when no video is selected.
        this.centerHelper.markShowTime();
    }

    /**
     * Fills the adapter and parks focus near the middle of a very long virtual list so it can
     * scroll both ways without reaching an end. Does nothing until initView has created the
     * adapter. posterList must not be empty, because its size is the divisor of the modulo below.
     */
    private void initAdapterData(List<AIRecommendData.RecommendVideo> posterList) {
        if (posterList != null && this.recomAdapter != null) {
            this.recomAdapter.setData(posterList);
            this.recomAdapter.notifyDataSetChanged();
            // Start near the middle of the looping list, aligned to the first item of the data
            int focusPos = 536870911 - (536870911 % posterList.size());
            LogUtils.d(this.logTag, "setData initAdapterData = focusPos", Integer.valueOf(focusPos));
            this.listView.setFocusPosition(focusPos);
            ListLayout listLayout = new ListLayout();
            listLayout.setHorizontalMargin(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_16dp));
            // The layout reports 1073741823 (2^30 − 1) items whatever the real data size, and the
            // adapter maps each position back to a real item. The start focus 536870911 (2^29 − 1)
            // therefore sits about halfway along.
            listLayout.setItemCount(1073741823);
            this.listView.getLayoutManager().setLayouts(Collections.singletonList(listLayout));
        }
    }
}

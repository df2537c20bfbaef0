package com.norlelor.video.app.player.recommend.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.recommend.InterRecomPingbackUtils;
import com.norlelor.video.app.player.ui.widget.views.AITipView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.widget.view.CountDownTextView;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *manage the show of tip view
 */
public class RecommendTipViewController implements KeyEventInterceptor, CountDownTextView.ICountDownCallback
{
    private static final int MAX_RECOMMEND_COUNT = 3;
    private final String logTag = "Player/Ui/RecomTipViewController@" + Integer.toHexString(hashCode());
    private Context context;
    private AITipView tipView;
    private final OverlayContext overlayContext;

    //save the last focused item.
    private IVideo video;

    private List<IVideo> videoList = new ArrayList<IVideo>();

    private RecomTipListener recomTipListener;

    // whether already clicked once
    private boolean hasClicked = false;

    private ViewGroup parent;

    private int countDownSeconds = 15;
    //whether the count down finished while the tip was shown
    private boolean hasTimedOut = false;

    private IImageProvider imageProvider = ImageProviderApi.getImageProvider();
    private SourceType sourceType;
    protected Map<String, Integer> requestIndexMap = new HashMap<String, Integer>();
    protected Map<Integer, Bitmap> posterBitmaps = new HashMap<Integer, Bitmap>();

    // used to check the time span after tip is shown
    private long showTimeMillis;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private int showType = 0;

    public RecommendTipViewController(Context context, ViewGroup parent, OverlayContext overlayContext)
    {
        this.context = context;
        this.parent = parent;
        this.overlayContext = overlayContext;

        sourceType = overlayContext.getVideoProvider().getSourceType();

        // Registered with the overlay registry under this key when constructed.
        OverlayKeyManager.getInstance().registerKeyController("KEY_RECOM_TIP_VIEW", this);
    }

    /**
     * added to the player view
     */
    private void initView()
    {
        LogUtils.d(logTag, "initView()");

        // Created lazily on the first show(), starting GONE and anchored bottom-left with the two
        // margins.
        tipView = new AITipView(context);
        tipView.initView(AITipView.ViewModel.RECOMMEND);

        tipView.setClickButton(true);

        tipView.setVisibility(View.GONE);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_56dp);
        params.bottomMargin = (int) context.getResources().getDimension(R.dimen.dimen_47dp);

        parent.addView(tipView, params);
    }

    public void setData(List<IVideo> videos)
    {
        if (videos != null)
        {
            LogUtils.i(logTag, "setData size = ", videos.size());
            // The caller's list is copied, and a null argument leaves the current data and posters
            // unchanged.
            this.videoList.clear();
            this.videoList.addAll(videos);

            loadPosters(videos);
        }
    }

    /**
     * save the last focused item.
     */
    public void setVideo(IVideo video)
    {
        if (video != null)
        {
            LogUtils.i(logTag, "setVideo = ", video.getAlbumId());
            this.video = video;
        }
    }

    /**
     * set listener to follow the tip status.
     */
    public void setRecomTipListener(RecomTipListener recomTipListener)
    {
        if (null != recomTipListener)
        {
            LogUtils.i(logTag, "setRecomTipListener");
            // A null listener is ignored, so an existing listener cannot be cleared through this
            // method.
            this.recomTipListener = recomTipListener;
        }
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event)
    {
        // Only the first ACTION_DOWN of BACK, DPAD_CENTER or ENTER is claimed, and only while the
        // tip is visible. Key repeats and other keys pass through.
        boolean isAction = event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
        boolean isKeyEventConsumed = isAction && isTipShown()
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        if (isKeyEventConsumed)
        {
            LogUtils.d(logTag, "onInterceptKeyEvent() return true");
            return true;
        }

        return false;
    }

    @Override
    @SuppressWarnings("fallthrough")
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        LogUtils.i(logTag, "dispatchKeyEvent()  mHasClicked= " + hasClicked + " isShown= " + isTipShown());

        // After one handled key, hasClicked blocks every later key until reset() clears it. The
        // click pingback is sent for any key pressed while the tip is up, not only the three
        // handled below.
        if (!hasClicked && isTipShown() && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            sendTipClickPingback(PingbackUtils.getKeyName(event));
            switch (event.getKeyCode())
            {
            case KeyEvent.KEYCODE_BACK:

                LogUtils.d(logTag, "receive keycode back hide tips view");
                dealTipsClick(false);

                overlayContext.hideOverlay(28, 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                LogUtils.d(logTag, "receive keycode enter hide tips view");
                // If dealTipsClick returns false, control falls into default, so the event is not
                // consumed.
                if (dealTipsClick(true))
                {
                    overlayContext.hideOverlay(28, 2);
                    return true;
                }
            default:
                break;
            }
        }

        return false;
    }

    public void show(int showType, Bundle args)
    {
        LogUtils.i(logTag, "show() type:", showType);
        if (tipView == null)
        {
            initView();
        }

        this.showType = showType;

        // Repeated calls while the tip is visible only update showType; views, countdown and the
        // show pingback are left as they are.
        if (!isTipShown())
        {
            if (!posterBitmaps.isEmpty())
            {
                showPosters(posterBitmaps);
            }
            else
            {
                // Placeholders for the three slots until the reload below delivers bitmaps through
                // onSuccess.
                tipView.setPosterResource(0, R.drawable.share_default_image);
                tipView.setPosterResource(1, R.drawable.share_default_image);
                tipView.setPosterResource(2, R.drawable.share_default_image);

                loadPosters(videoList);
            }

            tipView.setCountDown(countDownSeconds, this);
            tipView.setTitle(ResourceUtil.getStr(R.string.player_recom_tipview_title));
            // The count is the size of the whole list, not capped at MAX_RECOMMEND_COUNT.
            tipView.setSubtitle(String.format(ResourceUtil.getStr(R.string.player_recom_tipview_subtitle), videoList.size()));

            // Cleared on each new show so a timeout from an earlier display cannot trigger
            // auto-play.
            hasTimedOut = false;

            tipView.setVisibility(View.VISIBLE);

            AnimationUtil.bottomViewAnimation(tipView, true, 150, 1.26f, new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }
                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    LogUtils.i(logTag,  "onAnimationEnd() mShowType:", RecommendTipViewController.this.showType, " isShown() = ", isTipShown());
                    // The tip may have been hidden during the entry animation, so the countdown
                    // starts only if it is still visible.
                    if (isTipShown())
                    {
                        tipView.startCountDown();
                    }
                }
            });

            showTimeMillis = System.currentTimeMillis();

            sendTipShowPingback();
        }
    }

    public void hide(int hideType)
    {
        LogUtils.i(logTag, "hide()");

        // Type 2 hides at once with no animation and never triggers auto-play.
        if (hideType == 2)
        {
            reset();
        }
        else if (isTipShown())
        {
            AnimationUtil.bottomViewAnimation(tipView, false, 150, 1.26f, new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }
                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    LogUtils.i(logTag,  "onAnimationEnd() mShowType:", showType);
                    // Auto-play happens only when the countdown ran out (not on BACK or a click)
                    // and show() was called with type 1001. hasTimedOut is read here, after the
                    // exit animation, so countDown() may set it after calling hideOverlay.
                    if (hasTimedOut && null != recomTipListener && null != video && showType == 1001)
                    {
                        // Posted rather than called directly, so the listener runs after this
                        // animation callback returns. release() removes it if it is still pending.
                        mainHandler.post(new Runnable(){

                            @Override
                            public void run()
                            {
                                recomTipListener.onVideoSelected(video);
                            }
                        });

                        //send the pingback
                        sendTipClickPingback("none");
                    }

                    reset();
                }
            });
        }
    }

    private boolean isTipShown()
    {
        // View.isShown() also needs every ancestor to be visible, so a hidden parent makes the tip
        // count as not shown.
        return tipView != null && tipView.isShown();
    }

    /**
     * deal with the click to hide tip view or start to play
     */
    private boolean dealTipsClick(boolean isClicked)
    {
        LogUtils.d(logTag, "dealTipsClick isClick=" + isClicked + " isShown=" + isTipShown());
        // Set even when the tip is not visible.
        hasClicked = true;
        if (isTipShown())
        {
            if (isClicked && null != recomTipListener && null != video)
            {
                recomTipListener.onVideoFocused(video);
            }

            // Stopping the countdown keeps countDown() from later marking this dismissal as a
            // timeout.
            tipView.stopCountDown();

            return true;
        }

        return false;
    }

    /**
     * reset all data, status
     */
    private void reset()
    {
        LogUtils.i(logTag, ">>reset()");

        hasClicked = false;
        hasTimedOut = false;

        showType = 0;

        if (tipView != null)
        {
            tipView.stopCountDown();
            tipView.setVisibility(View.GONE);
        }
        LogUtils.i(logTag, "<<reset()");
    }

    @Override
    public void countDown(int position)
    {
        LogUtils.i(logTag, "countDown position = ", position);

        // The position argument is not used; any callback while the tip is visible counts as a
        // timeout.
        if (isTipShown())
        {
            overlayContext.hideOverlay(28, 1);

            hasTimedOut = true;
        }
    }

    private List<ImageRequest> buildImageRequests(List<IVideo> videos)
    {
        List<ImageRequest> requests = new ArrayList<ImageRequest>();

        requestIndexMap.clear();

        // Posters are requested only when there are at least MAX_RECOMMEND_COUNT videos, and only
        // for the first three. With fewer, no request is built and the default images stay.
        if (videos != null && videos.size() >= MAX_RECOMMEND_COUNT)
        {
            for (int i = 0; i < MAX_RECOMMEND_COUNT; i++)
            {
                IVideo video = videos.get(i);
                if (video != null && video.getAlbum() != null)
                {
                    Album album = video.getAlbum();
                    // An empty pic falls back to tvPic.
                    String pic = !StringUtils.isEmpty(album.pic) ? album.pic : album.tvPic;
                    String url = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._260_360, pic);

                    ImageRequest request = new ImageRequest(url);
                    request.setSavePath("");
                    // RGB_565 uses 2 bytes per pixel, so a 260 by 360 bitmap takes 187,200 bytes
                    // instead of 374,400 with ARGB_8888.
                    request.setDecodeConfig(Bitmap.Config.RGB_565);
                    requests.add(request);

                    // Keyed by URL, so two videos with the same URL keep only the later index, and
                    // only that slot gets the bitmap.
                    requestIndexMap.put(request.getUrl(), i);
                }
            }
        }

        return requests;
    }

    private void loadPosters(List<IVideo> videos)
    {
        List<ImageRequest> requests = buildImageRequests(videos);
        // Old bitmaps are dropped even when no request is built, so posters from a previous list
        // cannot be shown for the new one.
        posterBitmaps.clear();
        if (requests.isEmpty())
        {
            LogUtils.w(logTag, "ImageRequest is empty");
            return;
        }
        LogUtils.i(logTag, "ImageRequest size = ", videos.size());

        // Running loads are stopped, so posters from a previous list cannot fill the slots of the
        // new one.
        imageProvider.stopAllTasks();
        imageProvider.loadImages(requests, GalaContextCompatHelper.toActivity(context), new IImageCallbackV2()
        {
            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap)
            {
                if (request != null && bitmap != null)
                {
                    Integer index = requestIndexMap.get(request.getUrl());
                    if (index == null)
                    {
                        return;
                    }

                    LogUtils.i(logTag, "load bitmap success = ", request.getUrl(), "index = ", index);

                    posterBitmaps.put(index, bitmap);

                    if (tipView != null)
                    {
                        tipView.setPosterBitmap(index, bitmap);
                    }
                }
            }

            @Override
            public void onFailure(ImageRequest request, Exception e)
            {
                LogUtils.i(logTag, "load bitmap failed = ", request.getUrl());
            }
        });
    }

    private void showPosters(Map<Integer, Bitmap> bitmaps)
    {
        for (int i = 0; i < MAX_RECOMMEND_COUNT; i++)
        {
            Bitmap bitmap = bitmaps.get(i);
            if (tipView != null && bitmap != null)
            {
                tipView.setPosterBitmap(i, bitmap);
            }
        }
    }

    /**
     * send pingback when tip view is shown.
     */
    private void sendTipShowPingback()
    {
        // Nothing is sent until setVideo has supplied a non-null video.
        if (video != null)
        {
            // albumNum is the full list size, but names come from at most the first three,
            // comma-joined, with null entries skipped. A list of 5 gives "5" and "A,B,C".
            int albumNum = videoList.size();
            StringBuilder albumList = new StringBuilder();
            for (int i = 0; i < Math.min(MAX_RECOMMEND_COUNT, albumNum); i++)
            {
                IVideo recomVideo = videoList.get(i);
                if (recomVideo != null)
                {
                    albumList.append(albumList.length() == 0 ? recomVideo.getAlbumName() : "," + recomVideo.getAlbumName());
                }
            }

            LogUtils.i(logTag, "sendTipShowPingback recom_list = ", albumList.toString());

            InterRecomPingbackUtils.sendTipOverlayShowPingback(String.valueOf(albumNum), albumList.toString(),
                    PingbackUtils.getChannelId(video, sourceType),
                    PingbackUtils.getChannelId(video, sourceType),
                    PingbackUtils.getTvId(video));
        }
    }

    /**
     * send pingback when tip view is dismissed
     * @param reason
     */
    private void sendTipClickPingback(String reason)
    {
        if (video != null)
        {
            int albumNum = videoList.size();
            StringBuilder albumList = new StringBuilder();
            for (int i = 0; i < Math.min(MAX_RECOMMEND_COUNT, albumNum); i++)
            {
                IVideo recomVideo = videoList.get(i);
                if (recomVideo != null)
                {
                    albumList.append(albumList.length() == 0 ? recomVideo.getAlbumName() : "," + recomVideo.getAlbumName());
                }
            }

            LogUtils.i(logTag, "sendTipClickPingback reset = ", reason, "; recom_list = ", albumList.toString());

            InterRecomPingbackUtils.sendTipClickPingback(reason, String.valueOf(albumNum), albumList.toString(),
                    String.valueOf(System.currentTimeMillis() - showTimeMillis),
                    PingbackUtils.getChannelId(video, sourceType),
                    PingbackUtils.getChannelId(video, sourceType),
                    PingbackUtils.getTvId(video),
                    PingbackUtils.getTvId(video));
        }
    }

    public void release()
    {
        LogUtils.i(logTag, "release()");
        // reset() runs first, then queued runnables are dropped, so an auto-play posted by hide()
        // does not run after release.
        reset();
        mainHandler.removeCallbacksAndMessages(null);
    }

}

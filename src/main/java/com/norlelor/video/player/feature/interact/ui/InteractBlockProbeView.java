package com.norlelor.video.player.feature.interact.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.Thread8K;
import com.norlelor.video.lib.share.common.base.WeakRefHolder;
import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.dynamicimage.DynamicBitmapLoader;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.interact.util.PingbackSender;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.gitvfoxconn.video.R;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 大模块卡片
 */
public class InteractBlockProbeView extends FrameLayout implements InteractView, KeyEventInterceptor
{
    /**
     * Static, so every instance and the static ImageCallback log under the tag of the most
     * recently constructed instance.
     */
    private static String TAG;
    /**
     * About 60 updates per second for the progress bar.
     */
    private final int tickIntervalMs = 16;
    private Context context;
    private View probeLayout;
    private FrameLayout albumLayout;
    protected ViewConstant.AlbumViewType mAlbumViewType = ViewConstant.AlbumViewType.AI_RECOGNIZE_RECOMMEND_VIEW;
    private AlbumView albumView;
    private ImageView vipMarkView;
    private DynamicBitmapLoader vipMarkHelper;
    private View progressView;

    private ViewGroup container;
    private IMedia media;
    private String pingbackSource;
    private DataConsumer<InteractButtonInfo> buttonClickListener;
    private InteractBlockInfo blockInfo;

    private boolean initialized;
    private boolean clicked;
    private CountDownTimer progressTimer;
    private String imageUrl;

    private int durationMs = 5000;
    private Animation.AnimationListener hideListener;

    private IImageProvider imageProvider = ImageProviderApi.getImageProvider();

    private final List<String> adaptableUiTypes = new ArrayList<String>();
    /**
     * Volatile because LocalBitmapThread reads it off the UI thread. onShowReady sets it and
     * hideInteractView clears it.
     */
    private volatile boolean shown = false;

    public InteractBlockProbeView(@NonNull Context context, ViewGroup container)
    {
        super(context);
        TAG = "Player/Ui/InteractBlockProbeView@" + Integer.toHexString(this.hashCode());
        this.context = context;
        this.container = container;
        // Interactive UI types this view can present. isAdaptable checks against exactly these.
        adaptableUiTypes.add("UI0005");
        adaptableUiTypes.add("UI0011");
        // Registering here lets OverlayKeyManager ask onInterceptKeyEvent before keys reach other
        // handlers.
        OverlayKeyManager.getInstance().registerKeyController("KEY_INTERACTIVE_VIEW", this);
        setVisibility(View.GONE);
        vipMarkHelper = new DynamicBitmapLoader();
    }

    private void initViews()
    {
        LogUtils.d(TAG, "init mHasInit=" + initialized);
        // Inflating twice would add the same view to the container twice, so the views are built
        // once and then reused on every show.
        if (!initialized) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // With attachToRoot true, inflate returns the root, so probeLayout is this view
            // itself. The addView below puts this view into the container, and visibility or
            // animation calls on probeLayout act on this view.
            probeLayout = inflater.inflate(R.layout.player_interact_video_probe_layout, this, true);
            container.addView(probeLayout);

            progressView = probeLayout.findViewById(R.id.player_interact_probe_view_progress);
            progressView.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.player_progress_for_interact_source));
            albumLayout = (FrameLayout) probeLayout.findViewById(R.id.player_interact_probe_album_layout);
            // Add media view
            albumView = new AlbumView(context.getApplicationContext(), mAlbumViewType);

            albumView.setBackgroundDrawable(new ColorDrawable());
            albumView.setFocusable(true);
            albumLayout.addView(albumView);
            vipMarkView = new ImageView(context);

            // A 48 x 24 dp badge pinned to the top right of the album area.
            LayoutParams layoutParams = new LayoutParams((int)context.getResources().getDimension(R.dimen.dimen_48dp),(int)context.getResources().getDimension(R.dimen.dimen_24dp));
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            albumLayout.addView(vipMarkView,layoutParams);
            vipMarkView.setVisibility(GONE);

            hideListener = new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation)
                {
                }

                public void onAnimationEnd(Animation animation)
                {
                    LogUtils.d(TAG, "mHidelistener#onAnimationEnd");
                    reset();
                }

                public void onAnimationRepeat(Animation animation)
                {
                }
            };
            // Starts hidden with no pending timer or messages. The flag is set only after the
            // views exist.
            reset();
            initialized = true;
        }
    }

    protected void setItemParams(View convertView)
    {
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        int mediaWidth = ResourceUtil.getDimen(R.dimen.dimen_268dp);
        // Height is the sum of three dimensions, 36 + 151 + 15 = 202 dp. Width is 268 dp.
        int mediaHeight = ResourceUtil.getDimen(R.dimen.dimen_36dp) +
                ResourceUtil.getDimen(R.dimen.dimen_151dp)
                + ResourceUtil.getDimen(R.dimen.dimen_15dp);
        params.width = mediaWidth;
        params.height = mediaHeight;
        convertView.setLayoutParams(params);
        LogUtils.d(TAG, "<< setItemParams, itemWidth=", mediaWidth, ", itemHeight=", mediaHeight);
    }

    protected void setAlbumViewContent(AlbumView albumView)
    {
        if (blockInfo == null || albumView == null)
        {
            LogUtils.e(TAG, "setAlbumViewContent bean=" + blockInfo + " albumView=" + albumView);
            return;
        }
        // Clears data left from an earlier show before this block's title and image are set.
        albumView.releaseData();
        albumView.setFocusable(true);
        albumView.setPlaying(false);
        albumView.setTitle(blockInfo.getTitle());
        loadAlbumImage(albumView);
    }

    private void setVipCorner()
    {
        // The corner depends on the first button only. The show pingback marks the block as vip if
        // any button is.
        if (!ListUtils.isEmpty(blockInfo.getButtonList())
                && TextUtils.equals(blockInfo.getButtonList().get(0).getMarkType(), "vip"))
        {
            LogUtils.e(TAG, "setVipConner IS VIP");
            vipMarkView.setVisibility(VISIBLE);
            vipMarkHelper.loadVipCornerImage("hdvipmark_zc",vipMarkView);
        }
        else
        {
            LogUtils.e(TAG, "setVipConner IS NOT  VIP");
            vipMarkView.setVisibility(GONE);
        }
    }

    private void loadAlbumImage(AlbumView albumView)
    {
        if (albumView == null)
        {
            LogUtils.e(TAG, "loadBitmap( return convertView == null !! imageUrl = ", imageUrl);
            return;
        }
        boolean isLocal = false;
        // Only UI0011 with at least one image uses the block's own image. Otherwise the URL from
        // setVideoImageUrl is used as is. Anything not starting with "http" is treated as local,
        // which also covers "https".
        if (TextUtils.equals(blockInfo.getInteractUIType(), "UI0011")
                && !ListUtils.isEmpty(blockInfo.getImgList()))
        {
            String mUrl = blockInfo.getImgList().get(0).getUrl();
            if (!TextUtils.isEmpty(mUrl))
            {
                imageUrl = mUrl;
            }
            isLocal = !(imageUrl.startsWith("http") || imageUrl.startsWith("https"));
        }
        // The placeholder is shown first, so it stays if the load fails or is discarded.
        showDefaultBitmap(albumView);
        if (isLocal)
        {
            LogUtils.d(TAG, "loadBitmap islocal = ", Boolean.valueOf(true));
            new LocalBitmapThread(blockInfo.getImgList().get(0).getLocalInputStream(), imageUrl).start();
        }
        else
        {
            LogUtils.d(TAG, "loadBitmap( imageUrl = ", imageUrl);
            // The weak holder is the request cookie. The callbacks use it to detect that albumView
            // is gone.
            ImageRequest request = new ImageRequest(imageUrl, new WeakRefHolder(albumView));
            Activity activity = GalaContextCompatHelper.toActivity(context);
            imageProvider.loadImage(request, activity, new ImageCallback(InteractBlockProbeView.this));
        }
    }

    private void showBitmap(Bitmap bitmap)
    {
        if (albumView != null)
        {
            albumView.setImageBitmap(bitmap);
        }
    }

    private void showDefaultImage()
    {
        if (albumView != null)
        {
            showDefaultBitmap(albumView);
        }
    }

    protected static void releaseBitmapReference(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            ImageUtils.releaseBitmapReference(bitmap);
        }
    }

    private void showDefaultBitmap(AlbumView albumView)
    {
        if (albumView != null)
        {
            albumView.releaseCorner();
            LogUtils.d(TAG, "showDefaultBitmap---setImageDrawable albumView=", albumView);
            albumView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.share_default_image_no_skin));
        }
        else
        {
            LogUtils.e(TAG, "showDefaultBitmap---convertView is null");
        }
    }

    @Override
    public void setData(InteractBlockInfo bean)
    {
        if (bean != null)
        {
            LogUtils.d(TAG, "setData blockInfo=" + bean.getDuration());
            blockInfo = bean;
            // Only a positive duration replaces the current one. Otherwise the previous value,
            // 5000 ms by default, stays.
            if (blockInfo.getDuration() > 0)
            {
                durationMs = blockInfo.getDuration();
            }
        }

    }

    @Override
    public void setPingbackInfo(IMedia media,String source)
    {
        LogUtils.d(TAG, "setVideo video=" + media);
        this.media = media;
        pingbackSource = source;
    }

    @Override
    public void setVideoImageUrl(String url)
    {
        LogUtils.d(TAG, "setVideoImageUrl videoImageUrl=" + url);
        imageUrl = url;
    }

    @Override
    public void showInteracView(int showType)
    {
        LogUtils.d(TAG, "showVideoProbeView mBlockInfo = ", blockInfo);
        if (blockInfo == null)
        {
            return;
        }
        if (!initialized)
        {
            initViews();
        }

        // Order matters: size and content are set before the view becomes visible, so the first
        // frame of the slide already shows the new data.
        setItemParams(albumView);
        setAlbumViewContent(albumView);
        setVipCorner();
        sendShowPingback();
        setVisibility(View.VISIBLE);
        // Slides up from one screen height below to its resting place.
        ObjectAnimator translationYAnimation = ObjectAnimator.ofFloat(probeLayout, "translationY", new float[]{DisplayUtils.getScreenHeight(), 0.0F});
        translationYAnimation.addListener(new AnimatorListenerAdapter()
        {
            public void onAnimationStart(Animator animation)
            {
                LogUtils.d(TAG, "bottom in onAnimationStart");
                super.onAnimationStart(animation);
            }

            public void onAnimationEnd(Animator animation)
            {
                LogUtils.d(TAG, "bottom in onAnimationEnd start progressAnim");
                super.onAnimationEnd(animation);
                if(albumView!=null)
                {
                    albumView.requestFocus();
                    albumView.setItemScale(1.0F);
                    WaveAnimHelper.getInstance().onContextFocusChanged(container.getContext(), albumView, true);
                }
                // The countdown and focus start only after the 300 ms slide-in ends, so the full
                // duration is visible.
                startProgressTimer();
            }

            public void onAnimationCancel(Animator animation)
            {
                LogUtils.d(TAG, "bottom in onAnimationCancel");
                super.onAnimationCancel(animation);
            }
        });
        translationYAnimation.setDuration(300L);
        translationYAnimation.start();
    }

    @Override
    public void hideInteractView(int hideType)
    {
        WaveAnimHelper.getInstance().onContextFocusChanged(container.getContext(), albumView, false);
        // hideType 2 hides at once. Any other type plays a 150 ms slide-out, and hideListener
        // calls reset when it ends.
        if (hideType == 2)
        {
            LogUtils.d(TAG, "hide from PlayeViewController reset");
            reset();
        }
        else
        {
            AnimationUtil.bottomViewAnimation(this, false, 150, 1f, hideListener);
        }
        shown = false;
    }

    @Override
    public boolean isViewShown()
    {
        // && binds tighter than ||, so this is true when the layout is on screen or when
        // onShowReady has set the flag.
        return probeLayout != null && probeLayout.isShown()|| shown;
    }

    @Override
    public void setViewVisibleListener(ViewVisibleListener viewVisibleListener)
    {
        //do nothing
    }

    @Override
    public void setGuideViewVisibleListener(GuideViewVisibleListener guideViewVisibleListener)
    {
        //do nothing
    }

    @Override
    public boolean isAdaptable(String showType)
    {
        return adaptableUiTypes.contains(showType);
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void setOnButtonClicklisenter(DataConsumer<InteractButtonInfo> onButtonClicklisenter)
    {
        buttonClickListener = onButtonClicklisenter;
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event)
    {
        // Claiming all keys while shown routes them to dispatchKeyEvent instead of the player.
        if (isViewShown())
        {
            LogUtils.d(TAG, "onInterceptKeyEvent() return true");
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        LogUtils.d(TAG, "dispatchKeyEvent() event=" + event);
        LogUtils.d(TAG, "dispatchKeyEvent()  mHasClicked=" + clicked + " isShow()=" + isShown());
        // Once a click, back key or timeout has been handled, every key is swallowed until reset
        // clears the flag.
        if (clicked)
        {
            return true;
        }
        // Only ACTION_DOWN is handled. Key-up and other keys fall through as not handled.
        if (probeLayout != null && probeLayout.isShown() && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (event.getKeyCode())
            {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Returns false only when the layout is no longer shown. dealProbeClick has
                // already set clicked by then.
                if (dealProbeClick(true)) {
                    return true;
                }
                else {
                    return false;
                }
            case KeyEvent.KEYCODE_DPAD_UP:
                // Focus never moves off the card. Directional keys shake it and are consumed.
                AnimationUtil.shakeAnimation(context, probeLayout, View.FOCUS_UP, 500L, 3.0F, 4.0F);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                AnimationUtil.shakeAnimation(context, probeLayout,
                        event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT, 500L, 3.0F, 4.0F);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                AnimationUtil.shakeAnimation(context, probeLayout, View.FOCUS_DOWN, 500L, 3.0F, 4.0F);
                return true;
            case KeyEvent.KEYCODE_BACK:
                LogUtils.d(TAG, "receive keycode back hide probe view");
                // Back is reported to the listener as null, meaning dismissed without choosing a
                // button.
                dealProbeClick(false);
                PlayerViewController.getInstance().hide(26);
                return true;
            }

        }
        return false;
    }

    private boolean dealProbeClick(boolean isClick)
    {
        LogUtils.d(TAG, "dealProbeClick isClick=" + isClick + " isViewShown()=" + probeLayout.isShown());
        // Set even when the layout is not shown, so later keys are swallowed until reset.
        clicked = true;
        boolean  handled = false;
        if (probeLayout.isShown())
        {
            // A click passes the first button only. A dismissal passes null. Nothing is sent when
            // there is no listener or no buttons.
            if (buttonClickListener != null && blockInfo != null && !ListUtils.isEmpty(blockInfo.getButtonList()))
            {
                if (isClick)
                {
                    buttonClickListener.acceptData(blockInfo.getButtonList().get(0));
                    sendClickPingback(blockInfo.getButtonList().get(0).getText());
                }
                else
                {
                    buttonClickListener.acceptData(null);
                }

            }
            // Stops the countdown so onFinish cannot dismiss the card a second time.
            if (progressTimer != null)
            {
                progressTimer.cancel();
            }
            LogUtils.d(TAG, "dealProbeClick hide probe view");
            PlayerViewController.getInstance().clear();
            handled = true;

        }
        return handled;
    }

    private void startProgressTimer()
    {
        //进度时长不大于0时，不启动倒计时
        if (durationMs > 0) {
            this.progressView.setScaleX(1.0f);
            progressTimer = new CountDownTimer(durationMs, tickIntervalMs) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining fraction of the bar, for example 2500 ms left of 5000 gives a
                    // scale of 0.5. Ticks come about every 16 ms.
                    float scaleX = millisUntilFinished / (float) durationMs;
                    // A zero scale is skipped, so the bar keeps its last visible width until
                    // finish.
                    if (progressView != null && scaleX > 0) {
                        progressView.setScaleX(scaleX);
                    }
                }

                @Override
                public void onFinish() {
                    LogUtils.d(TAG, "progress anim onAnimationEnd");
                    if (probeLayout.isShown()) {
                        LogUtils.d(TAG, "progress anim end mHasClicked=" + clicked);
                        // A timeout dismisses only if no key has already handled the card. It
                        // hides first, then reports null.
                        if (!clicked) {
                            PlayerViewController.getInstance().hide(26);
                            dealProbeClick(false);
                        }
                    }
                }
            };
            progressTimer.start();
        }
    }

    public void onShowReady(int showType)
    {
        shown = true;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    private void reset()
    {
        LogUtils.d(TAG, "reset");
        clicked = false;
        // Drops a decoded local bitmap still queued, so a late decode cannot paint the album view
        // after the card is gone.
        handler.removeCallbacksAndMessages(null);
        setVisibility(View.GONE);
        if (progressTimer != null)
        {
            progressTimer.cancel();
        }
    }

    private void sendShowPingback()
    {
        if (media != null && blockInfo != null)
        {
            String ads = "hdblock_" + blockInfo.getDes();
            String albumId = blockInfo.getBlockId();//大模块卡片ID
            String isVipBlock = "0";
            // "1" if any button is marked vip, else "0".
            for (int i = 0; i < blockInfo.getButtonList().size(); i++)
            {
                if (TextUtils.equals(blockInfo.getButtonList().get(i).getMarkType(), "vip"))
                {
                    isVipBlock = "1";
                    break;
                }
            }
            LogUtils.d(TAG, "sendShowPingback mVideo=" + media + " mBlockInfo=" + blockInfo, " vip = ", isVipBlock);
            PingbackSender.sendPlayerEvent128(ads, albumId, pingbackSource, media.getChannelId() + "", media.getAlbumId(), isVipBlock);
        } else
        {
            LogUtils.d(TAG, "sendShowPingback mVideo=" + media + " mBlockInfo=" + blockInfo);
        }
    }

    /**
     * @param name 按钮文字
     */
    private void sendClickPingback(String name)
    {
        if (media != null && blockInfo != null)
        {
            String ads = "hdblock_" + blockInfo.getDes();
            String rseat = "btn_" + name;
            String albumId = blockInfo.getBlockId();
            // The click pingback takes the vip flag from the first button, which is the one a
            // click reports.
            String isVipBlock = TextUtils.equals(blockInfo.getButtonList().get(0).getMarkType(), "vip") ? "1" : "0";
            LogUtils.d(TAG, "sendClickPingback mVideo=" + media + " mBlockInfo=" + blockInfo, " vip = ", isVipBlock);
            PingbackSender.sendPlayerEvent129(ads, rseat, albumId, pingbackSource, media.getChannelId() + "", media.getAlbumId(), isVipBlock);
        } else
        {
            LogUtils.d(TAG, "sendClickPingback mVideo=" + media + " mBlockInfo=" + blockInfo);
        }
    }


    private class LocalBitmapThread extends Thread8K
    {
        InputStream inputStream;
        String url;
        public LocalBitmapThread(InputStream inputStream, String url)
        {
            // No target: the thread runs this class's own run().
            super((Runnable) null);
            this.inputStream = inputStream;
            this.url = url;
        }

        @Override
        public void run()
        {
            Bitmap bitmap = null;
            try
            {
                // An input stream takes precedence. The file path is used only when there is no
                // stream. Any decode exception leaves bitmap null, so the default image stays.
                if (inputStream != null) bitmap = BitmapFactory.decodeStream(inputStream);
                else bitmap = BitmapFactory.decodeFile(url);
            } catch (Exception e)
            {

            }
            LogUtils.d(TAG, "loLocalBitmapThread bitmap = ", bitmap, " mUrl= ", url, " mInputStream = ", inputStream);
            // The decoded bitmap is posted only while the card is marked shown. A decode that
            // finishes after hiding is discarded.
            if (bitmap != null && probeLayout != null && shown)
            {
                Message message = new Message();
                message.what = 1;
                message.obj = bitmap;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Created with the Looper of the constructing thread, so the bitmap decoded on
     * LocalBitmapThread is applied on that thread, not on the worker.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 1:
                Bitmap bitmap = (Bitmap) msg.obj;
                albumView.setImageBitmap(bitmap);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Static and weakly referenced, so a pending image request does not keep this view alive.
     */
    private static class ImageCallback extends IImageCallbackV2
    {
        private WeakReference<InteractBlockProbeView> viewRef;

        public ImageCallback(InteractBlockProbeView view)
        {
            this.viewRef = new WeakReference<InteractBlockProbeView>(view);
        }

        @Override
        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap)
        {
            LogUtils.d(TAG, "loadBitmap >> onSuccess");
            if (bitmap == null)
            {
                LogUtils.d(TAG, "loadBitmap >> onSuccess-------  netBitmap = null !! ");
                return;
            }
            InteractBlockProbeView probeView = viewRef.get();
            WeakRefHolder weakRefHolder = (WeakRefHolder) imageRequest.getCookie();
            // When the view or the album view was collected before the load finished, the bitmap
            // reference is released instead of shown.
            if (probeView == null || weakRefHolder == null || weakRefHolder.get() == null) {
                releaseBitmapReference(bitmap);
            }else {
                probeView.showBitmap(bitmap);
            }
        }

        @Override
        public void onFailure(ImageRequest imageRequest, Exception exception)
        {
            LogUtils.d(TAG, "loadBitmap >> onFailure ------- !! ", exception);
            InteractBlockProbeView probeView = viewRef.get();
            WeakRefHolder weakRefHolder = (WeakRefHolder) imageRequest.getCookie();
            if (probeView == null || weakRefHolder == null || weakRefHolder.get() == null) {
                LogUtils.d(TAG, "onFailure null return");
                return;
            }else {
                probeView.showDefaultImage();
            }
        }
    }
}

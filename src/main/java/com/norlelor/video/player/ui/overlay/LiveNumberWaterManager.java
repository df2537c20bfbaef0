package com.norlelor.video.player.ui.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.data.SdkConfig;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.PlayerSdkImpl;
import com.norlelor.video.player.Tip.DimenUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Overlay that draws the live filing number as a bitmap watermark in the bottom-right corner of
 * the player. It shows only when shouldShow is set, liveNumber is non-empty and no ad is playing.
 * It also polls live info so the end time can be reported to the live-info listener.
 */
public class LiveNumberWaterManager implements ILiveOverlay
{
    private Context context;

    private ViewGroup container;

    private ImageView waterView;

    private WaterHandler handler;

    private boolean shouldShow = false;

    private VisibilityCallback waterVisibilityListener;

    private String logTag = "LiveNumberWaterManager/";

    private int videoWidth;

    private int videoHeight;

    private int displayCount = 1;

    private boolean switchingScreen = false;

    private float currentRatio = 1.0f;

    private boolean firstDisplay = true;

    private float lastSizeRatio = 1.0f;

    // 是否正在播广告
    private boolean adPlaying = true;

    private final int MSG_REFRESH = 0;

    private final int MSG_HIDE = 1;

    private IMediaPlayer mediaPlayer;
    private IMedia currentMedia;
    private WeakReference<IMediaPlayer.OnLiveInfoListener> liveInfoRef;
    private String liveNumber = "";
    private boolean debugPoll; //用于测试直播找回

    public LiveNumberWaterManager(Context context, ViewGroup container, boolean debugtestlivepoll){
        LogUtils.d(logTag," LiveNumberWaterManager debugtestlivepoll = "+debugtestlivepoll);
        debugPoll = debugtestlivepoll;
        this.context = context;
        this.container = container;
        waterView = new ImageView(this.context);
        handler = new WaterHandler(Looper.getMainLooper());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimenUtils.scaleToScreen(741), DimenUtils.scaleToScreen(40));
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = DimenUtils.scaleToScreen(80);
        params.bottomMargin = DimenUtils.scaleToScreen(80);
        waterView.setScaleType(ImageView.ScaleType.FIT_XY);
        waterView.setTag(ViewPositionManager.POSITION_TAG, Integer.valueOf(1));
        this.container.addView(waterView, ViewPositionManager.getPosition(this.container, 1), params);
        waterView.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run after the view has been laid out, because a zero width or height makes
     * Bitmap.createBitmap throw. The first call uses the view's own size. With currentRatio below
     * 1 it also uses the view's size, which onSizeChanged has already scaled. With a ratio of 1 or
     * more it divides by lastSizeRatio, so a 370x20 view with lastSizeRatio 0.5 gives 740x40.
     */
    private Bitmap createWaterBitmap(){
        LogUtils.d(logTag,"initImageView Width= " + waterView.getWidth() + ",Height= " + waterView.getHeight());
        LogUtils.d(logTag,"mFirstDisplay= " + firstDisplay + ",mCurrentRatio = " + currentRatio + "，lastSizeRatio=" + lastSizeRatio);
        int bitmapWidth , bitmapHeight;
        if(firstDisplay){
            bitmapWidth = waterView.getWidth();
            bitmapHeight = waterView.getHeight();
            firstDisplay = false;
        }else {
            if(currentRatio < 1.0f){
                bitmapWidth = waterView.getWidth();
                bitmapHeight = waterView.getHeight();
            }else{
                bitmapWidth = (int)(waterView.getWidth()/lastSizeRatio);
                bitmapHeight = (int)(waterView.getHeight()/lastSizeRatio);
            }
        }
        LogUtils.d(logTag,"Bitmap.getWidth()= " + bitmapWidth + ",Bitmap.getHeight() = " + bitmapHeight);
        Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // Text size follows the player's width ratio, e.g. 40 * 0.5 = 20 before screen scaling.
        float textSize = 40 * currentRatio;
        paint.setTextSize(DimenUtils.scaleToScreen((int)textSize));
        // With the origin at the bitmap centre, x = -textLength/2 centres the text horizontally.
        // Because ascent is negative, |ascent+descent|/2 puts the baseline so the glyphs sit
        // centred vertically.
        canvas.translate(bitmapWidth/2, bitmapHeight/2);
        String text = "直播备案号:"+liveNumber;
        float textLength = paint.measureText(text);
        float baseLineY = Math.abs(paint.ascent() + paint.descent()) / 2 ;
        canvas.drawText(text, -textLength/2, baseLineY, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return bmp;
    }

    @Override
    public void setShouldShow(boolean show) {
        LogUtils.d(logTag,"  setShouldShow = "+show);
        this.shouldShow = show;
    }

    @Override
    public void onSizeChanged(int[] oldSize, int[] newSize) {
        boolean visible = false;
        if(waterView.getVisibility() == View.VISIBLE){
            hide();
            visible = true;
        }
        float ratio = (float) newSize[0] / DisplayUtils.getScreenWidth();
        if (waterView != null)
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) waterView.getLayoutParams();
            LogUtils.d(logTag,"width= " + layoutParams.width + ",height= " + layoutParams.height + ",ratio =" + ratio + ",mCurrentRatio=" + currentRatio);
            // Below 1 the base size is scaled by ratio. Otherwise it is divided by the previous
            // ratio, undoing the last shrink: 370 / 0.5 = 740.
            if(ratio < 1.0f){
                layoutParams.width = (int)(DimenUtils.scaleToScreen(741)*ratio);
                layoutParams.height = (int)(DimenUtils.scaleToScreen(40)*ratio);
            }else {
                layoutParams.width = (int)(layoutParams.width/currentRatio);
                layoutParams.height = (int)(layoutParams.height/currentRatio);

            }
            // Order matters here: lastSizeRatio has to take currentRatio before currentRatio is
            // overwritten, because createWaterBitmap divides by it.
            lastSizeRatio = currentRatio;
            currentRatio = ratio;
            // Margins scale with the ratio, e.g. 84 * 0.5 = 42 before screen scaling.
            layoutParams.rightMargin = DimenUtils.scaleToScreen((int)(84*currentRatio));
            layoutParams.bottomMargin = DimenUtils.scaleToScreen((int)(84*currentRatio));

            waterView.setLayoutParams(layoutParams);
            final boolean visible_wait = visible;
            // One-shot listener that removes itself on the first layout pass. The bitmap is then
            // built from the new laid-out size rather than the old one.
            waterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    if (waterView != null)
                    {
                        waterView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Same conditions as show(), so a resize never reveals a watermark that show()
                    // would refuse.
                    if (shouldShow && !StringUtils.isEmpty(liveNumber) && !adPlaying) {
                        handler.sendEmptyMessage(MSG_REFRESH);
                        if(visible_wait){
                            waterView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * The bitmap is rebuilt through the handler and the view is hidden again after 5000 ms. Every
     * call queues its own hide message.
     */
    public void show()
    {
        LogUtils.d(logTag,"show  liveNumer is null? "+StringUtils.isEmpty(liveNumber));
        if (shouldShow && !StringUtils.isEmpty(liveNumber) && !adPlaying && waterView != null)
        {
            handler.sendEmptyMessage(MSG_REFRESH);
            LogUtils.d(logTag,"show  setVisibility(View.VISIBLE);");
            waterView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(MSG_HIDE, 5000);
        }
    }

    /**
     * Uses GONE, while the constructor starts at INVISIBLE. onSizeChanged treats both as not
     * visible.
     */
    public void hide() {
        LogUtils.d(logTag,"hide");
        if (waterView != null)
        {
            waterView.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the overlay: it detaches the view, drops the visibility callback and cancels
     * pending polls. After this waterView is null, so show, hide and queued handler messages do
     * nothing.
     */
    @Override
    public void release() {
        LogUtils.d(logTag,"release");
        if (waterView != null)
        {
            waterView.setImageBitmap(null);
            container.removeView(waterView);
            waterView = null;
        }
        waterVisibilityListener = null;
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * Bound to the main looper, so view updates run on the UI thread whichever thread sends the
     * message.
     */
    private class WaterHandler extends Handler{

        public WaterHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case MSG_REFRESH:
                    if(waterView != null){
                        if(waterView.getDrawingCache()!=null){
                            waterView.getDrawingCache().recycle();
                        }
                        waterView.setImageBitmap(createWaterBitmap());
                    }
                    break;
                case MSG_HIDE:
                    if(waterView != null){
                        hide();
                    }
                    break;
                default:break;
            }
        }
    }

    @Override
    public void switchScreen(boolean isFullScreen, float videoRatio)
    {
        LogUtils.d(logTag,"switchScreen = " + isFullScreen+",ratio = "+videoRatio);
        switchingScreen = isFullScreen;
    }

    public void setLiveNumber(String number) {
        LogUtils.d(logTag,"setLiveNumber = " + number);
        liveNumber = number;
    }

    /**
     * Requests live detail for the given qipu id, with the Authorization header taken from
     * SdkConfig. The result arrives in LiveDetailCallback.
     */
    @Override
    public void setText(String qipuid) {
        LogUtils.d(logTag," mCurrentVideo.getLiveProgramId() = "+qipuid);
        DataManager dataManager = PlayerSdkImpl.obtain().getDataManager();
        if(dataManager != null){
            String url = "/api/live/detail?qipuId="+qipuid;
            Map<String, String> dataHead = new HashMap<String, String>();
            String head = SdkConfig.getInstance().getExtraInfo("Authorization");
            dataHead.put("Authorization", head);
            dataManager.fetchNetworkData("itv_live_liveDetail", url, null, dataHead, new LiveDetailCallback()).call();
        }
    }

    @Override
    public void setVisibilityCallback(VisibilityCallback listener) {
        waterVisibilityListener = listener;
    }

    @Override
    public void setLiveInfoListener(IMediaPlayer.OnLiveInfoListener listener){
        // Held weakly, so this overlay does not keep the listener reachable.
        liveInfoRef = new WeakReference<IMediaPlayer.OnLiveInfoListener>(listener);
    }

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(logTag,"mLivePollRunnable.run()");
            pollLiveInfo();
        }
    };

    private void pollLiveInfo(){
        String qipuId = "";
        if(currentMedia != null){
            qipuId = currentMedia.getLiveProgramId();
        }
        LogUtils.d(logTag," mCurrentVideo.getLiveProgramId() = "+qipuId);
        DataManager dataManager = PlayerSdkImpl.obtain().getDataManager();
        if(dataManager != null){
            String url = "/api/live/poll?qipuId="+qipuId;
            Map<String, String> dataHead = new HashMap<String, String>();
            String head = SdkConfig.getInstance().getExtraInfo("Authorization");
            dataHead.put("Authorization", head);
            dataManager.fetchNetworkData("itv_live_livePoll", url, null, dataHead, new LivePollCallback()).call();
        }
    }

    /**
     * Responses with an HTTP code other than 200 or a non-zero API code are ignored. The number is
     * stored even when the watermark is disabled. The callback reports visible only when watermark
     * is "true" and SDKShowLiveWaterMark is "1". It never calls show() itself.
     */
    private class LiveDetailCallback implements INetworkDataCallback{

        @Override
        public void onDone(NetworkData data)
        {
            LogUtils.d(logTag,">>LiveDetailCallback onDone:" + data.getApiCode() + "/" + data.getHttpCode() + "/" + data.getResponse());

            int httpCode = data.getHttpCode();
            int apiCode = data.getApiCode();

            if(httpCode != 200 || apiCode != 0){
                LogUtils.w(logTag, "<<LiveDetailCallback onDone failed");
                return;
            }

            JSONObject object2 = JSONObject.parseObject(data.getResponse());
            JSONObject object = new JSONObject(object2);
            String liveNumber = object.getJSONObject("data").getString("liveNumber");
            String liveWater = object.getJSONObject("data").getString("watermark");
            setLiveNumber(liveNumber);

            String sdklive_watermark = SdkConfig.getInstance().getExtraInfo("SDKShowLiveWaterMark");
            LogUtils.d(logTag,"sdklive_watermark ="+sdklive_watermark);
            if(null != waterVisibilityListener) {
                if("true".equals(liveWater) && "1".equals(sdklive_watermark)){
                    waterVisibilityListener.onVisibilityChanged(true);
                }else{
                    waterVisibilityListener.onVisibilityChanged(false);
                }
            }
        }
    }


    /**
     * Reports the end time whenever "ed" is non-empty, then schedules the next poll. A failed
     * response returns before rescheduling, so polling stops there.
     */
    private class LivePollCallback implements INetworkDataCallback {
        @Override
        public void onDone(NetworkData data)
        {
            LogUtils.d(logTag,">>LivePollCallback onDone:" + data.getApiCode() + "/" + data.getHttpCode() + "/" + data.getResponse());

            int httpCode = data.getHttpCode();
            int apiCode = data.getApiCode();

            if(httpCode != 200 || apiCode != 0){
                LogUtils.w(logTag, "<<LivePollCallback onDone failed");
                return;
            }

            JSONObject object2 = JSONObject.parseObject(data.getResponse());
            JSONObject object = new com.alibaba.fastjson.JSONObject(object2);

            LogUtils.d(logTag,">>LivePollCallback object= "+object);
            JSONObject pollObject = object.getJSONObject("data");
            String endTime = pollObject.getString("ed");
            int nextTime = pollObject.getIntValue("next");
            IMediaPlayer.OnLiveInfoListener liveInfoListener = liveInfoRef.get();
            if (!StringUtils.isEmpty(endTime) && liveInfoListener != null){
                liveInfoListener.OnLiveEndTime(mediaPlayer, endTime);
            }

            if (debugPoll) {
                nextTime = 0;
                LogUtils.d(logTag,">>LivePollCallback next =0");
            }
            //测试下一次轮询时间如果小于180，默认5分钟
            if(nextTime < 180){
                handler.postDelayed(pollRunnable, 5*60*1000);
            }else{
                handler.postDelayed(pollRunnable, nextTime*1000);
            }
        }
    }

    @Override
    public void onPreparing(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onAdStarted(IMediaPlayer iMediaPlayer, IMedia iMedia, int adType, final boolean flag) {
        LogUtils.d(logTag, "onAdStarted = " + flag);
            adPlaying = true;
    }

    @Override
    public void onAdEnd(IMediaPlayer iMediaPlayer, IMedia iMedia, int adType) {

    }

    @Override
    public void onAdPaused(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onAdResumed(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia media, boolean fromStart) {
        LogUtils.d(logTag,"onStarted = "+fromStart);
        // Must be cleared before show(), which refuses to display while an ad is playing.
        adPlaying = false;
        show();

        mediaPlayer = player;
        currentMedia = media;
        if (liveInfoRef != null && currentMedia != null && currentMedia.isLive()) {
            // The first poll waits a random 0 to 599 seconds. It is scheduled only for live media,
            // and only once a live-info listener is set.
            int fisrtdelayTime = new Random().nextInt(600);
            LogUtils.d(logTag,"<<mLivePollRunnable fisrtdelayTime = "+fisrtdelayTime);
            handler.postDelayed(pollRunnable, fisrtdelayTime*1000);
        }
    }

    @Override
    public void onPaused(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onSleeped(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onWakeuped(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onCompleted(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onStopping(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        // The next bitmap is sized from the view's laid-out size again instead of being scaled.
        firstDisplay = true;
    }

    @Override
    public void onStopped(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        // Cancelled under the same condition the poll was started with in onStarted.
        if (liveInfoRef != null && currentMedia != null && currentMedia.isLive()) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, IMedia iMedia, ISdkError iSdkError) {
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, IMedia iMedia, int width, int height) {
        LogUtils.d(logTag,"mVideoWidth = " + width + " , mVideoHeight = " + height);
        videoWidth = width;
        videoHeight = height;
    }
}

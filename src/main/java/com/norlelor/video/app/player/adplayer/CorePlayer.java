package com.norlelor.video.app.player.adplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.util.LogUtil;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.Thread8K;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;

public class CorePlayer
{
    private final String logTag = ("Player/Player/CorePlayer@" + Integer.toHexString(super.hashCode()));

    private Parameter playerParameter = null;

    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    /**
     * -1 means no pending seek or no known position.
     */
    private int seekTargetPos = -1;
    private int seekPosBeforeStart = -1;
    private int lastAvailablePos = -1;
    private int lastReleasedPos;//最后释放时的位置
    private int currentState = 0;
    private int targetState = 0;
    private int duration;
    private int mediaType;

    private boolean buffering;
    private boolean muted = false;
    private boolean filterInvalidPosition;

    private long prepareStartTime = 0;

    private boolean startedReported = false;

    private String dataSourceUrl;
    private String manufacturerInfo = "";

    private MediaPlayer mediaPlayer;

    private SurfaceHolder surfaceHolder;
    private Surface surface;

    private AdDisplay listener;

    private String adExt = "";

    public CorePlayer(Parameter parameter)
    {
        LogUtil.debug(logTag, "CorePlayer.<init>");
        currentState = 0;
        targetState = 0;
        playerParameter = parameter;
        loadManufacturerInfo();
    }

    public void setAdExt(String ext)
    {
        adExt = ext;
    }

    /**
     * Bound to the main looper, so both delayed messages run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            LogUtil.debug(logTag, "mHandler.handleMessage(" + msg + ")");
            switch (msg.what)
            {
                // A delayed start only plays if the target is still started, so a pause in the
                // meantime wins.
                case MSG_START_DELAY:
                    handler.removeMessages(MSG_START_DELAY);
                    if (targetState == 3)
                    {
                        startPlay();
                    }
                    break;
                // Polls every 500 ms until the position is above 0, then hides. Polling stops once
                // playback ends or the listener is gone.
                case MSG_CHECK_HIDE_LOGO:
                    if (isInPlaybackState() && listener != null)
                    {
                        if (getCurrentPosition() > 0)
                        {
                            listener.hide();
                        }
                        else
                        {
                            sendEmptyMessageDelayed(MSG_CHECK_HIDE_LOGO, 500);
                        }
                    }
                    break;
            }
        }
    };

    private final static int MSG_START_DELAY = 0;
    private final static int MSG_CHECK_HIDE_LOGO = 1;

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener()
    {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
        {
            LogUtils.d(logTag, "onVideoSizeChanged(" + width + "/" + height + ")");
            videoHeight = height;
            videoWidth = width;
            startIfCheckPass();

            if (listener != null)
            {
                listener.setSize(videoWidth, videoHeight);
            }
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener()
    {
        public boolean onInfo(MediaPlayer mp, int what, int extra)
        {
            LogUtil.debug(logTag, "onInfo(" + mp + ", " + what + "," + extra + ")");
            switch (what)
            {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    buffering = true;
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    buffering = false;
                    break;

                // The started pingback is sent once per prepare, carrying the milliseconds since
                // loading began; a new prepare resets the flag.
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (!startedReported)
                    {
                        long startTime = System.currentTimeMillis() - prepareStartTime;
                        sendPingback("started", "", startTime + "");
                        startedReported = true;
                    }

                    if (listener != null)
                    {
                        listener.hide();
                    }
                    handler.removeMessages(MSG_CHECK_HIDE_LOGO);
                    break;
                default:
            }

            LogUtil.debug(logTag, "onInfo() handle=false what = " + what);
            return false;
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener()
    {
        public void onSeekComplete(MediaPlayer mp)
        {
            LogUtil.debug(logTag, "onSeekComplete(" + mp + ")" + dumpState());

            // If the player is no longer playable, the requested target stands in for the real
            // position. Clearing seekTargetPos lets getCurrentPosition read the player again.
            int realPos = isInPlaybackState() ? mediaPlayer.getCurrentPosition() : seekTargetPos;
            seekTargetPos = -1;
            lastAvailablePos = realPos;
            LogUtil.debug(logTag, "onSeekComplete() real pos=" + realPos);
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener()
    {
        public void onPrepared(MediaPlayer mp)
        {
            String info = null;

            if (mp != null)
            {
                info = mp.getVideoWidth() + ", " + mp.getVideoHeight();
            }

            LogUtil.debug(logTag, "onPrepared()" + dumpState() + info);

            sendPingback("prepared", "", "");

            currentState = MEDIA_PREPARED;
            if (listener != null)
            {
                listener.show();
            }

            if (mp != null && mp.getVideoWidth() != 0 && mp.getVideoHeight() != 0)//尺寸为0时保留原有的视频尺寸
            {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();

            }

            LogUtil.debug(logTag, "onPrepared() mSeekPosBeforeStart = " + seekPosBeforeStart + ", " + dumpState());
            if (isCanSeekBeforeStart() && seekPosBeforeStart >= 0)
            {
                seekTo(seekPosBeforeStart);
            }

            // The delayed start is a fallback, 3000 ms later. startIfCheckPass cancels it and
            // starts at once when the display size is already known.
            startDelayStart();
            startIfCheckPass();
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
    {
        public void onCompletion(MediaPlayer mp)
        {
            LogUtil.debug(logTag, "onCompletion()" + dumpState());

            targetState = MEDIA_COMPLETED;

            if (isInPlaybackState())
            {
                if (currentState != MEDIA_COMPLETED)
                {
                    currentState = MEDIA_COMPLETED;
                    if (listener != null)
                    {
                        listener.stop();
                    }

                    sendPingback("completed", "", "");
                }
            }
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener()
    {
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err)
        {
            LogUtil.error(logTag, "onError(" + mp + ", " + framework_err + "," + impl_err + ")" + dumpState());

            // The second pingback field is 1 when the error came after playback had begun, 0
            // before.
            if (currentState == MEDIA_STARTED || currentState == MEDIA_PAUSED)
            {
                sendPingback("error", "1", "");
            }
            else
            {
                sendPingback("error", "0", "");
            }

            currentState = MEDIA_ERROR;
            targetState = MEDIA_ERROR;

            // release(false) keeps the url, the surface and any pending seek, so a later display
            // change can open the source again.
            release(false);
            boolean handle = false;
            if (listener != null)
            {
                handle = listener.dispatchKeyCode(framework_err, impl_err);
            }

            LogUtil.debug(logTag, "onError() handle=" + handle);
            return false;
        }
    };

    public void setDisplay(SurfaceHolder holder)
    {
        LogUtil.debug(logTag, "setDisplay(" + holder + ")" + dumpState());

        // A holder whose surface is invalid is ignored. A null holder is accepted and releases
        // everything unless a Surface is set. The same holder twice is a no-op.
        if (holder != null && holder.getSurface().isValid() != true)
        {
            LogUtil.debug(logTag, "setDisplay(holder not valid)");
        }
        else if (surfaceHolder != holder)
        {
            surfaceHolder = holder;
            prepareOrReleaseForDisplayChanged();
        }
    }

    public void setSurface(Surface s)
    {
        LogUtil.debug(logTag, "setSurface(" + s + ")" + dumpState());

        // Unlike setDisplay, this re-prepares even when the same surface is passed again.
        surface = s;
        prepareOrReleaseForDisplayChanged();
    }

    /**
     * Only stores the source; preparation starts when the display is set, so the source must be
     * set before the display.
     */
    public void setDataSource(String url, int mediaType)
    {
        LogUtil.debug(logTag, "setDataSource(" + url + ")" + dumpState());

        dataSourceUrl = url;
        this.mediaType = mediaType;
    }

    public void setListener(AdDisplay l)
    {
        LogUtil.debug(logTag, "setListener(" + l + ")" + dumpState());
        listener = l;
    }

    public void setFilterInvalidPosition(boolean filter)
    {
        LogUtil.debug(logTag, "setFilterInvalidPosition(" + filter + ")" + dumpState());
        filterInvalidPosition = filter;
    }

    private void doPrepareAsync()
    {
        LogUtil.debug(logTag, "doPrepareAsync()" + dumpState());
        if (!isDisplayReady())
        {
            return;
        }

        if (StringUtil.isAllEmpty(new String[]{dataSourceUrl}))
        {
            LogUtils.e(logTag, "openVideo() fail! mUrl = " + dataSourceUrl);
        }
        else
        {
            // Any previous player is released before a new one is built; release(false) keeps the
            // url that is about to be used.
            release(false);
            int what = MediaPlayer.MEDIA_ERROR_UNKNOWN;
            int extra = 0;
            try
            {
                startedReported = false;
                sendPingback("loading", "", "");
                prepareStartTime = System.currentTimeMillis();

                mediaPlayer = new MediaPlayer();

                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);

                LogUtils.d(logTag, "doPrepareAsync() mMediaPlayer.setDataSource(" + dataSourceUrl + ")");
                boolean use_fd_local_playback = playerParameter.getBoolean("use_fd_local_playback");
                LogUtils.d(logTag, "mMediaType=" + this.mediaType + ", useDescriptor=" + use_fd_local_playback);
                // Local media (type 1000) can be opened by file descriptor when
                // use_fd_local_playback is set. The stream is closed as soon as setDataSource
                // returns, since the player holds its own reference to the descriptor.
                if ((this.mediaType == 1000) && use_fd_local_playback)
                {
                    FileInputStream fis = new FileInputStream(this.dataSourceUrl);
                    try
                    {
                        mediaPlayer.setDataSource(fis.getFD());
                    }
                    finally
                    {
                        closeQuietly(fis);
                    }

                }
                else
                {
                    mediaPlayer.setDataSource(this.dataSourceUrl);

                }
                setMediaPlayerDisplay();

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.prepareAsync();

                // The state becomes preparing only after prepareAsync was accepted; onPrepared
                // moves it on.
                currentState = MEDIA_PREPARING;
                return;
            }
            catch (IllegalArgumentException ex)
            {
                extra = 17101;
                LogUtil.error(logTag, "openVideo() fail! " + dumpState(), ex);
            }
            catch (SecurityException ex)
            {
                extra = 17102;
                LogUtil.error(logTag, "openVideo() fail! " + dumpState(), ex);
            }
            catch (IllegalStateException ex)
            {
                extra = 17103;
                LogUtil.error(logTag, "openVideo() fail! " + dumpState(), ex);
            }
            catch (IOException ex)
            {
                extra = 17104;
                LogUtil.error(logTag, "openVideo() fail! " + dumpState(), ex);
            }
            catch (Exception ex)
            {
                extra = 17100;
                LogUtil.error(logTag, "openVideo() fail! " + dumpState(), ex);
            }
            // mediaPlayer can be null here if the constructor threw; extra tells which exception
            // type failed the open.
            errorListener.onError(mediaPlayer, what, extra);
        }
    }

    private void startDelayStart()
    {
        LogUtil.debug(logTag, "startDelayStart()" + dumpState());

        if (targetState == 3)
        {
            if (currentState != MEDIA_STARTED && isInPlaybackState())
            {
                handler.removeMessages(MSG_START_DELAY);
                handler.sendEmptyMessageDelayed(MSG_START_DELAY, 3000);
            }
        }
    }

    private void startIfCheckPass()
    {
        LogUtil.debug(logTag, "startIfCheckPass()" + dumpState());

        // With a SurfaceHolder, playback waits until the video size is above zero; with a Surface
        // it can start right away.
        if (isDisplaySizeReady() && targetState == MEDIA_STARTED && currentState != MEDIA_STARTED)
        {
            handler.removeMessages(MSG_START_DELAY);
            startPlay();
        }
    }

    public void start()
    {
        LogUtils.d(logTag, "start()" + describeState());

        targetState = MEDIA_STARTED;

        // While a delayed start is pending, start only records the target, and the handler starts
        // playback later. Otherwise startPlay runs right away; if the player is not yet prepared,
        // it only schedules the logo check, and the real start comes from onPrepared.
        if (!handler.hasMessages(MSG_START_DELAY))
        {
            startPlay();
        }
        else
        {
            LogUtil.debug(logTag, "start() will wait for has delayed starting message. mCurrentState = " + currentState);
        }
    }

    public void setMuted(boolean value)
    {
        // The value is kept so that startPlay applies it again after every start.
        muted = value;

        if (mediaPlayer != null)
        {
            if (muted)
            {
                mediaPlayer.setVolume(0, 0);
            }
            else
            {
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    private void startPlay()
    {
        LogUtils.d(logTag, "startPlay()" + describeState());
        try
        {
            if (isInPlaybackState())
            {
                handler.removeMessages(MSG_START_DELAY);
                // A pending seek is applied before start only when seek_before_start is on and the
                // target is above 0. Then seekTo runs in the playback state and resets
                // seekPosBeforeStart to -1, so the seek after start does not repeat it. When the
                // option is off, only the seek after start takes effect.
                if (isCanSeekBeforeStart() && seekPosBeforeStart > 0)
                {
                    seekTo(seekPosBeforeStart);
                }
                mediaPlayer.start();
                setMuted(muted);
                if (currentState != MEDIA_STARTED)
                {
                    currentState = MEDIA_STARTED;
                }
                if (seekPosBeforeStart >= 0)
                {
                    seekTo(seekPosBeforeStart);
                }
            }
            // Scheduled even when the player is not yet playable; the handler then does nothing
            // further.
            handler.removeMessages(MSG_CHECK_HIDE_LOGO);
            handler.sendEmptyMessageDelayed(MSG_CHECK_HIDE_LOGO, 500);
        }
        catch (Exception ex)
        {
            // Any exception while starting is reported as an unknown error with extra 0.
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void seekTo(int position)
    {
        LogUtils.d(logTag, "seekTo(" + position + ")" + describeState());

        // In the prepared state a seek reaches the player only if seek_before_start is on;
        // otherwise it is kept in seekPosBeforeStart and applied after start. seekTargetPos is
        // always set, so getCurrentPosition reports the target until onSeekComplete clears it.
        if (isInPlaybackState() && (isCanSeekBeforeStart() || currentState != MEDIA_PREPARED))
        {
            // With pause_before_seek the player is paused around the seek and resumed only if it
            // had been playing.
            boolean pauseBeforeSeek = playerParameter.getBoolean("pause_before_seek");
            if (currentState == MEDIA_STARTED && pauseBeforeSeek)
            {
                boolean oldState = mediaPlayer.isPlaying();
                if (oldState)
                {
                    mediaPlayer.pause();
                }

                mediaPlayer.seekTo(position);

                if (oldState)
                {
                    mediaPlayer.start();
                }
            }
            else
            {
                mediaPlayer.seekTo(position);
            }
            seekPosBeforeStart = -1;
        }
        else
        {
            seekPosBeforeStart = position;
        }
        seekTargetPos = position;
    }

    public void pause()
    {
        LogUtils.d(logTag, "pause()" + describeState());

        targetState = MEDIA_PAUSED;

        if (isInPlaybackState() && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            if (currentState != MEDIA_PAUSED)
            {
                currentState = MEDIA_PAUSED;
            }
        }
    }

    public void stop()
    {
        LogUtil.debug(logTag, "stop()" + dumpState());
        release(true);
    }

    private static final int MEDIA_ERROR = -1;
    private static final int MEDIA_IDLE = 0;
    private static final int MEDIA_PREPARING = 1;
    private static final int MEDIA_PREPARED = 2;
    private static final int MEDIA_STARTED = 3;
    private static final int MEDIA_PAUSED = 4;
    private static final int MEDIA_COMPLETED = 5;
    private static final int MEDIA_STOPPED = 6;

    public boolean isPlaying()
    {
        return (isInPlaybackState() && currentState == MEDIA_STARTED);
    }

    /**
     * mustReleaseAll, used by stop and by losing the display or url, also forgets the url, pending
     * seeks, sizes and the target state.
     */
    private void release(boolean mustReleaseAll)
    {
        LogUtils.d(logTag, "release(" + mustReleaseAll + ")" + describeState());

        duration = -1;
        // Clears both the delayed start and the logo check, so neither fires on a released player.
        handler.removeCallbacksAndMessages(null);

        int lastKnownPos1 = lastAvailablePos;

        if (mustReleaseAll)
        {
            seekTargetPos = -1;
            seekPosBeforeStart = -1;
            lastAvailablePos = -1;

            videoWidth = -1;
            videoHeight = -1;

            surfaceWidth = -1;
            surfaceHeight = -1;

            dataSourceUrl = null;

            targetState = MEDIA_IDLE;
        }
        int lastState = currentState;
        int lastKnownPos2 = 0;

        if (isInPlaybackState())
        {
            // Muted before stop; the position is read while the player is still playable.
            mediaPlayer.setVolume(0, 0);
            lastKnownPos2 = getCurrentPosition();
            lastReleasedPos = lastKnownPos1;
            mediaPlayer.stop();
            currentState = MEDIA_STOPPED;
        }

        if (mediaPlayer != null)
        {
            // Listeners are removed before the player is handed to the release thread, so late
            // callbacks from the old player do not change the state kept for its replacement.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);

            // reset and release run on a background thread; the field is cleared at once so
            // nothing here touches the player being released.
            releaseMediaPlayerAsync();
            mediaPlayer = null;
        }
        if (buffering)
        {
            buffering = false;
        }

        // The error and idle states survive a release, so an error set in onError is still visible
        // afterwards; every other state becomes idle.
        if (currentState != 0 && currentState != -1)
        {
            currentState = MEDIA_IDLE;
        }

        // switchScreen fires only if playback had started or paused. It receives the position read
        // before stop, because the player can no longer report it after stop.
        if (lastState == 4 || lastState == 3)
        {
            if (listener != null)
            {
                listener.switchScreen(true, lastKnownPos2);
            }
        }
    }

    /**
     * Prepared, started, paused and completed count as playable; idle, preparing, stopped and
     * error do not.
     */
    public synchronized boolean isInPlaybackState()
    {
        boolean inPlaybackState = true;

        if (mediaPlayer == null || currentState == -1 || currentState == 0 || currentState == 1
                || currentState == 6)
        {
            inPlaybackState = false;
        }
        LogUtil.debug(logTag, "isInPlaybackState() return " + inPlaybackState);
        return inPlaybackState;
    }

    private int getAvailablePos()
    {
        final int real = mediaPlayer.getCurrentPosition();
        LogUtils.d(logTag, "getAvaliablePos() real=" + real + ", mLastAvaliablePos=" + this.lastAvailablePos + ", mFilterInvalidPosition=" + this.filterInvalidPosition);

        // When filtering is on, a position that goes backwards is not accepted. For example, with
        // last 5000 and real 4800 the method returns 5000; with last 0 any value is accepted.
        if (this.filterInvalidPosition && this.lastAvailablePos > 0 && real < this.lastAvailablePos)
        {
            // 位置回退时视为无效，保留上次的有效位置
        }
        else
        {
            this.lastAvailablePos = real;
        }

        LogUtils.d(logTag, "getAvaliablePos() return " + this.lastAvailablePos);
        return this.lastAvailablePos;
    }

    public int getCurrentPosition()
    {
        int pos = 0;

        // A pending seek target wins over a stored pre-start seek, which wins over the player
        // position; 0 is returned when nothing is playable.
        if (seekTargetPos >= 0)
        {
            pos = seekTargetPos;
        }
        else if (seekPosBeforeStart >= 0)
        {
            pos = seekPosBeforeStart;
        }
        else if (isInPlaybackState())
        {
            pos = getAvailablePos();
        }
        else
        {
            pos = 0;
        }
        LogUtils.d(logTag, "getCurrentPosition() mSeekTargetPos=" + seekTargetPos + ", mSeekPosBeforeStart=" + seekPosBeforeStart + ", return " + pos);
        return pos;
    }

    public int getDuration()
    {
        int dur = -1;

        if (isInPlaybackState())
        {
            // The last duration read is cached in the field; -1 means no playable player.
            dur = duration = mediaPlayer.getDuration();
        }
        LogUtils.d(logTag, "getDuration() return " + dur);
        return dur;
    }

    private boolean isDisplaySizeReady()
    {
        LogUtil.debug(logTag, "isDisplaySizeReady() mSurfaceHolder=" + surfaceHolder + ", mSurfaceWidth=" + surfaceWidth + ", mSurfaceHeight=" + surfaceHeight + ", mVideoWidth=" + videoWidth + ", mVideoHeight=" + videoHeight + ", mSurface=" + surface);
        return (surfaceHolder != null && videoWidth > 0 && videoHeight > 0) || (surface != null);
    }

    private boolean isDisplayReady()
    {
        LogUtil.debug(logTag, "isDisplayReady() mSurfaceHolder=" + surfaceHolder + ", mSurface=" + surface);
        return (surfaceHolder != null) || (surface != null);
    }

    private void prepareOrReleaseForDisplayChanged()
    {
        LogUtil.debug(logTag, "prepareOrReleaseForDisplayChanged()");

        // Without a display or a url the player is fully released; otherwise a fresh prepare
        // starts.
        if (!isDisplayReady() || StringUtil.isAllEmpty(new String[]{this.dataSourceUrl}))
        {
            release(true);
        }
        else
        {
            doPrepareAsync();
        }
    }

    private void setMediaPlayerDisplay()
    {
        LogUtil.debug(logTag, "setMediaPlayerDisplay()");

        if (surface != null)
        {
            mediaPlayer.setSurface(surface);
        }
        else
        {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }


    private void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    private String describeState()
    {
        return " mCurrentState=" + currentState + ", mTargetState=" + targetState;
    }

    private String dumpState()
    {
        return " dump[" + this.hashCode() + "]" + "(" + "mCurrentState=" + currentState + ", mTargetState=" + targetState + ", mCanSeekBeforeStart=" + isCanSeekBeforeStart() + ", mFilterInvalidPosition=" + this.filterInvalidPosition + ", mVideoWidth=" + videoWidth + ", mVideoHeight=" + videoHeight + ", mSurfaceWidth=" + surfaceWidth + ", mSurfaceHeight=" + surfaceHeight + ", mSeekTargetPos=" + seekTargetPos + ", mSeekPosBeforeStart=" + seekPosBeforeStart + ", mLastAvaliablePos=" + lastAvailablePos + ", mDuration=" + duration + ", mMediaPlayer=" + this.mediaPlayer + ", mSurfaceHolder=" + surfaceHolder + ", mSurface=" + surface + ", mListener=" + listener + ", mBuffering=" + buffering + ", mUri=" + dataSourceUrl + ")";
    }

    private boolean isCanSeekBeforeStart()
    {
        // Without a config provider, seeking before start is treated as off.
        boolean result = (PlayerSdk.getInstance().getConfigProvider() == null) ? false : PlayerSdk.getInstance().getConfigProvider().getBoolean("seek_before_start");
        LogUtil.debug(logTag, "CorePlayer isCanSeekBeforeStart = " + result);
        return result;
    }

    private void sendPingback(String state, String started, String useTime)
    {
        LogUtil.debug(logTag, "sendPingback ad_st = " + state + ", ad_ext = " + adExt + ",ad_started = " + started + ",ad_use_time = " + useTime);
        AdPlayerPingback.sendAdPlayerStatePingback(manufacturerInfo, state, adExt, started, useTime);
    }

    private void loadManufacturerInfo()
    {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context != null)
        {
            // Mode 0 is private to the app; an empty string is used when no value is stored.
            SharedPreferences prefs = context.getSharedPreferences("uniplayer_sdk", 0);
            manufacturerInfo = prefs.getString("manufacturerPrivateInfo", "");
        }
    }

    private void releaseMediaPlayerAsync()
    {
        new Thread8K(new ReleaseTask(mediaPlayer)).start();
    }

    private class ReleaseTask
            implements Runnable
    {
        private MediaPlayer player;

        public ReleaseTask(MediaPlayer player)
        {
            this.player = player;
        }

        public void run()
        {
            if (player != null)
            {
                LogUtils.d(logTag, "reset mMediaPlayer start");
                player.reset();
                LogUtils.d(logTag, "release mMediaPlayer start");
                player.release();
                LogUtils.d(logTag, "release mMediaPlayer end");
                player = null;
            }
        }
    }
}

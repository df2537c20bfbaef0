package com.norlelor.sdk.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.norlelor.sdk.util.Logger2;

import java.lang.ref.WeakReference;

/**
 * Java front end for a native player. Every control call goes straight to native code, and player
 * events come back through postEventFromNative to the PlayerCallback.
 */
public class SdkMediaPlayer {
    public static final int STATE_ERROR = 114;
    public static final int STATE_ERROR_WRAPPER = 155;
    public static final int NOTIFY_CODE_AUDIO_STREAM_LIST_UPDATE = 201;
    public static final int NOTIFY_CODE_AD_INFO = 1001;
    public static final int NOTIFY_CODE_BITSTREAM_CHANGED = 902;
    public static final int NOTIFY_CODE_BITSTREAM_CHANGING = 901;
    public static final int NOTIFY_CODE_BITSTREAM_SELECTED = 202;
    public static final int NOTIFY_CODE_BUFFER_END = 702;
    public static final int NOTIFY_CODE_BUFFER_START = 701;
    public static final int NOTIFY_CODE_INTERACT_URLREADY = 1707;
    public static final int NOTIFY_CODE_MEDIA_HEADER_TAILER_INFO = 301;
    public static final int NOTIFY_CODE_MEDIA_PLAYER_INFO = 801;
    public static final int NOTIFY_CODE_PLAY_NEXT = 1201;
    public static final int NOTIFY_CODE_NOTIFY_INTERACT_INFO = 1706;
    public static final int NOTIFY_CODE_PLAY_RATE_SUPPORTED = 1401;
    public static final int NOTIFY_CODE_PREVIEW_INFO = 601;
    public static final int NOTIFY_CODE_SEEK_COMPLETED = 501;
    public static final int NOTIFY_CODE_SEEK_END = 1102;
    public static final int NOTIFY_CODE_SEEK_START = 1101;
    public static final int NOTIFY_CODE_SUBTITLE_LIST_UPDATE = 1701;
    public static final int NOTIFY_CODE_SUBTITLE_SELECTED = 1702;
    public static final int NOTIFY_CODE_SUBTITLE_SHOW = 1705;
    public static final int NOTIFY_CODE_SUBTITLE_SWITCHED = 1704;
    public static final int NOTIFY_CODE_SUBTITLE_SWITCHING = 1703;
    public static final int NOTIFY_CODE_VIDEO_RENDER_START = 1301;
    public static final int NOTIFY_CODE_VIDEO_SIZE_CHANGED = 401;
    public static final int NOTIFY_CODE_VIDEO_STREAM_LIST_UPDATE = 200;
    public static final int NOTIFY_QIBUBBLE_INFO = 1801;
    public static final int NOTIFY_STAR_CUT_PLAYBACK_COMPLETED = 1504;
    public static final int NOTIFY_STAR_CUT_PLAYBACK_STARTED = 1502;
    public static final int NOTIFY_STAR_CUT_PLAYBACK_STOPPED = 1503;
    public static final int NOTIFY_STAR_VALUE_POINTS_UPDATE = 1501;
    public static final int STATE_AD_ENDED = 104;
    public static final int STATE_AD_PAUSED = 116;
    public static final int STATE_AD_RESUMED = 117;
    public static final int STATE_AD_STARTED = 103;
    public static final int STATE_COMPLETED = 111;
    public static final int STATE_MIDDLE_AD_ENDED = 106;
    public static final int STATE_MIDDLE_AD_STARTED = 105;
    public static final int STATE_PAUSED = 108;
    public static final int STATE_PREPARED = 102;
    public static final int STATE_PREPARING = 101;
    public static final int STATE_RELEASED = 115;
    public static final int STATE_SLEEPED = 109;
    public static final int STATE_STARTED = 107;
    public static final int STATE_STOPPED = 113;
    public static final int STATE_STOPPING = 112;
    public static final int STATE_WAKEUPED = 110;
    public static final int NOTIFY_ADAPTIVE_STREAM_SUPPORTED = 1601;
    public static final int NOTIFY_ADAPTIVE_STREAM_SWITCH = 1602;
    /**
     * The identity hash in the tag tells apart log lines from several players alive at once.
     */
    private final String TAG = "TvUniPlayer/SdkMediaPlayer@" + Integer.toHexString(hashCode());
    private PlayerCallback mCallback;
    // Native peer handle, managed by the native layer.
    private long mNativeContext;
    /**
     * Last surface sent to native code. It lets setSurface skip sending the same valid surface
     * again.
     */
    private Surface mOldSurface;

    private static final native void native_init();
    private final native void native_setup(Object weakThis);
    private final native void native_setup(Object weakThis, String TAG);
    private native void native_cancelBitStreamAutoDegrade();
    private native int native_getAdCountDownTime();
    private native int native_getCachePercent();
    private native int native_getCurrentPosition();
    private native int native_getDuration();
    private native void native_invokeOperation(Parameter parameter);
    private native void native_pause();
    private native void native_preloadResource();
    private native void native_prepareAsync();
    private native void native_release();
    private native void native_seekTo(long msec);
    private native void native_setDisplayRect(int[] position, int[] dimensions);
    private native void native_setEnableSubtitle(boolean enable);
    private native void native_setJustCareStarId(String starId);
    private native void native_setSkipHeadAndTail(boolean enable);
    private native void native_setSurface(Surface surface);
    private native void native_setSurfaceHolder(SurfaceHolder holder);
    private native void native_setVideoRatio(int ratio);
    private native void native_setVolume(int volume);
    private native void native_skipAd(int skipType, int videoType, int directlyFrom);
    private native void native_sleep();
    private native void native_start();
    private native void native_stop();
    private native void native_switchSubtitle(ISubtitle subtitle);
    private native void native_wakeUp();
    private native boolean native_isAdPlaying();
    private native boolean native_isInPlaybackState();
    private native boolean native_isPaused();
    private native boolean native_isPlaying();
    private native boolean native_isSleeping();
    private native float native_getRate();
    private native int native_getPlayerType();
    private native int native_getStoppedPosition();
    private native long native_setNextVideo(IMedia media, int scene);
    private native long native_setVideo(IMedia media);
    private native PlayRateInfo native_setRate(float rate);
    private native SwitchBitStreamInfo native_switchBitstream(BitStream bitstream);
    private native String native_getMediaMetaData(int key);
    private native String native_getPlayerMode();
    private native String native_getPumaLog();
    private native void native_setSnapCapability(ISnapCapability snapCapability);

    static {
        // Runs once when the class loads, before any constructor can call native_setup.
        native_init();
    }

    public SdkMediaPlayer(PlayerCallback callback) {
        this.mCallback = callback;
        // Native code gets only a weak reference, so it does not keep this player reachable on the
        // Java side.
        native_setup(new WeakReference(this));
    }

    public SdkMediaPlayer(PlayerCallback callback, String TAG) {
        this.mCallback = callback;
        // The tag goes only to native code. The Java-side TAG field stays the hash-based one.
        native_setup(new WeakReference(this), TAG);
    }

    public long setVideo(IMedia source) {
        return native_setVideo(source);
    }

    public long setNextVideo(IMedia source) {
        // A null source logs empty strings but is still passed to native code.
        Logger2.debug(this.TAG, new StringBuilder().append("setNextVideo: mediaid=").append(source == null ? "" : source.getTvId()).append(",mediaSource=").append(source == null ? "" : Integer.valueOf(source.getMediaSource())).toString());
        // With no scene given, PlayerScene.UNKNOWN is sent.
        return native_setNextVideo(source, PlayerScene.UNKNOWN.value());
    }

    public long setNextVideo(IMedia source, PlayerScene scene) {
        Logger2.debug(this.TAG, new StringBuilder().append("setNextVideo: mediaid=").append(source == null ? "" : source.getTvId()).append(",mediaSource=").append(source == null ? "" : Integer.valueOf(source.getMediaSource())).toString());
        // A null scene falls back to PlayerScene.UNKNOWN, the same as the one-argument overload.
        return native_setNextVideo(source, scene != null ? scene.value() : PlayerScene.UNKNOWN.value());
    }

    /**
     * A null holder is forwarded to clear the display. A holder with no surface, or an invalid
     * one, is dropped, and native code keeps whatever it had before.
     */
    public void setSurfaceHolder(SurfaceHolder sh) {
        Surface surface = sh != null ? sh.getSurface() : null;
        boolean val = surface != null ? surface.isValid() : false;
        if (sh == null) {
            Logger2.debug(this.TAG, "setSurfaceHolder: null");
            native_setSurfaceHolder(null);
        } else if (val) {
            Logger2.debug(this.TAG, "setSurfaceHolder: valid");
            native_setSurfaceHolder(sh);
        } else {
            Logger2.debug(this.TAG, "setSurfaceHolder: invalid or no surface");
        }
    }

    public void setSurface(Surface surface) {
        // Null is always forwarded, even twice in a row. A repeat of the current valid surface is
        // skipped.
        if (surface == null || this.mOldSurface != surface) {
            if (surface == null) {
                Logger2.debug(this.TAG, "setSurface:  null");
                native_setSurface(null);
                // Clearing the remembered surface lets the next non-null valid surface through,
                // even if it was used before.
                this.mOldSurface = surface;
            } else if (surface.isValid()) {
                Logger2.debug(this.TAG, "setSurface:  valid,surface=" + surface);
                this.mOldSurface = surface;
                native_setSurface(surface);
            } else {
                // An invalid surface is not remembered, so sending the same object again once it
                // is valid still reaches native code.
                Logger2.debug(this.TAG, "setSurface:  invalid,surface=" + surface);
            }
        } else {
            Logger2.debug(this.TAG, "setSurface:  same");
        }
    }

    public void setDisplayRect(int[] position, int[] dimensions) {
        native_setDisplayRect(position, dimensions);
    }

    public void prepareAsync() {
        native_prepareAsync();
    }

    public void start() {
        native_start();
    }

    public void pause() {
        native_pause();
    }

    public void seekTo(long msec) {
        native_seekTo(msec);
    }

    public void stop() {
        native_stop();
    }

    public void release() {
        native_release();
    }

    public void sleep() {
        native_sleep();
    }

    public void wakeUp() {
        native_wakeUp();
    }

    public int getCurrentPosition() {
        return native_getCurrentPosition();
    }

    public int getDuration() {
        return native_getDuration();
    }

    public int getCachePercent() {
        return native_getCachePercent();
    }

    public int getAdCountDownTime() {
        return native_getAdCountDownTime();
    }

    public ISwitchBitStreamInfo switchBitStream(BitStream bitstream) {
        return native_switchBitstream(bitstream);
    }

    public void setJustCareStarId(String starId) {
        native_setJustCareStarId(starId);
    }

    public void setVideoRatio(int ratio) {
        native_setVideoRatio(ratio);
    }

    public void cancelBitStreamAutoDegrade() {
        native_cancelBitStreamAutoDegrade();
    }

    public boolean isPlaying() {
        return native_isPlaying();
    }

    public boolean isPaused() {
        return native_isPaused();
    }

    public boolean isAdPlaying() {
        return native_isAdPlaying();
    }

    public boolean isInPlaybackState() {
        return native_isInPlaybackState();
    }

    public boolean isSleeping() {
        return native_isSleeping();
    }

    public void setSkipHeadAndTail(boolean skip) {
        native_setSkipHeadAndTail(skip);
    }

    public int getStoppedPosition() {
        return native_getStoppedPosition();
    }

    public int getPlayerType() {
        return native_getPlayerType();
    }

    public void skipAd(int skipType, int videoType, int directlyFrom) {
        native_skipAd(skipType, videoType, directlyFrom);
    }

    public void preloadResource() {
        native_preloadResource();
    }

    public void setEnableSubtitle(boolean enable) {
        native_setEnableSubtitle(enable);
    }

    public void switchSubtitle(ISubtitle subtitleInfo) {
        native_switchSubtitle(subtitleInfo);
    }

    public void invokeOperation(Parameter parameter) {
        // A null parameter is silently ignored.
        if (parameter != null) {
            native_invokeOperation(parameter);
        }
    }

    public String getPlayerMode() {
        return native_getPlayerMode();
    }

    public String getPlayerLog() {
        return native_getPumaLog();
    }

    /**
     * Native code gives a float multiplier, which is returned as a whole percentage, for example
     * 1.25 becomes 125. Any fraction of a percent is truncated toward zero.
     */
    public int getRate() {
        return (int) (native_getRate() * 100.0f);
    }

    public IPlayRateInfo setRate(int rate) {
        // Percentage to multiplier, for example 150 becomes 1.5. The float divisor avoids integer
        // division, which would turn 150 into 1.
        return native_setRate(rate / 100.0f);
    }

    public void setVolume(int volume) {
        native_setVolume(volume);
    }

    public String getMediaMetaData(int key) {
        return native_getMediaMetaData(key);
    }

    public void setSnapCapability(ISnapCapability snapCapability) {
        native_setSnapCapability(snapCapability);
    }

    // Invoked from native code to deliver player events.
    private void postEventFromNative(long sdkPlayer, int what, int arg1, int arg2, Object obj) {
        Logger2.debug("SdkMediaPlayer", "postEventFromNative(" + sdkPlayer + ", " + what + ", " + arg1 + ", " + arg2 + ", " + obj + ")");
        if (this.mCallback != null) {
            this.mCallback.notifyEvent(sdkPlayer, what, arg1, arg2, obj);
        }
    }

    /**
     * Receives every native player event. The codes in what, arg1 and arg2 are passed on
     * unchanged.
     */
    public interface PlayerCallback {
        void notifyEvent(long sdkPlayer, int what, int arg1, int arg2, Object obj);
    }
}

package com.norlelor.video.player.feature.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.norlelor.sdk.player.IPlayerCapabilityManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.player.feature.audio.request.AudioPlayRequest;
import com.norlelor.video.player.feature.audio.task.AudioDataLoadTask;
import com.norlelor.video.player.feature.audio.task.AudioPlayTask;

import java.util.WeakHashMap;

/**
 * Audio Play Manager: Local audio resource play API
 */
@SuppressWarnings("WeakerAccess")
public class AudioPlayManager {
    /**
     * playback listener: call when audio play finish
     */
    public interface PlaybackListener {
        void onPlaybackEnd(AudioPlayRequest request);
    }

    /**
     * load audio data listener: call when data load
     * finish, fail, etc.
     */
    public interface LoadListener {
        /**
         * Call when load success
         */
        void onLoadSuccess();

        /**
         * Call when load error
         *
         * @param code if < 0: audio track playback is not supported,
         *             if 0: raw resource id is invalid
         */
        void onLoadError(int code);
    }

    /**
     * Request that DefaultLoadListener plays once loading succeeds.
     */
    AudioPlayRequest currentRequest;

    /**
     * The identity hash in the tag tells apart log lines from different instances.
     */
    final String tag = "AudioPlayManager@" + Integer.toHexString(hashCode());

    /**
     * Ids count up from 0 in creation order.
     */
    private int requestCounter = 0; //生成请求ID（请求自增）

    private AudioManager audioManager;

    /**
     * Weak keys: an entry disappears once its request is no longer strongly held elsewhere. Keys
     * are matched by identity because AudioPlayRequest does not override equals.
     */
    private WeakHashMap<AudioPlayRequest, byte[]> audioDataCache = new WeakHashMap<>();

    private WeakHashMap<AudioPlayRequest, AudioTrack> audioTracks = new WeakHashMap<>();

    private AudioPlayManager() {
        initAudioManager();
    }

    private void initAudioManager() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) AppRuntimeEnv.get().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and exactly once.
     */
    private static class InstanceHolder {
        private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    }

    public static AudioPlayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 检查当前ijk是否支持SoundPool
     *
     * @return true: 支持, false: 不支持
     */
    public boolean checkAudioTrackSupport() {
        boolean supportAudioTrack = false;
        IPlayerCapabilityManager capabilityManager = PlayerSdk.getInstance().getPlayerCapabilityManager();
        int supportStatus = 0;
        if (null != capabilityManager) {
            supportStatus = capabilityManager.getHybridCapability(1, "supportSoundPool");
        }
        LogUtils.i(tag, "init data supportAudioTrack:", supportStatus);
        // Only status 1 counts as supported. A missing capability manager leaves the status at 0,
        // which is unsupported.
        if (supportStatus == 1) {
            supportAudioTrack = true;
        } else {
            supportAudioTrack = false;
        }
        return supportAudioTrack;
    }

    public AudioPlayRequest newRequest() {
        return new AudioPlayRequest(requestCounter++);
    }

    /**
     * @return true: play resources if has cache data, otherwise return false;
     */
    public boolean playAudio(final PlaybackListener listener, final AudioPlayRequest request) {
        LogUtils.d(tag, ">>playAudio request = ", request, "listener = ", listener);

        // A true result only means the playback task was queued. Playback itself runs later on the
        // pool.
        if (hasCachedData(request)) {
            ThreadUtils.getThreadPool().execute(new AudioPlayTask(request, audioManager, listener));
            return true;
        }
        return false;
    }

    public void cacheAudioRes(AudioPlayRequest request, byte[] audioRes) {
        LogUtils.d(tag, "cacheAudioRes() -> request = ", request, " audioRes.length = ", audioRes != null ? audioRes.length : 0);
        // A null request or null data is ignored. A second call for the same request replaces the
        // earlier data.
        if (request != null && audioRes != null) {
            audioDataCache.put(request, audioRes);
        }
        LogUtils.d(tag, "cacheAudioRes() mAudioDatasCache.size()= ", audioDataCache.size());

    }

    public byte[] getCachedAudio(AudioPlayRequest request) {
        return request != null ? audioDataCache.get(request) : null;
    }

    public void putAudioTrack(AudioPlayRequest request, AudioTrack track) {
        audioTracks.put(request, track);
    }

    public void releaseAudioTrack(AudioPlayRequest request) {
        // The track is removed from the map before it is released, so the map never holds a
        // released track.
        AudioTrack audioTrack = audioTracks.get(request);
        if (audioTrack != null) {
            audioTracks.remove(request);
            audioTrack.release();
        }
    }

    public void removeCache(AudioPlayRequest request) {
        // The track is released before its data is dropped.
        releaseAudioTrack(request);
        audioDataCache.remove(request);
    }

    public boolean hasCachedData(AudioPlayRequest request) {
        if (null == request) {
            return false;
        }
        byte[] cachedData = request != null ? audioDataCache.get(request) : null;
        // An empty array counts as no cached data.
        return cachedData != null && cachedData.length > 0;
    }

    public void load(AudioPlayRequest request) {
        LogUtils.d(tag, "<<load");
        if (request == null) {
            return;
        } else if (Integer.MIN_VALUE == request.getRawResId() && request.getLoadListener() != null) {
            request.getLoadListener().onLoadError(0);
        }
        boolean ifSupportPlayer = AudioPlayManager.getInstance().checkAudioTrackSupport();
        // Unsupported playback is reported as -1 and the task is still queued.
        if (!ifSupportPlayer && request.getLoadListener() != null) {
            request.getLoadListener().onLoadError(-1);
        }

        ThreadUtils.getThreadPool().execute(new AudioDataLoadTask(request));
        LogUtils.d(tag, ">>load");
    }
}

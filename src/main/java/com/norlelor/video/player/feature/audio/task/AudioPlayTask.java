package com.norlelor.video.player.feature.audio.task;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Process;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.audio.AudioPlayManager;
import com.norlelor.video.player.feature.audio.request.AudioPlayRequest;

/**
 * Plays the cached PCM data of one request on an AudioTrack.
 */
public class AudioPlayTask implements Runnable {
    private final String tag;

    private AudioManager audioManager;

    private AudioPlayRequest audioInfo;
    private AudioPlayManager.PlaybackListener listener;

    public AudioPlayTask(AudioPlayRequest audioInfo, AudioManager audioManager, AudioPlayManager.PlaybackListener listener) {
        tag = "AudioPlayTask@" + Integer.toHexString(hashCode());
        this.audioInfo = audioInfo;
        this.audioManager = audioManager;
        this.listener = listener;
    }

    @Override
    public void run() {
        LogUtils.d(tag, ">> AudioPlayTask Runnable");
        if (audioInfo != null) {
            // The previous priority is restored only after canPlay passes. Otherwise the thread
            // keeps audio priority.
            int oldPriority = Process.getThreadPriority(Process.myTid());
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

            if (canPlay()) {
                doAudioPlay(loadAudioData(audioInfo));
                Process.setThreadPriority(oldPriority);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void doAudioPlay(byte[] audioRes) {
        try {

            int pcmBufferLength = audioRes.length;
            LogUtils.d(tag, ">>doAudioPlay  audioRes.length =", pcmBufferLength);
            // These go to the AudioTrack constructor by position: getPriority as the stream type,
            // getChannelCount as the channel config, getStreamType as the audio format and
            // getFlags as the mode. The getter names do not match those roles.
            int streamType = audioInfo.getPriority();
            float volume = audioInfo.getVolume();
            int sampleRate = audioInfo.getSampleRate();
            int fallbackSampleRate = audioInfo.getFallbackSampleRate();
            int channels = audioInfo.getChannelCount();
            int audioType = audioInfo.getStreamType();
            int mode = audioInfo.getFlags();

            // The buffer is sized to the whole clip so the single write below fits in it.
            AudioTrack audioTrack = new AudioTrack(streamType, sampleRate,
                    channels, audioType, pcmBufferLength, mode);

            // Registered before playback so that onMarkerReached can release it through the
            // manager.
            AudioPlayManager.getInstance().putAudioTrack(audioInfo, audioTrack);


            // The marker is set from the clip's byte length. Reaching it releases the track and
            // ends playback for the listener.
            audioTrack.setNotificationMarkerPosition(pcmBufferLength);
            audioTrack.write(audioRes, 0, audioRes.length);


            audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

                @Override
                public void onPeriodicNotification(AudioTrack track) {
                }

                @Override
                public void onMarkerReached(AudioTrack track) {

                    LogUtils.d(tag, "onMarkerReached()");
                    AudioPlayManager.getInstance().releaseAudioTrack(audioInfo);
                    if (listener != null) {
                        listener.onPlaybackEnd(audioInfo);
                    }
                }
            });


            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // The + 0.0f forces float division, which integer division would turn into 0 below
            // maximum. Example: volume 1.0, current 5, max 15 gives about 0.33.
            float vol = volume * (currentVolume / (maxVolume + 0.0f));


            // setVolume exists from API 21. Older devices use the deprecated setStereoVolume,
            // which is why the method suppresses deprecation warnings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioTrack.setVolume(vol);
            } else {
                audioTrack.setStereoVolume(vol, vol);
            }


            // The playback rate is set to the fallback sample rate, which replaces the rate given
            // to the constructor.
            audioTrack.setPlaybackRate(fallbackSampleRate);

            LogUtils.d(tag, "doAudioPlay -> before audioTrack.play()");
            audioTrack.play();
        } catch (Exception e) {
            LogUtils.d(tag, "doAudioPlay", e);
        }
    }

    private boolean canPlay() {

        // Cancelled is the loaded flag set by AudioDataLoadTask, and both the flag and the cached
        // bytes must be present.
        return audioInfo.isCancelled() && AudioPlayManager.getInstance().hasCachedData(audioInfo);
    }

    private byte[] loadAudioData(AudioPlayRequest info) {
        if (info != null) {
            return AudioPlayManager.getInstance().getCachedAudio(audioInfo);
        }
        return null;
    }


}

package com.norlelor.video.player.feature.audio.request;

import android.media.AudioManager;
import android.support.annotation.RawRes;

import com.norlelor.video.player.feature.audio.AudioPlayManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Per-play settings. Only the resource id, volume and load listener can be changed; the rest keep
 * the defaults below.
 */
public class AudioPlayRequest {

    private final String tag = "AudioPlayRequest@" + Integer.toHexString(hashCode());

    /**
     * 本地音频资源ID
     */
    @RawRes
    private int rawResId = Integer.MIN_VALUE;

    private int priority = AudioManager.STREAM_MUSIC;
    private float volume = 0.5f; //音量范围：0.0-1.0
    private int sampleRate = 44100; //设备采样率（默认）
    /**
     * Half the default rate, used when the default rate fails.
     */
    private int fallbackSampleRate = 22050; //error sampleRate回退采样率
    private int channelCount = 2; //default双通道
    private int streamType = AudioManager.STREAM_MUSIC; //default音乐
    private int flags = 0;

    private int requestId;
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private AudioPlayManager.LoadListener loadListener;

    public AudioPlayRequest(int id) {
        this.requestId = id;
    }


    public AudioPlayRequest setRawResId(@RawRes int rawResId) {
        this.rawResId = rawResId;
        return this;
    }

    public AudioPlayRequest setVolume(float volume) {
        this.volume = volume;
        return this;
    }


    public int getRawResId() {
        return rawResId;
    }

    public int getPriority() {
        return priority;
    }

    public float getVolume() {
        return volume;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getFallbackSampleRate() {
        return fallbackSampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Can be called from any thread. The flag is only ever set, never cleared.
     */
    public synchronized void cancel() {
        this.cancelled.set(true);
    }

    public synchronized boolean isCancelled() {
        return this.cancelled.get();
    }

    public AudioPlayManager.LoadListener getLoadListener() {
        return loadListener;
    }

    public AudioPlayRequest setLoadListener(AudioPlayManager.LoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }
}

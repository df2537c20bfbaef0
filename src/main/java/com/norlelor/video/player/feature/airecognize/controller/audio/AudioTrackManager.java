package com.norlelor.video.player.feature.airecognize.controller.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Process;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.gitvfoxconn.video.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one raw sound clip in memory and plays it on a pool thread. Loading happens once, after
 * the first successful read.
 */
public class AudioTrackManager {
    private final AtomicBoolean dataReady = new AtomicBoolean(false);

    private byte[] pcmBuffer;
    private DataInputStream dataStream;
    private AudioManager audioManager;
    private int readCount;
    private int dataLength;

    private AudioTrackManager() {
    }

    /**
     * The holder class creates the instance on the first getInstance call. JVM class
     * initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final AudioTrackManager INSTANCE = new AudioTrackManager();
    }

    public static AudioTrackManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * audioManager is set on the calling thread before loading starts, because the play runnable
     * reads it. A play call before loading finishes plays nothing.
     */
    public void initAsync() {
        if ( audioManager == null ) {
            audioManager = (AudioManager)AppRuntimeEnv.get().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }

        ThreadUtils.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                initData3();
            }
        });
    }

    private void initData3() {
        LogUtils.d("AudioTrackManager", ">>initData , mDatasReady = "
                , this.dataReady.get());
        if(!this.dataReady.get()) {
            this.dataStream = new DataInputStream(AppRuntimeEnv.get().getApplicationContext().getResources().openRawResource(R.raw.screenshotsound));
            try {
                // available() is taken as the whole clip length. If it throws, dataLength stays 0,
                // no buffer is allocated and dataReady stays false.
                this.dataLength = this.dataStream.available();
                LogUtils.d("AudioTrackManager", "initData()->mDis.available() = ", this.dataStream.available());
            } catch (IOException e) {
                LogUtils.d("AudioTrackManager", "mDis.available()", e);
            }

            if(this.pcmBuffer == null && dataLength > 0) {
                this.pcmBuffer = new byte[dataLength];

                try {
                    if ( dataLength > 0 ) {
                        // Any positive read count marks the data ready.
                        this.readCount = this.dataStream.read(this.pcmBuffer);

                        LogUtils.d("AudioTrackManager", "initData() -> mAudioTrack.write() , mReadCount = ", this.readCount);

                        if (readCount > 0) {
                            dataReady.set(true);
                        } else {
                            // The finally block still closes the stream on this return.
                            return;
                        }
                    }
                } catch (IOException e) {
                    LogUtils.d("AudioTrackManager", "initData() -> Exception in init PCMBuffer", e);
                } finally {
                    try {
                        dataStream.close();
                        dataStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            LogUtils.d("AudioTrackManager", "<<initData-> mPCMBuffer = " , pcmBuffer.length);
        }
    }

    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // The current priority is saved so that it can be restored. Pool threads are reused by
            // later tasks.
            int  tid = Process.myTid();
            int tprark = Process.getThreadPriority(tid);
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);    //提升优先级

            LogUtils.d("AudioTrackManager", "AudioPlayRunnable#run() ->mDatasReady = " , dataReady.get()
                    , "mPCMBuffer = " , pcmBuffer == null? "null" : pcmBuffer.length);
            if (dataReady.get()) {
                LogUtils.d("AudioTrackManager", "AudioPlayRunnable#run() ->audioTrack.write() , readCount = " , dataLength);
                if(pcmBuffer != null && dataLength > 0) {
                    LogUtils.d("AudioTrackManager", "AudioPlayRunnable#run() ->audioTrack.write() , mPCMBuffer.length = " , pcmBuffer.length);
                    // MODE_STATIC with a buffer exactly dataLength bytes long, so the whole clip
                    // is written once before play. Each play builds a new track, so plays can
                    // overlap.
                    AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_8BIT,
                                dataLength, AudioTrack.MODE_STATIC);
                    // With 8-bit mono, one frame is one byte, so this marker fires at the end of
                    // the clip. The listener then releases the track.
                    audioTrack.setNotificationMarkerPosition(dataLength);
                    audioTrack.write(pcmBuffer, 0, dataLength);

                    audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                        @Override
                        public void onMarkerReached(AudioTrack track) {
                            LogUtils.d("AudioTrackManager", "onMarkerReached()");
                            track.release();
                        }

                        @Override
                        public void onPeriodicNotification(AudioTrack track) {

                        }
                    });

                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Half of the current stream fraction. For example, volume 10 of a maximum of
                    // 15 gives 0.5 × 10 / 15 ≈ 0.33.
                    float volume = 0.5f*(float)currentVolume / ((float) maxVolume + 0.0F);

                    // setVolume exists only from API 21. Older versions use setStereoVolume with
                    // the same value for both channels.
                    if(Build.VERSION.SDK_INT >= 21) {
                        audioTrack.setVolume(volume);
                    } else {
                        audioTrack.setStereoVolume(volume, volume);
                    }

                    // The track is declared at 44100 Hz, so 22050 plays the clip at half speed and
                    // lower pitch, taking twice as long.
                    audioTrack.setPlaybackRate(22050);

                    LogUtils.d("AudioTrackManager", "AudioPlayRunnable#run() ->audioTrack.play()");
                    audioTrack.play();
                }

                LogUtils.d("AudioTrackManager", "<<AudioPlayRunnable");
            }
            Process.setThreadPriority(tprark); //还原优先级
        }
    };

    private void playAsync() {
        ThreadUtils.getThreadPool().execute(playRunnable);
    }

    /**
     * Returns at once. Playback happens on a pool thread.
     */
    public void play() {
        playAsync();
    }
}

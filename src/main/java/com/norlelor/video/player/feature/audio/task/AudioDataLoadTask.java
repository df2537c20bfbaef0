package com.norlelor.video.player.feature.audio.task;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.audio.AudioPlayManager;
import com.norlelor.video.player.feature.audio.request.AudioPlayRequest;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Loads one request's raw resource bytes into the AudioPlayManager cache and reports the result to
 * that request's load listener.
 */
public class AudioDataLoadTask implements Runnable {

    private final String tag;
    private DataInputStream dataStream;
    private AudioPlayRequest audioInfo;

    public AudioDataLoadTask(AudioPlayRequest audioInfo) {
        tag = "AudioPlayDataLoadTask@" + Integer.toHexString(hashCode());
        this.audioInfo = audioInfo;
    }

    @Override
    public void run() {
        if (audioInfo != null) {
            // initData marks a request cancelled once its bytes are cached, so a cancelled request
            // is reported as loaded without reading the resource again.
            if (audioInfo.isCancelled()) {
                if (audioInfo.getLoadListener() != null) {
                    LogUtils.d(tag, "onLoadSuccess");
                    audioInfo.getLoadListener().onLoadSuccess();
                }
                return;
            }

            if (initData()) {
                audioInfo.getLoadListener().onLoadSuccess();
            } else {
                audioInfo.getLoadListener().onLoadError(0);
            }
        }
    }

    private boolean initData() {
        boolean isSuccess = false;
        dataStream = new DataInputStream(AppRuntimeEnv.get().getApplicationContext().getResources().openRawResource(audioInfo.getRawResId()));
        byte[] audioCache = null;
        int len = -1;
        try {
            // available() is taken as the whole resource length. A zero or failing result leaves
            // len at or below 0, so nothing is read and false is returned.
            len = dataStream.available();
            LogUtils.d(tag, "initData()->mDis.available() = ", len);
        } catch (IOException e) {
            LogUtils.d(tag, "mDis.available()", e);
        }
        if (len > 0) {
            audioCache = new byte[len];
            try {
                int readCount = dataStream.read(audioCache);
                LogUtils.d(tag, "initData() -> mAudioTrack.write() , readCount = ", readCount);
                if (readCount <= 0) {
                    // nothing read: fail without reporting the buffer size
                    return false;
                }
                AudioPlayManager.getInstance().cacheAudioRes(audioInfo, audioCache);
                // Cancelling here marks the request as loaded: AudioPlayTask.canPlay needs the
                // cancelled flag and cached data together.
                audioInfo.cancel();
                isSuccess = true;
            } catch (IOException e) {
                LogUtils.d(tag, "initData() -> Exception in init PCMBuffer", e);
                isSuccess = false;
            } finally {
                // Runs on success, on an IOException and on the early return above, so the stream
                // is closed whenever a read was tried.
                try {
                    dataStream.close();
                    dataStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (audioCache != null) {
            LogUtils.d(tag, "<<initData-> mPCMBuffer = ", audioCache.length);
        }

        return isSuccess;
    }

}

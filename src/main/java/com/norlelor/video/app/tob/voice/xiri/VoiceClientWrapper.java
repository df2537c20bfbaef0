package com.norlelor.video.app.tob.voice.xiri;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.tv.voice.ConnectionListener;
import com.norlelor.tv.voice.VoiceClient;
import com.norlelor.tv.voice.VoiceEvent;
import com.norlelor.tv.voice.VoiceEventFactory;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;

public class VoiceClientWrapper {
    private VoiceClient client;
    private boolean clientFirstConnected = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Must run before onStart or any dispatch, because those calls use the client without a null
     * check.
     */
    public void init(Context context) {
        VoiceClient.initialize(context.getApplicationContext(), Project.getInstance().getBuild().getPackageName());
        this.client = VoiceClient.instance();
        this.client.setListener(new ConnectionListener() {
            public void onDisconnected(int code) {
                LogUtils.d("GalaVoiceClient", new Object[]{"onDisconnected, code=" + code});
            }

            public void onConnected() {
                LogUtils.d("GalaVoiceClient", new Object[]{"onConnected"});
            }
        });
    }

    public void onStart() {
        boolean isConnect = this.client.isConnected();
        LogUtils.d("GalaVoiceClient", new Object[]{"onStart, isConnect: " + isConnect + " ,mHasClientFirstConnect: " + this.clientFirstConnected});
        // Connects only when the client is not connected and no earlier delayed connect has run.
        // The flag is set inside the runnable, so a second onStart within the 1000 ms delay posts
        // another connect.
        if ((!isConnect) && (!this.clientFirstConnected)) {
            // The runnable runs on the main looper 1000 ms after posting.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    VoiceClientWrapper.this.client.connect();
                    VoiceClientWrapper.this.clientFirstConnected = true;
                }
            }, 1000L);
        }
    }

    public void release() {
        LogUtils.d("GalaVoiceClient", new Object[]{"release"});
        this.handler.removeCallbacksAndMessages(null);
        VoiceClient tmpClient = this.client;
        VoiceClient.release();
        this.client = null;
    }

    public boolean dispatchKeywords(String keywords) {
        VoiceEvent event = VoiceEventFactory.createKeywordsEvent(keywords);
        return dispatchEvent(event);
    }

    // Positions are given in seconds and sent in milliseconds.
    public boolean seekTo(long seconds) {
        VoiceEvent event = VoiceEventFactory.createSeekToEvent(1000L * seconds);
        return dispatchEvent(event);
    }

    /**
     * The offset goes through the same seconds-to-milliseconds scaling, with its sign kept. For
     * example, -10 becomes -10000.
     */
    public boolean seekOffset(long seconds) {
        VoiceEvent event = VoiceEventFactory.createSeekOffsetEvent(1000L * seconds);
        return dispatchEvent(event);
    }

    /**
     * An event sent while disconnected is dropped, not queued, and the call returns false.
     */
    private boolean dispatchEvent(VoiceEvent event) {
        LogUtils.d("GalaVoiceClient", new Object[]{"dispatchVoiceEvent(),isConnected()," + this.client.isConnected() + " ,event = " + event});
        boolean result = false;
        if (this.client.isConnected()) {
            result = this.client.dispatchVoiceEvent(event);
        }
        LogUtils.d("GalaVoiceClient", new Object[]{"dispatchVoiceEvent() result =  " + result});
        return result;
    }
}

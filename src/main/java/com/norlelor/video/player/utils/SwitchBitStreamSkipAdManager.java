package com.norlelor.video.player.utils;

import android.content.Context;

import com.norlelor.sdk.player.AccountManagerImpl;
import com.norlelor.sdk.player.BitStream;

public class SwitchBitStreamSkipAdManager {
    private static SwitchBitStreamSkipAdManager sInstance = null;
    private Context context = null;

    private SwitchBitStreamSkipAdManager() {
    }

    /**
     * Must be called before any other method; PrefStore is built from this context on every call.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public static SwitchBitStreamSkipAdManager getInstance() {
        if (sInstance == null) {
            synchronized (SwitchBitStreamSkipAdManager.class) {
                if (sInstance == null) {
                    sInstance = new SwitchBitStreamSkipAdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null tvid or a logged-out account never skips.
     */
    public boolean shouldSkipAd(String tvid) {
        if (tvid != null && AccountManagerImpl.getInstance().isLogin() && isRecentlySwitched(tvid)) {
            return true;
        }
        return false;
    }

    private boolean isRecentlySwitched(String tvid) {
        PrefStore prefStore = new PrefStore(this.context, "SwitchBitStreamSkipAd");
        // True only when the last switch was under 600000 ms (10 minutes) ago and matches this
        // tvid. The saved stream must also be definition 10 with codec type 1, or definition 5.
        if (System.currentTimeMillis() - prefStore.getLong("SwitchBitStream_Now_Time", 0L) >= 600000 || !tvid.equals(prefStore.getString("SwitchBitStream_Tv_Id")) || ((prefStore.getInt("SwitchBitStream_definition", 0) != 10 || prefStore.getInt("SwitchBitStream_audio_codectype", 0) != 1) && prefStore.getInt("SwitchBitStream_definition", 0) != 5)) {
            return false;
        }
        return true;
    }

    public void saveBitStream(BitStream bitStream) {
        PrefStore prefStore = new PrefStore(this.context, "SwitchBitStreamSkipAd");
        prefStore.put("SwitchBitStream_definition", bitStream.getDefinition());
        prefStore.put("SwitchBitStream_audio_codectype", bitStream.getCodecType());
        prefStore.put("SwitchBitStream_Now_Time", System.currentTimeMillis());
    }

    /**
     * Stored separately from saveBitStream; both must have run for the same tvid to match.
     */
    public void saveTvId(String tvid) {
        new PrefStore(this.context, "SwitchBitStreamSkipAd").put("SwitchBitStream_Tv_Id", tvid);
    }
}

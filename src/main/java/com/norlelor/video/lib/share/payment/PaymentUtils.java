package com.norlelor.video.lib.share.payment;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.constants.PaymentUnlockState;
import com.norlelor.video.widget.episode.EpisodeData;

public class PaymentUtils {
    /**
     * Maps the player enum onto the episode widget enum, and unmatched values fall back to None. A
     * null state throws NullPointerException from the enum switch.
     */
    public static EpisodeData.PaymentUnlockState toEpisodePaymentState(PaymentUnlockState state) {
        switch (state){
            case None:
                return EpisodeData.PaymentUnlockState.None;
            case Locked:
                return EpisodeData.PaymentUnlockState.Locked;
            case UnLocked:
                return EpisodeData.PaymentUnlockState.UnLocked;
            default:   return EpisodeData.PaymentUnlockState.None;

        }
    }
    /**
     *  unlockable不为1时返回PaymentUnlockState.None,
     *  否则unlocked为1时返回PaymentUnlockState.UnLocked,不为1时返回PaymentUnlockState.Locked
     * */
    public static PaymentUnlockState getVideoState(Album videoAlbum){
        // A null album yields None.
        PaymentUnlockState state = PaymentUnlockState.None;

        if (videoAlbum != null) {
            LogUtils.d("PaymentUtils@", "getVideoState,tvid= ", videoAlbum.tvQid,
                    ",tvname=", videoAlbum.tvName,
                    ",unlockable=", videoAlbum.unlockable,
                    ",unlocked=", videoAlbum.unlocked);
            // Only the exact value 1 counts. For example, unlockable 0 or 2 gives None, and
            // unlockable 1 with unlocked 0 gives Locked.
            if(videoAlbum.unlockable == 1){
                if(videoAlbum.unlocked == 1){
                    state = PaymentUnlockState.UnLocked;
                }else{
                    state = PaymentUnlockState.Locked;
                }
            }
        }
        return state;
    }

    /**
     *  unlockable不为1时返回PaymentUnlockState.None,
     *  否则unlocked为1时返回PaymentUnlockState.UnLocked,不为1时返回PaymentUnlockState.Locked
     * */
    public static EpisodeData.PaymentUnlockState getEpisodeDataState(Album videoAlbum){
        // Same rules as getVideoState but returns the widget enum, so keep both in step when the
        // flags change.
        EpisodeData.PaymentUnlockState state = EpisodeData.PaymentUnlockState.None;
        if (videoAlbum != null) {
            LogUtils.d("PaymentUtils@", "getEpisodedataState,tvid= ", videoAlbum.tvQid,
                    ",tvname=", videoAlbum.tvName,
                    ",unlockable=", videoAlbum.unlockable,
                    ",unlocked=", videoAlbum.unlocked);
            if(videoAlbum.unlockable == 1){
                if(videoAlbum.unlocked == 1){
                    state = EpisodeData.PaymentUnlockState.UnLocked;
                }else{
                    state = EpisodeData.PaymentUnlockState.Locked;
                }
            }

        }
        return state;
    }
}

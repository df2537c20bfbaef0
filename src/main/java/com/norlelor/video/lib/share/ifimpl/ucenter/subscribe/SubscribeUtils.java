package com.norlelor.video.lib.share.ifimpl.ucenter.subscribe;

import android.content.Context;

import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.ISubscribeProvider;

/**
 * Subscribe utility functions
 */
public class SubscribeUtils {

    /**
     * Subscribe success, and set subscribe status
     *
     * @param context      Application context
     * @param tvYearId     TV ID
     */
    public static void onSubscribed(Context context, String tvYearId) {
        // State 1 marks the id as subscribed. cancelSubscribe sends 0 for the same id.
        ISubscribeProvider subscribeProvider = GetInterfaceTools.getISubscribeProvider();
        subscribeProvider.notifySubscribeStateChanged(tvYearId, 1);
    }

    /**
     * Show subscribe success message
     */
    public static void showSubscribeSuccess(Context context, String albumName) {
        showToast(context, "预约成功，影片上线时会微信通知您哦~", 2500);
    }

    /**
     * Show subscribe failure message
     *
     * @param context   Application context
     * @param tvYearId  TV ID
     */
    public static void showSubscribeFailed(Context context, String tvYearId) {
        showToast(context, "预约失败，请稍后再试~", 2500);
    }


    /**
     * Cancel subscribe success, set unsubscribed status
     */
    public static void cancelSubscribe(Context context, String tvYearId) {
        ISubscribeProvider subscribeProvider = GetInterfaceTools.getISubscribeProvider();
        // The state change is sent before the toast, so listeners update even if showing the
        // message fails.
        subscribeProvider.notifySubscribeStateChanged(tvYearId, 0);
        showToast(context, "已取消预约", 1000);
    }

    /**
     * Cancel subscribe failed
     */
    public static void showCancelFailed(Context context, String tvYearId) {
        showToast(context, "取消预约失败，请稍后再试~", 2500);
    }

    /**
     * Subscribe not supported
     */
    public static void showNotSupported(Context context, String tvYearId) {
        showToast(context, "此节目暂不支持预约", 2500);
    }

    /**
     * Every message in this class goes through here. The durations are passed as given to QToast.
     */
    private static void showToast(Context context, String text, int duration) {
        QToast.makeTextAndShow(context, text, duration);
    }
}

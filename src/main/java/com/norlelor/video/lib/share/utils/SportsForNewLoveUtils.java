package com.norlelor.video.lib.share.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.gitvfoxconn.video.R;

public class SportsForNewLoveUtils {
    /**
     * Shared by both navigation methods. When a route is lost, the failure toast is shown after a
     * 500 ms delay. A later found, arrival or interrupt event cancels that pending toast first.
     */
    private static NavigationCallback navigationCallback = new NavigationCallback() {
        // Bound to the main looper so the delayed toast always appears on the UI thread. It uses
        // the application context because the caller's context is not kept.
        private Handler callbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                SportsForNewLoveUtils.showClickFailureToast(AppRuntimeEnv.get().getApplicationContext());
            }
        };

        @Override
        public void onFound(Context context, Postcard postcard) {
            LogUtils.d("SportsForNewLoveUtils", "onFound");
            this.callbackHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public boolean onLost(Context context, Postcard postcard) {
            LogUtils.d("SportsForNewLoveUtils", "onLost");
            // handleMessage never reads the message code, so any pending message shows the toast.
            this.callbackHandler.sendEmptyMessageDelayed(1, 500);
            return false;
        }

        @Override
        public void onArrival(Context context, Postcard postcard) {
            LogUtils.d("SportsForNewLoveUtils", "onArrival");
            this.callbackHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onInterrupt(Context context, Postcard postcard) {
            LogUtils.d("SportsForNewLoveUtils", "onInterrupt");
            this.callbackHandler.removeCallbacksAndMessages(null);
            // An interrupt shows the toast at once rather than after the delay.
            SportsForNewLoveUtils.showClickFailureToast(context);
        }
    };

    /**
     * ALBUM types are judged by vipType and every other type by epVipType. The result is true when
     * that field holds the token "1" or "6"; a null or empty field gives false.
     */
    public static boolean isSportsVideo(Album album) {
        boolean isSportVideo = false;
        LogUtils.i("SportsForNewLoveUtils", "Click vipType: ", album.vipType, " epVipType = ", album.epVipType);
        if (album.type == AlbumType.ALBUM.getValue()) {
            if (!(album.vipType == null || album.vipType.isEmpty() || (!isContainStr(album.vipType, "1") && !isContainStr(album.vipType, "6")))) {
                isSportVideo = true;
            }
        } else if (!(album.epVipType == null || album.epVipType.isEmpty() || (!isContainStr(album.epVipType, "1") && !isContainStr(album.epVipType, "6")))) {
            isSportVideo = true;
        }
        return isSportVideo;
    }

    public static void goToSportPlay(Context context, String qpId) {
        ARouter.getInstance().build("/xassports/play").withString("qipuId", qpId).withBoolean("isHF", false).navigation(context, navigationCallback);
    }

    public static void goToSportLive(Context context, String liveId) {
        // The live id is passed under the same "qipuId" key that the play route uses.
        ARouter.getInstance().build("/xassports/live").withString("qipuId", liveId).navigation(context, navigationCallback);
    }

    private static void showClickFailureToast(Context context) {
        QToast.makeText(context, R.string.epg_searchresult_click_failure, Toast.LENGTH_SHORT).show();
    }

    /**
     * Matches whole comma-separated tokens exactly, without trimming. "1,6" contains "6", but "16"
     * does not contain "1" and "1, 6" does not contain "6". A null or empty argument gives false.
     */
    public static boolean isContainStr(String str, String subStr) {
        if (StringUtils.isEmpty(str) || StringUtils.isEmpty(subStr)) {
            return false;
        }
        for (String s : str.split(",")) {
            if (subStr.equals(s)) {
                return true;
            }
        }
        return false;
    }
}

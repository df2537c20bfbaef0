package com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.gitvfoxconn.video.R;

/**
 * 合作方的插件工具类
 */
public class SccnPluginTools {

    private static final String TAG = "SccnPluginTools";

    /**
     * Always false.
     */
    public static boolean isOprFusion() {
        return false;
    }

    /**
     * 是否是合作方的历史item
     */
    public static boolean isPartnerVideoHistory(HistoryInfo historyInfo) {
        // A null history item is logged and treated as not belonging to a partner.
        if(historyInfo == null){
            LogUtils.e(TAG, "isPartnerVideoHistory: historyInfo is null");
            return false;
        }
        return isPartnerVideoModel(historyInfo.getAlbum());
    }

    /**
     * 是否是合作方的Video model
     */
    public static boolean isPartnerVideoModel(Album album) {
        // instanceof is false for null, so a null album gives false.
        return album instanceof PartnerVideoModel;
    }

    /**
     * 获取合作方的历史item的图片
     */
    public static String getHistoryAlbumImageUrl(Album album) {
        // Null and non-partner albums give "". A partner's pic is returned as is and may itself be
        // null.
        if (album instanceof PartnerVideoModel)
            return ((PartnerVideoModel) album).pic;
        return "";
    }


    /**
     * 用于判断是长视频还是短视频，vrs/时长/qpid/tvid
     */
    public static boolean isLongVideo(Album album) {
        if (album instanceof PartnerVideoModel) {
            PartnerVideoModel partnerVideoModel = (PartnerVideoModel) album;
            // 时长小于20分钟，且qpid不为空并与tvid一致时认为是短视频
            long len = StringUtils.parse(album.len, -1L);
            if (len < 1200 && !TextUtils.isEmpty(partnerVideoModel.qpId) && TextUtils.equals(partnerVideoModel.qpId, partnerVideoModel.tvQid))
                return false;
            return true;
        }
        // Any album that is not a PartnerVideoModel counts as long, including null.
        return true;
    }

    /**
     * 跳转到合作方的视频详情页
     */
    public static void goToScnAlbumDetailActivity(Context context, final Album album) {
        // Non-partner albums are ignored with no navigation and no toast.
        if (album instanceof PartnerVideoModel) {
            String extendStr = ((PartnerVideoModel) album).extendStr;
            LogUtils.i(TAG, "goToScnAlbumDetailActivity： extendJsonStr =", extendStr);
            String scn_detail_path = "/opr/plugin/detail";
            // extendStr is passed under "scn_play_data" as is, even if null. NEW_TASK lets a
            // non-Activity context start the page. CLEAR_TOP reuses an existing instance and drops
            // the pages above it.
            ARouter.getInstance()
                    .build(scn_detail_path)
                    .withString("scn_play_data", extendStr)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(context, new NavigationCallback() {
                        @Override
                        public void onFound(Context context, Postcard postcard) {
                            LogUtils.d(TAG, "onFound");
                        }

                        @Override
                        public boolean onLost(Context context, Postcard postcard) {
                            LogUtils.d(TAG, "onLost");
                            showClickFailureToast(context);
                            return false;
                        }

                        @Override
                        public void onArrival(Context context, Postcard postcard) {
                            LogUtils.d(TAG, "onArrival");
                        }

                        @Override
                        public void onInterrupt(Context context, Postcard postcard) {
                            LogUtils.d(TAG, "onInterrupt");
                            showClickFailureToast(context);
                        }
                    });
        }
    }

    /**
     * 点击失败提示
     */
    private static void showClickFailureToast(Context context) {
        QToast.makeText(context, R.string.epg_searchresult_click_failure, Toast.LENGTH_SHORT).show();
    }

    /**
     * 已登录时返回账号uid，否则返回默认用户id
     */
    public static String getUID() {
        // Uses the application context, so this works without an Activity.
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
            return GetInterfaceTools.getIGalaAccountManager().getUID();
        }

        // Not logged in falls back to the runtime's default user id.
        return AppRuntimeEnv.get().getDefaultUserId();
    }

}

package com.norlelor.video.app.epg.ui.allview;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Builds router requests for "/subject/allView". Key names must match what AllViewActivity reads
 * and declares in its ParamsType.
 */
public class AllViewEnterUtils {

    private static final String TAG = "AllViewEnterUtils";


    public static final String KEY_CARD_MODEL = "cardModel";

    public static final String KEY_ALL_VIEW_SOURCE_ID = "sourceId";

    public static final String KEY_ALL_VIEW_CARD_ID = "cardId";

    public static final String KEY_ALL_VIEW_SUBCARD_ID = "subcardId";

    public static final String KEY_ALL_VIEW_MORE_PARAMS = "moreParams";

    public static final String KEY_ALL_VIEW_IS_VIP = "isVip";

    public static final String KEY_ALL_VIEW_IS_AD_TAB = "isAdTab";

    public static final String KEY_ALL_VIEW_BACKGROUND_IMG = "backImage";

    public static final String KEY_ALL_VIEW_CHANNEL_ID = "channelId";

    public static final String KEY_ALL_VIEW_TAB_NAME = "tabName";

    public static final String KEY_TAB_SRC = "tabSrc";

    /**
     * Same value as KEY_ALL_VIEW_TAB_NAME, so a name written under this key is read back as the
     * tab name.
     */
    public static final String KEY_NAME = "tabName";

    public static final String KEY_FROM = "from";

    /**
     * Does nothing for a null context. A null tabInfo gives an empty name and background, false
     * flags and channel 0.
     */
    public static void startFromCard(Context context, HomeTabInfo tabInfo, String sourceId, String cardId, String tabSrc, String from, String subcardId, String moreParams) {
        LogUtils.i(TAG, "start allview activity sourceId = ", sourceId, " cardId = ", cardId);
        if (context != null) {
            startActivity(context,
                    sourceId,
                    cardId,
                    tabInfo != null ? tabInfo.getName() : "",
                    tabInfo != null && tabInfo.isVipTab(),
                    tabInfo != null && tabInfo.isAdTab(),
                    tabInfo != null ? tabInfo.getTag() : "",
                    tabInfo != null ? tabInfo.getChannelId() : 0,
                    tabSrc,
                    from,
                    subcardId,
                    moreParams
            );
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if an All View activity is already in the task, the
     * activities above it are closed and that instance receives the request.
     */
    public static void startActivity(Context context,
                               String sourceId,
                               String cardId,
                               String tabName,
                               boolean isVip,
                               boolean isAdTab,
                               String backImage,
                               int channelId,
                               String tabSrc,
                               String from,
                               String subcardId,
                               String moreParams) {
        Log.e("AllViewEnterUtils", "start allview activity, sourceId=" + sourceId);
        ARouter arouter = ARouter.getInstance();

        arouter.build("/subject/allView")
                .withString(KEY_ALL_VIEW_SOURCE_ID, sourceId)
                .withString(KEY_ALL_VIEW_CARD_ID, cardId)
                .withString(KEY_ALL_VIEW_SUBCARD_ID, subcardId)
                .withString(KEY_ALL_VIEW_MORE_PARAMS, moreParams)
                .withBoolean(KEY_ALL_VIEW_IS_VIP, isVip)
                .withBoolean(KEY_ALL_VIEW_IS_AD_TAB, isAdTab)
                .withString(KEY_ALL_VIEW_BACKGROUND_IMG, backImage)
                .withInt(KEY_ALL_VIEW_CHANNEL_ID, channelId)
                .withString(KEY_NAME, tabName)
                .withString(KEY_FROM, from)
                .withString(KEY_TAB_SRC, tabSrc)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context);
    }

    /**
     * Sends only from, tabSrc and the card model, so the page opens with null ids and names,
     * channel 0 and both flags false.
     */
    public static void startFromModel(Context context, CardInfoModel cardInfoModel, String tabSrc, String from) {
        ARouter.getInstance()
                .build("/subject/allView")
                .withString(KEY_FROM, from)
                .withString(KEY_TAB_SRC, tabSrc)
                .withSerializable(KEY_CARD_MODEL, cardInfoModel)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context);
    }
}

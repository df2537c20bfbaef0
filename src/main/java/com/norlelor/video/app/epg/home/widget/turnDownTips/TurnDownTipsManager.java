package com.norlelor.video.app.epg.home.widget.turnDownTips;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton built on the first getInstance. It decides whether the tips may show and
 * supplies their text.
 */
public class TurnDownTipsManager {
    private final String mTag = "TurnDownTipsManager";
    private boolean mCrossDay;

    private TipsContent mTipsContent;
    private boolean mThreeCardShown = false;
    private boolean mSevenCardShown = false;
    private boolean mShowRecorded = false;

    /**
     * checkCrossDay can release a live controller during construction.
     */
    private TurnDownTipsManager() {
        loadTipsContent();
        checkCrossDay();
    }

    public static TurnDownTipsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Episode 2 yields text1 once. Episode 6 yields text2 once, and only after episode 2. Repeats
     * and other values give "". The flags live only in memory.
     */
    public String getTipText(int episode) {

        if (mTipsContent == null) {
            loadTipsContent();
        }

        switch (episode) {
            // three-card
            case 2:
                if (mThreeCardShown) {
                    LogUtils.i(mTag, "three card tips is showd , return null");
                    return "";
                }

                LogUtils.i(mTag, "get three card text : ", mTipsContent == null ? "" : mTipsContent.text1);
                mThreeCardShown = true;
                return mTipsContent == null ? "" : mTipsContent.text1;
            case 6:
                if (!mSevenCardShown && mThreeCardShown) {
                    LogUtils.i(mTag, "get seven card text : ", mTipsContent == null ? "" : mTipsContent.text2);
                    mSevenCardShown = true;
                    return mTipsContent == null ? "" : mTipsContent.text2;
                }

                LogUtils.i(mTag, "seven card tips is showd , return null");
                return "";
            default:
                return "";
        }
    }

    /**
     * fq is the number of days between shows. It defaults to 1 when the content or fq is empty or
     * not a number.
     */
    private int getFrequency() {
        final int defaultValue = 1;
        if (mTipsContent == null || StringUtils.isEmpty(mTipsContent.fq)) {
            return defaultValue;
        }

        int result = 1;
        try {
            result = Integer.parseInt(mTipsContent.fq);
        } catch (NumberFormatException e) {
            LogUtils.e(mTag, e);
        }

        return result;
    }

    public void saveShowTime() {
        new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "home_vip_turn_down_tips")
                .save("last_show_time", DeviceUtils.getServerTimeMillis());
    }

    public long getLastShowTime() {
        AppPreference pref = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "home_vip_turn_down_tips");

        return pref.getLong("last_show_time", -1);
    }

    /**
     * Whole days since the last show. For example, 36 h gives 1, which passes with fq 1 but not
     * with fq 2. With no stored time, -1 makes the gap huge. If the gap has not passed, any live
     * controller is released.
     */
    public void checkCrossDay() {
        final long lastShowTime = getLastShowTime();
        final long serverTime = DeviceUtils.getServerTimeMillis();
        int diffDay = (int) ((serverTime - lastShowTime) /
                (1000 * 60 * 60 * 24));

        mCrossDay = diffDay >= getFrequency();

        if (!mCrossDay) {
            recycleControllerIfAny();
        }

        LogUtils.i(mTag, "tips show frequency : ", getFrequency(), ";is cross day : ",
                mCrossDay);
    }

    /**
     * When parsing fails, mTipsContent keeps its old value, and getTipText retries while it is
     * null.
     */
    public void loadTipsContent() {
        String data = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getVipTurnDownTips();
        try {
            LogUtils.i(mTag, "dynamic data : ", data);
            mTipsContent = JSON.parseObject(data, TipsContent.class);
        } catch (Exception e) {
            LogUtils.e(mTag, e);
        }
    }

    public boolean shouldShowTips() {
        return mCrossDay && !mShowRecorded;
    }

    private void recycleControllerIfAny() {
        if (TurnDownTipsController.getInstance() != null) {
            TurnDownTipsController.getInstance().release();
        }
    }

    public void sendShowPingback(int episode) {
        Map<String, String> pingbackParams = new HashMap<>();

        // Episodes other than 2 and 6 post without a block.
        switch (episode) {
            // three-card
            case 2:
                pingbackParams.put("block", "下翻引导1");
                break;
            case 6:
                pingbackParams.put("block", "下翻引导2");
                break;
            default:
                break;
        }
        pingbackParams.put("qtcurl", "tab_" + HomePingbackSender.getInstance().getTabTitle());
        PingBack.getInstance().postPingBackToLongYuan(pingbackParams);

    }

    private static class SingletonHolder {
        private static final TurnDownTipsManager INSTANCE = new TurnDownTipsManager();
    }

    @Keep
    static class TipsContent implements Serializable {
        public String fq;
        public String text1;
        public String text2;
    }

}

package com.norlelor.video.app.epg.home.data;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.gift.LocalTimeStore;

/**
 * Process-wide holder of the focus-preview A/B group. The group defaults to 2, which leaves
 * preview off.
 */
public class FocusPreviewConfig {
    private static FocusPreviewConfig instance = null;

    private int abTestGroup = 2;

    private boolean groupSet = false;

    private FocusPreviewConfig() {

    }

    /**
     * 单例方法
     */
    public static FocusPreviewConfig getInstance() {
        if (instance == null) {
            synchronized (FocusPreviewConfig.class) {
                if (instance == null) {
                    instance = new FocusPreviewConfig();
                    // The group is read from the store once, when the instance is created. Later
                    // changes need loadAbTestGroup or overrideGroup.
                    instance.loadAbTestGroup();
                }
            }
        }
        return instance;
    }

    /**
     * 更新abtest分组
     */
    public void loadAbTestGroup() {
        try {
            abTestGroup = LocalTimeStore.getInstance()
                    .getFocusedPreviewABTestValue(AppRuntimeEnv.get().getApplicationContext(), 2);
            LogUtils.i("FocusedPreviewConfig", "update: abtest group=" + abTestGroup);
        } catch (Exception e) {
            LogUtils.e("FocusedPreviewConfig", "update: ", e);
            // Any failure while reading falls back to group 2, so preview stays disabled.
            abTestGroup = 2;
        }
    }

    /**
     * 覆盖当前的分组
     * @param groupNo
     */
    public void overrideGroup(int groupNo) {
        // Saving comes before reloading so that the in-memory group matches whatever the store
        // then returns.
        saveGroupToDb(groupNo);
        loadAbTestGroup();
        // Marks the group as overridden so that a later initDefaultGroup does not write 2 over it.
        groupSet = true;
    }

    /**
     * 分组未被覆盖时，将默认分组写入DB
     */
    public void initDefaultGroup() {
        if (!groupSet) { //避免覆盖其他值
            saveGroupToDb(2);
            loadAbTestGroup();
        }
    }

    /**
     * 保存到db
     * @param groupNo
     */
    private void saveGroupToDb(int groupNo) {
        try {
            LocalTimeStore.getInstance()
                    .saveFocusedPreviewABTestValue(AppRuntimeEnv.get().getApplicationContext(), String.valueOf(groupNo));
        } catch (Exception e) {
            LogUtils.e("FocusedPreviewConfig", "save2DB:", e);
        }
    }

    /**
     * 是否支持视频预览播放
     * @return 只有分组为0或3时才播放
     */
    public boolean isPreviewEnabled() {
        // Both device support for window play and group 0 or 3 are required. The default group 2
        // returns false.
        return FunctionModeTool.get().isSupportHomePageWindowPlay() &&
                (abTestGroup == 0 || 3 == abTestGroup);
    }

    /**
     * 获取分组信息
     */
    public int getAbTestGroup() {
        return abTestGroup;
    }
}

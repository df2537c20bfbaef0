package com.norlelor.video.lib.share.screensaver;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.system.preference.SettingsPreferences;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Holds the three enable flags and the idle delay in milliseconds. Only reloadSettings changes the
 * delay and the settings flag.
 */
public class ScreenSaverConfig {
    // 是否启用屏保控制的变量
    private boolean enabledInSetting = true;
    private boolean enable2 = true;
    private boolean enabled = true;

    // 超时时间
    private long delayTime = 240000L;

    ScreenSaverConfig() {
    }

    boolean isEnabledInSetting() {
        return enabledInSetting;
    }

    public boolean isEnable2() {
        return enable2;
    }

    public void setEnable2(final boolean enable2) {
        this.enable2 = enable2;
    }

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    long getDelayTime() {
        return delayTime;
    }

    /**
     * Starts from the defaults each time, so an option that is no longer set falls back to 240000
     * ms. A positive value under screen_saver_delay_time, in minutes, takes precedence over the
     * user preference.
     */
    void reloadSettings() {
        delayTime = 240000L;
        enabledInSetting = true;
        final String showTimeTS = SettingsPreferences.DelayTimePreference.getValue(AppRuntimeEnv.get().getApplicationContext());
        int screenSaverCfg = SecretManager.getInstance().getIntValue("screen_saver_delay_time");

        if (screenSaverCfg > 0) {
            // Minutes to milliseconds, e.g. 5 gives 300000.
            delayTime = screenSaverCfg * 60 * 1000;
        } else if (StringUtils.equals(showTimeTS, ResourceUtil.getStr(R.string.minute_screensaver_8))) {
            delayTime = 480000L;
        } else if (StringUtils.equals(showTimeTS, ResourceUtil.getStr(R.string.minute_screensaver_12))) {
            delayTime = 720000L;
        } else if (StringUtils.equals(showTimeTS, ResourceUtil.getStr(R.string.close_screensaver))) {
            // The negative delay also stops commonStart, which rejects any delay of zero or less.
            enabledInSetting = false;
            delayTime = -1024L;
        }
    }
}

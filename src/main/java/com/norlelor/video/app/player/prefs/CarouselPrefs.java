package com.norlelor.video.app.player.prefs;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public final class CarouselPrefs {
    private static com.norlelor.data.PreferenceStore getConfig() {
        return new com.norlelor.data.PreferenceStore(AppRuntimeEnv.get().getApplicationContext(), "player_carousel_config");
    }

    public static void setCarouselHintShown(boolean isFirstShow) {
        LogUtils.d("PlayerSharedPreferences", "setCarouselHintShown ", Boolean.valueOf(isFirstShow));
        getConfig().putBoolean("carousel_hint_show", isFirstShow);
    }

    public static boolean isCarouselHintShown() {
        // Defaults to false, so the hint reads as not yet shown until true is stored.
        return getConfig().getBoolean("carousel_hint_show", false);
    }
}

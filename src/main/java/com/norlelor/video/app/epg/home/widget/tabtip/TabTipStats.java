package com.norlelor.video.app.epg.home.widget.tabtip;

import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Click and show counters, each stored in its own preference file under the same key.
 */
class TabTipStats {

    private AppPreference clickPreference;
    private AppPreference showPreference;

    void saveClickTimes(int times) {
        // Created lazily on first use. Either method may come first.
        if (clickPreference == null) {
            clickPreference = new AppPreference(ResourceUtil.getContext(), "tabclicktimes");
        }
        clickPreference.save("tabclicktimes", times);
    }

    int getClickTimes() {
        if (clickPreference == null) {
            clickPreference = new AppPreference(ResourceUtil.getContext(), "tabclicktimes");
        }
        // Returns 0 until a value has been saved.
        return clickPreference.getInt("tabclicktimes", 0);
    }

    void saveShowedTimes(int times) {
        if (showPreference == null) {
            showPreference = new AppPreference(ResourceUtil.getContext(), "tabshowedtimes");
        }
        showPreference.save("tabshowedtimes", times);
    }

    int getShowedTimes() {
        if (showPreference == null) {
            showPreference = new AppPreference(ResourceUtil.getContext(), "tabshowedtimes");
        }
        return showPreference.getInt("tabshowedtimes", 0);
    }
}

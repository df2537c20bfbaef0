package com.norlelor.video.lib.share.uikit2.view;

import com.norlelor.uikit.actionpolicy.HeaderTabActionPolicy;

/**
 * Gives access to a tab's header action policy and its index.
 */
public interface TabHost {
    HeaderTabActionPolicy getHeaderTabActionPolicy();

    int getTabIndex();
}

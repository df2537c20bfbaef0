package com.norlelor.video.app.epg.home.eldermode.bottom;

import android.view.View;

import com.norlelor.uikit.item.Item;
import com.norlelor.video.app.epg.home.childmode.HomeModePingBackUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;

/**
 * Implements the bottom click callback, so it can be the data bound to ElderModeBottomView.
 */
public class ElderModeBottomItem extends Item implements ElderBottomCallbacks.ElderBottomClickListener {

    @Override
    public int getType() {
        return 2036;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    @Override
    public void onBottomClick(View view) {
        // A null view makes the click do nothing. Otherwise the pingback is sent before normal
        // mode starts, and the player field is updated after.
        if (view != null) {
            HomeModePingBackUtils.sendReturnCommonPingBack();
            CreateInterfaceTools.createEpgEntry().startNormalModeActivity(view.getContext());
            HomeModePingBackUtils.updatePlayerSdkPingbackFieldWithMode("0");
        }
    }
}

package com.norlelor.video.app.player.ui.config.popup.style;

import android.widget.FrameLayout;

import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Badge using the VIP icon, 22dp wide by 21dp high.
 */
public class BadgeIconStyle implements BadgeStyle {

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        // Always null; callers must handle it.
        return null;
    }

    @Override
    public int getBadgeIcon() {
        return R.drawable.player_vip_icon;
    }

    @Override
    public int getBadgeHeight() {
        return ResourceUtil.getDimen(R.dimen.dimen_21dp);
    }

    @Override
    public float getBadgeScale() {
        // 1.1 times the base size, so a 22dp width becomes about 24.2dp.
        return 1.1f;
    }

    @Override
    public int getBadgeWidth() {
        return ResourceUtil.getDimen(R.dimen.dimen_22dp);
    }
}

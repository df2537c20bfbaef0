/*
 * Checks TipUtils' classification of tips: getTipType returns a display kind from the tip's level,
 * text, style and guide callback, and isSupportClick decides whether the OK key acts on a tip.
 * Every case is built by the tip helper, changing only what that case needs.
 */
package com.norlelor.video.app.player.ui.Tip;

import android.app.Application;

import com.norlelor.video.lib.share.sdk.player.GuideTipBuilder;
import com.norlelor.video.lib.share.sdk.player.TipConfig;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.TipStyle;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How TipOverlay shows a tip (TipUtils.getTipType) and which tips take the OK key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TipKindTest {
    private final PlayerEventListener onClick = new PlayerEventListener() {
        @Override
        public void onPlayerEvent(TipInfo tip) {
        }
    };

    /**
     * Builds a tip of the given level with 5 as the second constructor argument and the given
     * click listener; text, style and guide are added by the chained setters.
     */
    private static TipInfo tip(int level, PlayerEventListener runnable) {
        return new TipInfo(new TipConfig().setLevel(level), 5, runnable);
    }

    @Test
    public void guidesGoToTheirViewsAndTextTipsToThePanels() {
        GuideTipBuilder guide = new GuideTipBuilder().setImage(1);
        // With a guide callback and empty text, levels 308 and 350 map to different guide kinds, 4
        // and 5.
        assertEquals(4, TipUtils.getTipType(tip(308, null).setText("").setCallback(guide)));
        assertEquals(5, TipUtils.getTipType(tip(350, null).setText("").setCallback(guide)));
        // The same levels without a guide are plain text tips.
        assertEquals(1, TipUtils.getTipType(tip(308, null).setText("Press down")));

        TipStyle button = new TipStyle().setLabel("Buy").setMarginTop(7);
        // A labelled style on a tip with text and a listener gives kind 3; the same style without
        // a label gives 1, and a tip with no text or style gives 0.
        assertEquals(3, TipUtils.getTipType(tip(301, onClick).setText("Trying HD").setStyle(button)));
        assertEquals(1, TipUtils.getTipType(tip(301, onClick).setText("Trying HD").setStyle(new TipStyle().setMarginTop(7))));
        assertEquals(0, TipUtils.getTipType(tip(301, onClick)));
    }

    @Test
    public void onlyBlockingTipsWithAnActionTakeTheOkKey() {
        TipStyle button = new TipStyle().setLabel("Buy").setMarginTop(7);
        assertTrue(TipUtils.isSupportClick(tip(301, onClick).setText("Trying HD").setStyle(button)));
        // The OK key needs both a labelled style and a listener, and level 309 is refused even
        // with both.
        assertFalse(TipUtils.isSupportClick(tip(301, null).setText("Trying HD").setStyle(button)));
        assertFalse(TipUtils.isSupportClick(tip(309, onClick).setText("Ad next").setStyle(button)));
    }
}

/*
 * Checks that opening All View from a card on a plain home tab marks the started page as not an ad
 * tab. A TabModel is converted into the HomeTabInfo the entry point needs. A set-up Activity acts
 * as the caller, and the started Intent is read back from its shadow.
 */
package com.norlelor.video.app.epg.ui.allview;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.data.ModelHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AllViewEnterUtilsTest {

    /** All View opened from a card on an ordinary home tab is no ad tab's page. */
    @Test
    public void cardOnAnOrdinaryTabOpensAllViewAsNoAdTab() {
        TabModel tab = new TabModel();
        tab.setTitle("Movies");
        tab.setChannelId(1);
        // convertToDataSource returns a general type, so the cast relies on a TabModel converting
        // to a HomeTabInfo.
        HomeTabInfo tabInfo = (HomeTabInfo) new ModelHelper().convertToDataSource(tab);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllViewEnterUtils.startFromCard(home, tabInfo, "1001", "3001", "tab_Movies", "", "", "");
        Intent allView = Shadows.shadowOf(home).getNextStartedActivity();
        // A default of true makes a missing extra fail the test, as well as an extra set to true.
        assertFalse(allView.getBooleanExtra(AllViewEnterUtils.KEY_ALL_VIEW_IS_AD_TAB, true));
    }
}

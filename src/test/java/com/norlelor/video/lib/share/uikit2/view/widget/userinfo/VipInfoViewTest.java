/*
 * Checks that the membership icon of VipInfoView follows the stored membership record. The test
 * sets up the runtime, interface registry and tile styles, then stores an auth cookie and a record
 * with status 0, and builds the view. It then rewrites the record with status 1 and calls initUI
 * on the same view. Each check reads the icon's drawable through Robolectric's shadow, which
 * records the resource id the image was created from.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.userinfo;

import android.app.Application;

import com.gitvfoxconn.video.R;
import com.norlelor.tileui.style.StylePool;
import com.norlelor.tileui.utils.TileUi;
import com.norlelor.video.app.epg.init.InterfaceWrapperProvider;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.AccountPreference;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.tileui.StyleLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user tile of the home, refreshed as the signed-in user's membership changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipInfoViewTest {

    /**
     * Writes a membership record in the JSON shape that saveVipInfo receives here. Only the status
     * field varies, so status alone differs between the two checks.
     */
    private static void saveVip(String status) {
        AccountPreference.getInstance().saveVipInfo(RuntimeEnvironment.getApplication(), "{\"data\":{\"tv_vip_info\":"
                + "{\"vipType\":\"5\",\"status\":\"" + status + "\",\"autoRenew\":\"0\",\"deadline\":{\"t\":1900000000000}}}}");
    }

    @Test
    public void renewedMemberNoLongerShowsTheExpiredIcon() {
        Application app = RuntimeEnvironment.getApplication();
        // All of this setup comes before the view is built, because the first assertion reads the
        // icon straight after the constructor with no further call.
        AppRuntimeEnv.get().init(app);
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        TileUi.init(app);
        TileUi.addStyleListener(StyleLoadCallback.getInstance());
        StylePool.getInstance().load();
        // An auth cookie is stored before any membership record, which matches the signed-in case
        // the test covers.
        AccountPreference.getInstance().saveAuthCookie(app, "cookie-1");
        saveVip("0");
        VipInfoView view = new VipInfoView(app);
        // With status 0, the constructor alone must produce the overdue icon.
        assertEquals(R.drawable.vipinfo_overdue, shadowOf(view.getIconView().getImage()).getCreatedFromResId());
        saveVip("1");
        // The view is not rebuilt, so this checks that initUI reads the stored status again
        // instead of keeping the icon chosen at construction.
        view.initUI();
        assertEquals(R.drawable.vipinfo_icon_n, shadowOf(view.getIconView().getImage()).getCreatedFromResId());
    }
}

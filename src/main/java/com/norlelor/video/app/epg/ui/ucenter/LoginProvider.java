/*
 * Every login entry builds the same explicit intent to LoginActivityByQR through
 * createLoginIntent, adds the extras its overload carries, and starts it. Activation and the
 * account page are reached through ARouter paths instead. The isAd overload and the H5 activation
 * drop their extra arguments and forward to simpler forms. startMineTab chooses between the
 * account page and login by the account manager's sign-in state.
 */
package com.norlelor.video.app.epg.ui.ucenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginActivityByQR;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.ILoginProvider;

/**
 * Opens the login pages: the QR login page (whose key button leads on to the key login page), the
 * account page, and the key login page itself for activation, which shows the activation page for enter types 7 and
 * 14. The extras are the ones the pages read: "from_s1" the source for the pingbacks, "succ_to"
 * where a successful login goes, "enter_type", "sportOpen", "fromType", and for binding wechat to
 * an order "qpid", "bindWxType" and "albumName".
 */
public class LoginProvider extends ILoginProvider.Wrapper {

    @Override
    public void startLoginActivity(Context context, String from, int succTo) {
        // Passes -1 as the enter type when none is given.
        startLoginActivity(context, from, succTo, -1);
    }

    @Override
    public void startLoginActivity(Context context, String from, int succTo, int enterType) {
        Intent intent = createLoginIntent(context, from, succTo);
        // Only this overload, and the ones forwarding to it, set enter_type. The other overloads
        // leave it absent, so BaseLoginFragment then reads -1.
        intent.putExtra("enter_type", enterType);
        context.startActivity(intent);
    }

    /**
     * isAd is whether the login gift shows on top of the page; the login pages have no such
     * banner.
     */
    @Override
    public void startLoginActivity(Context context, String from, int succTo, boolean isAd) {
        // The result is the same as the three-argument call: isAd has no effect.
        startLoginActivity(context, from, succTo, -1);
    }

    /**
     * loginType is the sports flag the key login page reads as "sportOpen" ("2" opens the login
     * success page, "3" just closes); enterType is its "fromType".
     */
    @Override
    public void startLoginActivity(Context context, String from, int succTo, boolean isAd, String loginType, int enterType) {
        // No enter_type is put here, so the login fragments read -1 for it. isAd is ignored.
        Intent intent = createLoginIntent(context, from, succTo);
        intent.putExtra("sportOpen", loginType);
        intent.putExtra("fromType", enterType);
        context.startActivity(intent);
    }

    @Override
    public void startLoginActivityForBindWechat(Context context, String from, int succTo, String qpId, int enterType, String extra) {
        Intent intent = createLoginIntent(context, from, succTo);
        intent.putExtra("qpid", qpId);
        // enterType is stored as bindWxType, and extra is stored as albumName.
        intent.putExtra("bindWxType", enterType);
        intent.putExtra("albumName", extra);
        context.startActivity(intent);
    }

    @Override
    public void startActivateActivity(Context context, String from, int succTo) {
        // Activation skips the QR page and goes straight to the /login/key route with enter type
        // 14.
        ARouter.getInstance().build("/login/key")
                .withString("from_s1", from)
                .withInt("succ_to", succTo)
                .withInt("enter_type", 14)
                .navigation(context);
    }

    /**
     * The activation page of the web pages: the activity and product ids are not used by the
     * activation page.
     */
    @Override
    public void startActivateActivityForH5(Context context, String from, int succTo, String aid, String pid) {
        // aid and pid are dropped; the result is the same as startActivateActivity.
        startActivateActivity(context, from, succTo);
    }

    /**
     * The user's own page: the account page when signed in, else the login page.
     */
    @Override
    public void startMineTab(Context context) {
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(context)) {
            ARouter.getInstance().build("/setting/accountManage").navigation(context);
        } else {
            // Not signed in: opens login with source tab_mine and succ_to 2.
            startLoginActivity(context, "tab_mine", 2);
        }
    }

    private Intent createLoginIntent(Context context, String from, int succTo) {
        Intent intent = new Intent(context, LoginActivityByQR.class);
        intent.putExtra("from_s1", from);
        intent.putExtra("succ_to", succTo);
        // Android refuses to start an activity from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}

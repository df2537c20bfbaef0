package com.norlelor.video.app.epg.ui.ucenter.account.login.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.AccountLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.ActivationFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.BaseLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginQrFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginScanQRWeChatFragment;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.adapter.BaseFragmentPagerAdapter;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;

public class LoginPagerAdapter extends BaseFragmentPagerAdapter {
    /**
     * Static and mutable, so one value is shared by every adapter. It must be set before
     * createFragment runs, and the default of 14 keeps the activation page available.
     */
    public static int loginType = 14;
    private BaseLoginFragment currentFragment;
    private int successTarget = 0;

    public LoginPagerAdapter(FragmentManager fragmentManager, int successTarget) {
        super(fragmentManager);
        this.successTarget = successTarget;
    }

    @Override
    public int getCount() {
        // There is always one page. getItem ignores position and builds a new fragment on every
        // call.
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With a single page this only ever yields "Page 0".
        return "Page " + position;
    }

    /**
     * A user counts as logged out if any of auth cookie, username or account is empty. That case
     * gets a login page carrying the "succ_to" argument. Otherwise a plain BaseLoginFragment is
     * returned with no arguments.
     */
    public Fragment createFragment() {
        BaseLoginFragment fragment = null;
        String account = GetInterfaceTools.getIGalaAccountManager().getUserAccount();
        String auth = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        String username = GetInterfaceTools.getIGalaAccountManager().getUserName();
        if (StringUtils.isEmpty(auth) || StringUtils.isEmpty(username) || StringUtils.isEmpty(account)) {
            Bundle bundle = new Bundle();
            bundle.putInt("succ_to", this.successTarget);
            // the activation page is only offered for login types 7 and 14
            if (!GetInterfaceTools.getIGalaVipManager().needShowActivationPage() || !(loginType == 7 || loginType == 14)) {
                if (GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getLoginVersion()) {
                    fragment = new LoginScanQRWeChatFragment();
                } else {
                    fragment = new LoginQrFragment();
                }
            } else {
                fragment = new ActivationFragment();
            }

            // This runs after the activation and QR choice, so for matching customer names it
            // always replaces that choice.
            if(Project.getInstance().getBuild().getCustomerName().contains("samplevendor")){
                fragment = new AccountLoginFragment();
            }

            LogUtils.d("FragmentPagerAdapter", "set Login Common Fragment = " + fragment);
            fragment.setArguments(bundle);
        } else {
            fragment = new BaseLoginFragment();
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because createFragment only returns BaseLoginFragment instances.
        this.currentFragment = (BaseLoginFragment)object;
        super.setPrimaryItem(container, position, object);
    }

    public BaseLoginFragment getCurrentFragment() {
        return this.currentFragment;
    }
}

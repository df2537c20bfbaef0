package com.norlelor.video.app.compound;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IUnitInterceptor;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.modulemanager.api.IHomePingbackApi;
import com.norlelor.video.lib.share.network.NetworkChecker;
import com.norlelor.video.module.v2.ModuleManager;

@Route(path = "/subject/compoundTopic")
public class CompoundTopicInterceptor implements IUnitInterceptor {


    public CompoundTopicInterceptor() {
    }

    @Override
    public Postcard onIntercept(Context context, Postcard postcard) {
        // A missing key gives null, which matches no branch below and leaves the postcard
        // untouched.
        String commonFrom = postcard.getExtras().getString("_common_from_");
        // Called before the availability flag is read below.
        NetworkChecker.getInstance().init(context);
        // Block navigation when the check fails; otherwise tag launches from uikit items with the home tab
        if (!NetworkChecker.getInstance().isNetworkAvailable()) {
            // Stops the navigation; the same postcard is still returned.
            postcard.intercept();
        } else if ("uikit_item".equals(commonFrom)) {
            // With tab name "T" this sets from to "T_rec" and tab_src to "tab_T"; the tab name is
            // looked up once for each value.
            postcard.withString("from", getHomeTabName() + "_rec")
                    .withString("tab_src", "tab_" + getHomeTabName());
            LogUtils.e("CompoundTopicInterceptor","compoundTopic postcard=",postcard);
        }
        return postcard;
    }

    private String getHomeTabName(){
        return ModuleManager.getModule("HomePingback", IHomePingbackApi.class).getTabName();
    }
}

package com.norlelor.video.app.epg.web;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.ICacheable;
import com.alibaba.android.arouter.facade.template.IUnitInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.JsonUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.project.Project;

/**
 * Runs on routes to "/web/common" before navigation, and may add extras or stop the route.
 */
@Route(path = "/web/common")
public class WebCommonInterceptor implements ICacheable, IUnitInterceptor {
    @Override
    public Postcard onIntercept(Context context, Postcard postcard) {
        // Without extras the postcard passes through unchanged.
        Bundle bundle = postcard.getExtras();
        if (bundle != null) {
            // checkStarPage always returns false. It only writes extras into the postcard, and
            // those are in the bundle read at the needPlayFunc check, so it must run first.
            if (!checkStarPage(postcard, bundle)) {
                if (!interceptByPageType(context, postcard, bundle)) {
                    prepareActivityFlags(context, postcard);

                    if (bundle.getBoolean("needPlayFunc")) {
                        initPlayerAndNavigate(context, postcard);
                        // Stops the router's normal navigation. finalNavigation runs it later,
                        // after the player has been initialized.
                        postcard.intercept();
                    }
                }
            }
        }
        return postcard;
    }

    private boolean checkStarPage(Postcard postcard, Bundle bundle) {
        String pageUrl = bundle.getString("pageUrl");
        if (pageUrl != null && pageUrl.contains("activity/jika-star.html")) {
            //如果是明星打call页面，必须是第二类播放页的传参，且需要播放
            postcard.withInt("play_type", 2);
            postcard.withBoolean("needPlayFunc", true);
        }
        return false;
    }

    private boolean interceptByPageType(Context context, Postcard postcard, Bundle bundle) {
        switch (bundle.getInt("currentPageType")) {
            case 1:
                // Defaults to true when the extra is absent.
                boolean purchaseCheckOperatorVersion = bundle.getBoolean("purchaseCheckOperatorVersion", true);
                if (purchaseCheckOperatorVersion) {
                    Album purchaseAlbum = (Album) bundle.getSerializable("album");
                    postcard.withString("albumJson", JsonUtils.toJson(purchaseAlbum));
                    // true means the operator flow took over the purchase, so the web page is not
                    // opened.
                    if (handleOperatorPay(context, postcard)) {
                        postcard.intercept();
                        return true;
                    }
                }
                break;
            // These page types get the album passed on as JSON in "albumJson".
            case 15:
            case 17:
            case 18:
                Album pageAlbum = (Album) bundle.getSerializable("album");
                postcard.withString("albumJson", JsonUtils.toJson(pageAlbum));
                break;
            case 16:
                // Same extras as the star page: play type 2 with the player required.
                postcard.withInt("play_type", 2);
                postcard.withBoolean("needPlayFunc", true);
                break;
            default:
                break;
        }
        return false;
    }

    private boolean handleOperatorPay(Context context, Postcard postcard) {
        boolean result = true;
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            if (GetInterfaceTools.getOperatorFeatureCenter().checkLogin()) {
                boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip();
                LogUtils.d("WebCommonInterceptor", "OpenApkDebug isVip = ", isVip);
                if (!isVip && Project.getInstance().getBuild().isSupportThirdAuth()) {
                    boolean isDevAuthSuccess = GetInterfaceTools.getOperatorFeatureCenter().checkThirdAuth();
                    LogUtils.d("WebCommonInterceptor", "OpenApkDebug isDevAuthSuccess() = ", isDevAuthSuccess);

                    // Failed third-party auth posts a sticky event and still returns true, so
                    // navigation is cancelled and no payment starts.
                    if (!isDevAuthSuccess) {
                        ExtendDataBus.getInstance().postStickyName("third_auth_completed");
                        return result;
                    }
                }
                int requestCode = postcard.getRequestCode();
                LogUtils.d("WebCommonInterceptor", "OpenApkDebug go to startPay, requestCode = ", requestCode);
                GetInterfaceTools.getOperatorFeatureCenter().startPay(null, context, requestCode);
            }
        } else {
            // Non-operator builds return false, so the web purchase page opens.
            result = false;
        }
        return result;
    }

    private void prepareActivityFlags(Context context, Postcard postcard) {
        if (context instanceof QBaseActivity) {
            QBaseActivity activity = (QBaseActivity) context;
            QBaseActivity.isLoaderWEBActivity = true;
        }
        // Starting an activity from an Application or Service requires FLAG_ACTIVITY_NEW_TASK.
        // CLEAR_TASK also clears whatever that task already holds.
        if (context instanceof Application || context instanceof Service) {
            postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }

    private void initPlayerAndNavigate(Context context, Postcard postcard) {
        // Without pre-init support the player is set up with no callback and navigation happens at
        // once. Otherwise navigation waits for onSuccess.
        if (!FunctionModeTool.get().isSupportPreInitPlayer()) {
            GetInterfaceTools.getPlayerProvider().initialize(context,
                    null,
                    false);
            if (postcard != null) {
                ARouter.getInstance().finalNavigation(context, postcard, postcard.getRequestCode(), postcard.getNavigationCallback());
            }
        } else {
            GetInterfaceTools.getPlayerProvider().initialize(context,
                    new PlayerInitCallback(context, postcard),
                    true);
        }
    }

    @Override
    public boolean cacheInstance() {
        return true;
    }

    /**
     * Holds the context and postcard until the player reports ready, then completes the navigation
     * that was stopped.
     */
    private class PlayerInitCallback implements IPlayerProvider.PlayerInitCallback {

        private Context context;
        private Postcard postcard;

        public PlayerInitCallback(Context context, Postcard postcard) {
            this.context = context;
            this.postcard = postcard;
        }

        @Override
        public void onSuccess() {
            ARouter.getInstance().finalNavigation(context, postcard, postcard.getRequestCode(), postcard.getNavigationCallback());
        }

        @Override
        public void onCanceled() {

        }
    }
}

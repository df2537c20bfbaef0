package com.norlelor.video.app.player.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IUnitInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.sdk.perf.tracker.PerfTracker;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.tools.PlayTimePositionChecker;

/**
 * Every navigation to this route is halted here and resumes only through the finalNavigation calls
 * below.
 */
@Route(path = "/detail/main")
public class AlbumDetailInterceptor implements IUnitInterceptor {
    private static String TAG = "AlbumDetailInterceptor";
    @Override
    public Postcard onIntercept(Context unit, Postcard postcard) {
        // Marks the postcard as intercepted, so the router does not continue on its own.
        postcard.intercept();
        // Operator builds still waiting for forced auth show a dialog and do not navigate on this
        // call.
        if (Project.getInstance().getBuild().isOperatorVersion() && GetInterfaceTools.getOperatorFeatureCenter().shouldWaitForceAuth()) {
            GetInterfaceTools.getOperatorFeatureCenter().showWaitingForceAuthDialog();
        } else if (!FunctionModeTool.get().isSupportPreInitPlayer()) {
            // Without player pre-init, the provider is initialized inline and navigation follows
            // at once.
            GetInterfaceTools.getPlayerProvider().initialize(unit, null, false);
            if (postcard != null) {
                ARouter.getInstance().finalNavigation(unit, postcard, postcard.getRequestCode(), postcard.getNavigationCallback());
            }
        } else {
            // With pre-init, navigation waits for the callback. A cancelled init never navigates.
            GetInterfaceTools.getPlayerProvider().initialize(unit, new NavigateOnInitCallback(unit, postcard), true);
        }
        return postcard;
    }
    private static class NavigateOnInitCallback implements IPlayerProvider.PlayerInitCallback {
        private Context context;
        private Postcard postcard;
        public NavigateOnInitCallback(Context ctx, Postcard postcard) {
            this.context = ctx;
            this.postcard = postcard;
        }
        @Override
        public void onSuccess() {
            LogUtils.i(TAG, "[PERF-LOADING]", "tm_plugin.load");
            // The plugin-load trace is closed and the activity-create trace opened before
            // navigating, so activity creation is timed from this point.
            PerfTracker.getInstance().endTrace(GalaPlayerPageProvider.PERF_TAG, "tm_plugin.load");
            PerfTracker.getInstance().startTrace(GalaPlayerPageProvider.PERF_TAG, "tm_activity.create");
            if (postcard != null) {
                ARouter.getInstance().finalNavigation(context, postcard, postcard.getRequestCode(), postcard.getNavigationCallback());
            }
            PlayTimePositionChecker.getInstance().stop();
        }
        @Override
        public void onCanceled() {
            LogUtils.d(TAG, "onCanceled");
        }
    }
}

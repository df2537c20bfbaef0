/*
 * Checks the network before search and opens the search page through ARouter by its route.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.common.widget.QToast;

/**
 * Entering the search page.
 */
public final class SearchEnterUtils {
    /** The search page's route. */
    public static final String SEARCH_ROUTE = "/search/main";

    private SearchEnterUtils() {
    }

    /** Whether the network is up; when not, tells the user. */
    public static boolean checkNetWork(Context context) {
        // When the network is up, no toast is shown and nothing else is checked.
        if (NetworkUtils.isNetworkAvaliable()) {
            return true;
        }
        // Without a context, the user is not told, but the result is still false.
        if (context != null) {
            QToast.makeTextAndShow(context, R.string.share_network_disconnected, android.widget.Toast.LENGTH_SHORT);
        }
        return false;
    }

    public static void startSearchActivity(Context context) {
        if (context != null) {
            // The route is resolved by ARouter; a null context opens nothing.
            ARouter.getInstance().build(SEARCH_ROUTE).navigation(context);
        }
    }
}

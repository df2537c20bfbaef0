package com.norlelor.video.lib.share.uikit2.action.a;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.network.NetworkChecker;

/**
 * Subclasses that don't override process get only this network check.
 */
public abstract class BaseProcessor implements ActionProcessor {
    @Override
    public void process(Context context, Postcard postcard, Object tag) {
        this.checkNetwork(context, postcard, tag);
    }

    protected void checkNetwork(Context context, Postcard postcard, Object tag) {
        // init runs on every call with the caller's context.
        NetworkChecker.getInstance().init(context);
        if (!NetworkChecker.getInstance().isNetworkAvailable()) {
            // An unavailable network intercepts the postcard. When online nothing changes, and
            // postcards from uikit items are logged.
            postcard.intercept();
        } else {
            String fromType = postcard.getExtras().getString("_common_from_");
            if ("uikit_item".equals(fromType)) {
                LogUtils.i("ScnCommonProcessor", new Object[]{"postcard=", postcard});
            }
        }

    }
}

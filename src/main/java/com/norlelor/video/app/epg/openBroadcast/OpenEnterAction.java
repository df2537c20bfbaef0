package com.norlelor.video.app.epg.openBroadcast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.enter.EnterCallback;
import com.norlelor.video.lib.share.ifimpl.openplay.enter.EnterException;
import com.norlelor.video.lib.share.ifimpl.openplay.enter.EnterManager;
import com.norlelor.video.lib.share.ifimpl.openplay.enter.model.EnterInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.BaseAction;

/**
 * Routes an incoming intent through EnterManager and reports the outcome to the loading callback
 * it was handed.
 */
public class OpenEnterAction extends BaseAction implements EnterCallback {
    private Callback2 loadingCallback;

    @Override
    public void handleIntent(Context context, Intent intent, Callback2 loadingCallback) {
        // Kept in a field so onSuccess and onError can reach it; each handleIntent call replaces
        // it.
        this.loadingCallback = loadingCallback;
        // A non-empty scheme means the request arrived as a URI; otherwise the payload is read as
        // JSON from the EXTRA_GALA_ENTER extra.
        if (!StringUtils.isEmpty(intent.getScheme())) {
            Uri uri = intent.getData();
            LogUtils.d("QEnter/OpenEnterAction", "Uri start; data -> " + uri);

            EnterManager.getInstance()
                    .parseUri(uri)
                    .start(context, this);
        } else {
            String data = intent.getStringExtra("EXTRA_GALA_ENTER");
            LogUtils.d("QEnter/OpenEnterAction", "Action start; data -> " + data);

            EnterManager.getInstance()
                    .parseJson(data)
                    .start(context, this);
        }
    }

    @Override
    public boolean shouldNavigate(EnterInfo info) {
        // Every parsed entry is allowed to navigate.
        return true;
    }

    @Override
    public void onSuccess(EnterInfo info) {
        LogUtils.d("QEnter/OpenEnterAction", "Page(" + info.getUri() + ") opens successfully.");

        // Success ends in onStart and failure in onFinish; a null callback is skipped.
        if (loadingCallback != null) {
            loadingCallback.onStart();
        }
    }

    @Override
    public void onError(EnterException e) {
        LogUtils.w("QEnter/OpenEnterAction", "Page failed to open.", e);

        if (loadingCallback != null) {
            loadingCallback.onFinish();
        }
    }
}

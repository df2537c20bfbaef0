package com.norlelor.video.app.epg.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.app.epg.web.window.WebWindowManager;
import com.norlelor.video.lib.framework.core.utils.JsonUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.IWebEntry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.WebWindow;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.listener.OnIndexChangedListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.listener.OnIndexListener;
import com.norlelor.video.lib.share.utils.PageIOUtils;

import java.util.HashMap;

/**
 * The window methods return null and open nothing unless they get an Activity context.
 */
public class WebEntry extends IWebEntry.Stub {
    private static final String TAG = "EPG/WebEntry";

    @Override
    public void gotoSearch(Context context) {
        if (context != null) {
            Intent intent = new Intent("com.norlelor.video.app.epg.ui.search.QSearchActivity");
            PageIOUtils.activityIn(context, intent);
        }
    }

    @Override
    public void onClickWebURI(Context context, String itemUri) {
        new WebClickHandler().handleClick(context, itemUri);
    }

    @Override
    public WebWindow showPurchaseWindow(Context context, WebIntentParams params, boolean isShowFullscreen, OnIndexChangedListener l) {
        if (!(context instanceof Activity)) {
            LogUtils.e(TAG, "showPurchaseWindow, the context should be Activity context");
            return null;
        } else {
            LogUtils.i(TAG, "showPurchaseWindow");

            // Each window gets its own page-type code, 1000 to 1004, which buildIntentModel sets
            // on the model.
            WebIntentModel model = buildIntentModel(params, 1000);
            // params is dereferenced here, so it must not be null on this path, even though
            // buildIntentModel accepts null.
            model.setAlbumJson(JsonUtils.toJson(params.albumInfo));
            return WebWindowManager.openPurchaseWindow(context, model, isShowFullscreen, l);
        }
    }

    @Override
    public WebWindow showBindDeviceIdWindow(Context context, int channelId, String s1, boolean isShowFullscreen, OnIndexListener l) {
        WebIntentParams params = new WebIntentParams();
        HashMap<String, String> param = new HashMap<>();
        // channelId is sent under the key "day". Page type 1001 is also used by the overload this
        // call delegates to.
        param.put("day", String.valueOf(channelId));
        param.put("bindWxType", String.valueOf(3));
        param.put("s1", s1);
        params.pageUrl = WebUtils.generateCommonPageUrl(1001, param);
        return showBindDeviceIdWindow(context, params, isShowFullscreen, l);
    }

    @Override
    public WebWindow showBindDeviceIdWindow(Context context, WebIntentParams params, boolean isShowFullscreen, OnIndexListener l) {
        if (!(context instanceof Activity)) {
            LogUtils.e(TAG, "showBindDeviceIdWindow, the context should be Activity context");
            return null;
        } else {
            return WebWindowManager.openBindWechatWindowForResult(context, buildIntentModel(params, 1001), isShowFullscreen, l);
        }
    }

    @Override
    public WebWindow showLoginWindow(Context context, boolean isShowFullscreen, WebIntentParams params) {
        if (!(context instanceof Activity)) {
            LogUtils.e(TAG, "showLoginWindow, the context should be Activity context");
            return null;
        } else {
            return WebWindowManager.openLoginWindow(context, isShowFullscreen, buildIntentModel(params, 1002));
        }
    }

    @Override
    public WebWindow showBindWeChatWindow(Context context, boolean isShowFullscreen, WebIntentParams params) {
        if (!(context instanceof Activity)) {
            LogUtils.e(TAG, "showBindWeChatWindow, the context should be Activity context");
            return null;
        } else {
            return WebWindowManager.openBindWechatWindow(context, isShowFullscreen, buildIntentModel(params, 1003));
        }
    }

    @Override
    public WebWindow showConcurrentWindow(Context context, boolean isShowFullscreen, WebIntentParams params) {
        if (!(context instanceof Activity)) {
            LogUtils.e(TAG, "showConcurrentWindow, the context should be Activity context");
            return null;
        } else {
            WebIntentModel model = buildIntentModel(params, 1004);
            // As in the purchase window, params must be non-null here.
            model.setAlbumJson(JsonUtils.toJson(params.albumInfo));
            return WebWindowManager.openConcurrentWindow(context, isShowFullscreen, model);
        }
    }

    /**
     * A null params is replaced by an empty one, so the model always exists.
     */
    private WebIntentModel buildIntentModel(WebIntentParams params, int pageType) {
        if (params == null) {
            params = new WebIntentParams();
        }
        WebIntentModel model = WebIntentModel.build(params);
        model.setCurrentPageType(pageType);
        return model;
    }

}

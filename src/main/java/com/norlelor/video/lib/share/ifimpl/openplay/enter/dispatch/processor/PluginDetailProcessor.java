package com.norlelor.video.lib.share.ifimpl.openplay.enter.dispatch.processor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.action.a.ActionProcessor;

public class PluginDetailProcessor implements ActionProcessor {
    @Override
    public String getPath() {
        // Must equal the Postcard path exactly for the dispatcher to route here.
        return "/opr/plugin/detail";
    }

    @Override
    public void process(Context context, Postcard postcard, Object extra) {
        LogUtils.d("ScnPluginDetailProcessor", "onProcess postcard", postcard, ",extra:", extra);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_NEW_TASK
        postcard.withFlags(0x14000000);
    }
}

package com.norlelor.video.lib.share.ifimpl.openplay.enter.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.norlelor.video.lib.share.ifimpl.openplay.enter.dispatch.processor.PluginDetailProcessor;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.OprLoginHelper;
import com.norlelor.video.lib.share.uikit2.action.a.ActionProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Single instance per process, built lazily through the holder class on the first getInstance
 * call.
 */
public class OpenActionDispatcher {
    /**
     * Keyed by processor path; a second processor with the same path replaces the first.
     */
    private Map<String, ActionProcessor> processors;

    public static OpenActionDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static final OpenActionDispatcher INSTANCE = new OpenActionDispatcher();
    }

    private OpenActionDispatcher() {
        processors = new HashMap<>();
        registerProcessors();
    }

    public final void registerProcessors() {
        try {
            // The plugin detail processor is only registered in test mode; otherwise the map stays
            // empty and dispatch does nothing.
            if (OprLoginHelper.isOprTestMode()) {
                register(new PluginDetailProcessor());
            }
        } catch (Exception e) {
            Log.e("OpenActionDispatcher", "register: ActionProcessor init error, mPathProcessors size =" + processors.size(), e);
        }
    }

    private void register(ActionProcessor processor) {
        // Processors that are null or have an empty path are skipped.
        if (processor != null && !TextUtils.isEmpty(processor.getPath())) {
            processors.put(processor.getPath(), processor);
        }
    }

    /**
     * A null card or a path with no registered processor is ignored.
     */
    public void dispatch(Context context, Postcard card, Object extra) {
        if (card != null) {
            ActionProcessor processor = processors.get(card.getPath());
            if (processor != null) {
                processor.process(context, card, extra);
            }
        }
    }
}

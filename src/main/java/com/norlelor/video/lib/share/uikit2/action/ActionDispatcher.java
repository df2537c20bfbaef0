package com.norlelor.video.lib.share.uikit2.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.OprLoginHelper;
import com.norlelor.video.lib.share.uikit2.action.a.ActionProcessor;
import com.norlelor.video.lib.share.uikit2.action.a.AiPlayJumpProcessor;
import com.norlelor.video.lib.share.uikit2.action.a.ElderModeJumpProcessor;
import com.norlelor.video.lib.share.uikit2.action.a.AlbumListProcessor;
import com.norlelor.video.lib.share.uikit2.action.a.SubjectProcessor;
import com.norlelor.video.lib.share.uikit2.action.a.WindowSubjectImageProcessor;
import com.norlelor.video.lib.share.uikit2.action.a.WindowSubjectNoImageProcessor;
import com.norlelor.video.lib.share.uikit2.action.a.ErrorToastProcessor;
import com.norlelor.video.lib.share.uikit2.action.a.PluginDetailProcessor;
import com.norlelor.video.lib.share.uikit2.action.a.UserInfoProcessor;

import java.util.HashMap;
import java.util.Map;

public class ActionDispatcher {

    /**
     * Keyed by processor path. A later registration with the same path replaces the earlier one.
     */
    private Map<String, ActionProcessor> pathProcessors = new HashMap<>();


    public static ActionDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    private ActionDispatcher() {
        registerProcessors();
    }

    /**
     * Called from the constructor, so the OPR test-mode check is read only when the singleton is
     * built. An exception stops the remaining registrations but keeps those already added, and the
     * log reports how many there are.
     */
    public final void registerProcessors() {
        try {
            registerProcessor(new UserInfoProcessor());
            registerProcessor(new AiPlayJumpProcessor());
            registerProcessor(new ElderModeJumpProcessor());
            registerProcessor(new ErrorToastProcessor());
            if (OprLoginHelper.isOprTestMode()) {
                //以下处理类仅在OPR测试模式下注册
                registerProcessor(new PluginDetailProcessor());
                registerProcessor(new SubjectProcessor());
                registerProcessor(new WindowSubjectImageProcessor());
                registerProcessor(new WindowSubjectNoImageProcessor());
                registerProcessor(new AlbumListProcessor());
            }
        } catch (Exception e) {
            Log.e("ActionDispatcher", "register: ActionProcessor init error, mPathProcessors size =" + pathProcessors
                    .size(), e);
        }
    }

    private void registerProcessor(ActionProcessor actionProcessor) {
        // A processor without a path could never match a postcard, so it is skipped.
        if (actionProcessor == null || TextUtils.isEmpty(actionProcessor.getPath())) {
            return;
        }
        pathProcessors.put(actionProcessor.getPath(), actionProcessor);
    }

    /**
     * A null postcard, or a path with no registered processor, is ignored silently.
     */
    public void dispatch(Context context, Postcard postcard, Object data) {
        if (postcard == null) {
            return;
        }
        ActionProcessor actionProcessor = pathProcessors.get(postcard.getPath());
        if (actionProcessor != null) {
            actionProcessor.process(context, postcard, data);
        }
    }

    /**
     * The holder defers building the dispatcher until getInstance is first called. Class
     * initialization guarantees a single, thread-safe construction.
     */
    private static class Holder {
        static final ActionDispatcher INSTANCE = new ActionDispatcher();
    }
}

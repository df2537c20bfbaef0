package com.norlelor.video.lib.share.modulemanager.api;

import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.video.IMMApi;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackResultCallback;

@ModuleApi(id = 851443712, name = "FeedBack")
@Keep
public interface IFeedBackApi extends IMMApi {
    /**
     * flag is a boxed Boolean, so callers can pass null. Unboxing it without a check would throw
     * NullPointerException.
     */
    @Method(id = 101, type = MethodType.SEND)
    public void sendFeedback(Context context, NewFeedbackEntry newFeedbackEntry, NewFeedbackType newFeedbackType, Boolean flag, IFeedbackResultCallback.SourceType sourceType);
}

package com.norlelor.video.app.epg.feedback.external;

import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.video.app.epg.feedback.FeedBackHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackResultCallback;
import com.norlelor.video.lib.share.modulemanager.api.IFeedBackApi;

@Module(api = IFeedBackApi.class, value = "FeedBack", v2 = true)
@Keep
public class FeedBackApiImpl extends BaseFeedBackModule {
    /**
     * The volatile field is required for double-checked locking. It keeps other threads from
     * seeing a partly constructed instance.
     */
    private static volatile FeedBackApiImpl sInstance;

    @SingletonMethod(false)
    public static FeedBackApiImpl getInstance() {
        if (sInstance == null) {
            synchronized (FeedBackApiImpl.class) {
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new FeedBackApiImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Arguments are forwarded unchanged, so nulls from missing bean args reach FeedBackHelper as
     * they are.
     */
    @Override
    public void sendFeedback(Context arg0, NewFeedbackEntry arg1, NewFeedbackType arg2, Boolean arg3, IFeedbackResultCallback.SourceType arg4) {
        FeedBackHelper.showFeedback(arg0,arg1,arg2,arg3,arg4);
    }
}

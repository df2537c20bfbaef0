package com.norlelor.video.app.epg.opr;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.lib.share.modulemanager.api.IOprDiffApi;

@Module(v2 = true, api = IOprDiffApi.class, value = "OprDiff")
@Keep
public class OprDiffManager extends BaseOprDiffModule {
    private OprDiffManager() {
    }

    private static volatile OprDiffManager oprDiffManager;

    @SingletonMethod(false)
    public static synchronized OprDiffManager getInstance() {
        if (oprDiffManager == null) {
            synchronized (OprDiffManager.class) {
                if (oprDiffManager == null) {
                    oprDiffManager = new OprDiffManager();
                }
            }
        }
        return oprDiffManager;
    }

    @Override
    public void disableVoiceDispatch(Boolean should) {
        OprDiffHelper helper = new OprDiffHelper();
        helper.getDiff()
                .onDispatchChanged(should);
    }
}

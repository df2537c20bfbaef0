package com.norlelor.video.app.epg.opr;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.Reflect;
import com.norlelor.video.lib.share.utils.ReflectException;

public class OprDiffHelper {
    private OprDiffCallback diff = null;

    public OprDiffHelper() {

    }

    /**
     * Loaded by class name. If the class is absent or cannot be constructed, this returns null.
     */
    private OprDiffCallback createDiff() {
        OprDiffCallback diffCallback;
        try {
            diffCallback = Reflect.on("com.norlelor.video.app.epg.opr.OprDiffImpl")
                    .create()
                    .get();
        } catch (ReflectException e) {
            e.printStackTrace();
            diffCallback = null;
        }
        return diffCallback;
    }

    /**
     * The first result is cached. A failed lookup caches the empty callback, so reflection is not
     * retried on this helper. Never returns null.
     */
    public OprDiffCallback getDiff() {
        if (diff == null) {
            diff = createDiff();
        }
        if (diff == null) {
            LogUtils.e("OprDiffHelper", "mDiff is null!");
            diff = new EmptyOprDiffCallback();
        }
        return diff;
    }
}

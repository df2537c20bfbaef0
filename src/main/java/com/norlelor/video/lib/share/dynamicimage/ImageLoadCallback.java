package com.norlelor.video.lib.share.dynamicimage;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback
{

    /**
     * The third argument is true only for network successes.
     */
    public void onSuccess(String url, Drawable drawable, boolean isNeedSchedule);

    public void onError(String url, int reason, boolean isNeedSchedule);

}

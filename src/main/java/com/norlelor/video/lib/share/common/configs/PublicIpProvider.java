package com.norlelor.video.lib.share.common.configs;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;

public class PublicIpProvider
{

    /**
     * Callers need no Context; the application context from the runtime environment is used.
     */
    public static String getPublicIp()
    {
        return LogRecordUtils.getPublicIp(AppRuntimeEnv.get().getApplicationContext());
    }
}

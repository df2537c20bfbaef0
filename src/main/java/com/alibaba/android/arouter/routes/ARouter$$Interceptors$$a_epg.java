/*
 * Adds one entry to the router's interceptor table: WebCommonInterceptor's class, keyed by
 * "/web/common", the route ARouter$$Group$$web$$a_epg registers; Map.put replaces any earlier
 * class under that path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IUnitInterceptor;

import java.util.Map;

/**
 * The route interceptors of module a_epg, by the path each watches.
 */
public class ARouter$$Interceptors$$a_epg implements IInterceptorGroup {
    @Override
    public void loadInto(Map<String, Class<? extends IUnitInterceptor>> interceptors) {
        interceptors.put("/web/common", com.norlelor.video.app.epg.web.WebCommonInterceptor.class);
    }
}

/*
 * Registers a service under the fully qualified name of the interface DegradeService, so a lookup
 * by that interface finds RouterRetryService; its path and group match the route that
 * ARouter$$Group$$router$$s_share adds.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * The services of module s_share, by the interface each serves.
 */
public class ARouter$$Providers$$s_share implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, com.norlelor.video.lib.share.router.RouterRetryService.class, "/router/retry_service", "router", null, -1, Integer.MIN_VALUE));
    }
}

/*
 * Adds the "router" group's one route, a provider rather than an activity;
 * ARouter$$Providers$$s_share also lists the same class and path under a service interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The routes of group "router" in module s_share.
 */
public class ARouter$$Group$$router$$s_share implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> routes) {
        routes.put("/router/retry_service", RouteMeta.build(RouteType.PROVIDER, com.norlelor.video.lib.share.router.RouterRetryService.class, "/router/retry_service", "router", null, -1, Integer.MIN_VALUE));
    }
}

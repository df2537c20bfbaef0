/*
 * Lists, by fully qualified name, the six table classes of module a_epg: five route groups and its
 * interceptors. Each call builds a new HashSet, so the names come back in no fixed order, and the
 * order of the adds has no effect.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteMap;

import java.util.HashSet;
import java.util.Set;

/**
 * The route tables of module a_epg, for RouteMapRegister.
 */
public class ARouter$$RouteMap$$a_epg implements IRouteMap {
    @Override
    public Set<String> getRouteMap() {
        Set<String> routes = new HashSet<>();
        routes.add("com.alibaba.android.arouter.routes.ARouter$$Group$$subject$$a_epg");
        routes.add("com.alibaba.android.arouter.routes.ARouter$$Group$$setting$$a_epg");
        routes.add("com.alibaba.android.arouter.routes.ARouter$$Group$$login$$a_epg");
        routes.add("com.alibaba.android.arouter.routes.ARouter$$Group$$web$$a_epg");
        routes.add("com.alibaba.android.arouter.routes.ARouter$$Group$$search$$a_epg");
        routes.add("com.alibaba.android.arouter.routes.ARouter$$Interceptors$$a_epg");
        return routes;
    }
}

/*
 * Adds one route of group "subject"; ARouter$$Group$$subject$$a_epg adds others to the same group,
 * and their paths differ, so if both fill one map neither overwrites the other.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The routes of group "subject" in module a_compound.
 */
public class ARouter$$Group$$subject$$a_compound implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> routes) {
        routes.put("/subject/compoundTopic", RouteMeta.build(RouteType.ACTIVITY, com.norlelor.video.app.compound.CompoundTopicActivity.class, "/subject/compoundTopic", "subject", null, -1, Integer.MIN_VALUE));
    }
}

/*
 * Adds the single route of group "player" to the router's table: "/player/inspection" maps to an
 * activity entry built with the same path, the group name and no typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The routes of group "player" in module a_player.
 */
public class ARouter$$Group$$player$$a_player implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> routes) {
        routes.put("/player/inspection", RouteMeta.build(RouteType.ACTIVITY, com.norlelor.video.app.player.InspectCapActivity.class, "/player/inspection", "player", null, -1, Integer.MIN_VALUE));
    }
}

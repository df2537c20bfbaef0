/*
 * Adds the "login" group's one route to the router's table, where "/login/key" leads to an
 * activity entry whose path and group repeat the key and the group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The routes of group "login" in module a_epg.
 */
public class ARouter$$Group$$login$$a_epg implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> routes) {
        routes.put("/login/key", RouteMeta.build(RouteType.ACTIVITY, com.norlelor.video.app.epg.ui.ucenter.account.login.LoginActivityByKey.class, "/login/key", "login", null, -1, Integer.MIN_VALUE));
    }
}

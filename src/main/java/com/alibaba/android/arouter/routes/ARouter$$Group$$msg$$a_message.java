/*
 * Fills the router's table with the "msg" group's only route, an activity entry under
 * "/msg/msgCenterDetail"; its extras map is null, so no extra of the page is typed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The routes of group "msg" in module a_message.
 */
public class ARouter$$Group$$msg$$a_message implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> routes) {
        routes.put("/msg/msgCenterDetail", RouteMeta.build(RouteType.ACTIVITY, com.norlelor.video.app.albumlist.message.MsgCenterDetailActivity.class, "/msg/msgCenterDetail", "msg", null, -1, Integer.MIN_VALUE));
    }
}

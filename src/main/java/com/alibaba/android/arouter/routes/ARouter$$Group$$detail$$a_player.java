/*
 * Registers the "detail" group's single route in the table the router passes in, keyed by its
 * path; Map.put replaces whatever entry that path held before.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The routes of group "detail" in module a_player: the album detail page that
 * AlbumDetailInterceptor opens once the player is ready.
 */
public class ARouter$$Group$$detail$$a_player implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> routes) {
        // The null extras map means this page declares no typed extras.
        routes.put("/detail/main", RouteMeta.build(RouteType.ACTIVITY, com.norlelor.video.app.albumdetail.AlbumDetailActivity.class, "/detail/main", "detail", null, -1, Integer.MIN_VALUE));
    }
}

package com.norlelor.video.lib.share.modulemanager.resolver;

public class ChildRouteResolver {

    private static final ChildRouteResolver instance = new ChildRouteResolver();

    private ChildRouteResolver() {

    }

    public static ChildRouteResolver getInstance() {
        return instance;
    }

    /**
     * Returns null for any route no child plugin declares; host entries declare none.
     */
    public String getPluginPackage(String route) {
        return PluginRegistry.getInstance().childRouteToPackage.get(route);
    }

}

/*
 * Plain mutable holder with public fields and no logic. JsonConfigDataProvider.setConfig copies
 * each non-null field into its JsConfigData, except accelerateExclude, which goes to its
 * ConfigHelper.
 */
package com.norlelor.video.lib.share.ifimpl.web.config;

import java.util.List;

/**
 * The web layer's configuration (as its config script gives it, parsed from JSON): the web
 * pages' addresses, the pages shown without hardware acceleration, and the network diagnosis
 * targets. Absent fields stay null and leave the current values.
 */
public class WebJsConfig {
    public String urlFAQ;
    public String urlMemberPackage;
    public String urlRoleActivity;
    public String urlMemberRights;
    public String urlGetGold;
    public String urlMultiscreen;
    public String urlSignIn;
    public String urlCoupon;
    public String urlSubject;
    public List<String> accelerateExclude;
    public String nsLookDomains;
    public String pingDomains;
    public String tracertDomains;
    /**
     * The two speed-test addresses are copied independently, so either may be set without the
     * other.
     */
    public String thridSpeedFirstURL;
    public String thridSpeedSecordURL;
}

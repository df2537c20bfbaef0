/*
 * Plain data holder with public fields and no logic, so whoever builds a floating layer sets each
 * field directly and readers take them as given.
 */
package com.norlelor.video.app.epg.home.data.model;

import com.norlelor.tvapi.tv3.result.model.LinkType;

/**
 * The sports floating layer of the sports tab, from the first cover of its market layer: the
 * image, how long it shows, and where a click leads.
 */
public class SportFloatingModel {
    public String interfaceCode;
    public String strategyCode;
    public String coverCode;
    public String imgUrl;
    /** seconds the layer stays, as text */
    public String countTime;
    public String fc;
    public String fv;
    public LinkType linkType;
}

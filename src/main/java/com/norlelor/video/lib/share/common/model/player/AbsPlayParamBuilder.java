package com.norlelor.video.lib.share.common.model.player;

/**
 * Fields start as empty strings, but setters store any value given, null included. Setters return
 * the base type, so call subclass setters before these when chaining.
 */
public abstract class AbsPlayParamBuilder {
    /**
     * Represents from where the detail is played
     */
    public String mFrom = "";
    /**
     * Represent the prevue is come from which detail page
     */
    public String mBuySource = "";
    /**
     * Represent the detail is come from which location
     */
    public String mTabSource = "";

    /**
     * Set play from
     */
    public AbsPlayParamBuilder setFrom(String from) {
        mFrom = from;
        return this;
    }

    /**
     * Set buy source
     */
    public AbsPlayParamBuilder setBuySource(String buySource) {
        mBuySource = buySource;
        return this;
    }

    /**
     * Set tab source
     */
    public AbsPlayParamBuilder setTabSource(String tabSource) {
        mTabSource = tabSource;
        return this;
    }
}

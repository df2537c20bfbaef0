/*
 * Adds nothing to CommonAdData but Serializable, with serialVersionUID fixed at 1 so the
 * serialized form's version is explicit.
 */
package com.norlelor.video.app.epg.ads.model;

import com.norlelor.video.lib.share.uikit2.action.data.CommonAdData;

import java.io.Serializable;

/**
 * The click data of a start-screen ad, filled from the ad's raw data by the ad processing
 * utils.
 */
public class StartAdModel extends CommonAdData implements Serializable {
    private static final long serialVersionUID = 1L;
}

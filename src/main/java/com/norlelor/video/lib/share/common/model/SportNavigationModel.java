/*
 * Plain holder for the action bar's sports text and the codes that came with it from the server.
 */
package com.norlelor.video.lib.share.common.model;

/**
 * The sports navigation text shown in the action bar, as the server configured it.
 */
public class SportNavigationModel {
    public String text;
    public String interfaceCode;
    public String strategyCode;
    public String coverCode;
}

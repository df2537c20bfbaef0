/*
 * Public-field holder for a video pushed from a phone; being Serializable, it can be put into an
 * Intent extra or a Bundle.
 */
package com.norlelor.video.lib.share.common.model.multiscreen;

import java.io.Serializable;

/**
 * A video a phone pushed to the TV, as the player is to play it.
 */
public class MultiScreenParams implements Serializable {
    public String history;
    public String tvid;
    public String aid;
    public String streamType;
    public String auth;
    public String from;
    public String platform;
    public boolean openForOversea;
    public String ctype;
    public String title;
    public String v;
    public boolean mIsVip;
    public String vt_prot;
    public String mbVersion;
}

/*
 * A plain serializable holder; each CoversData in covers carries its own codes and detail.
 */
package com.norlelor.video.app.player.interactmarketing;

import java.io.Serializable;
import java.util.List;

/**
 * The data of a marketing interface: its strategy code and its covers.
 */
public class RespData implements Serializable {
    public String strategyCode;
    public List<CoversData> covers;
}

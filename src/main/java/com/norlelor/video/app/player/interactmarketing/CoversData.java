/*
 * A plain serializable holder with public fields and no logic: one entry of RespData's covers
 * list.
 */
package com.norlelor.video.app.player.interactmarketing;

import java.io.Serializable;

/**
 * A marketing cover: its code, its fc and fv codes and its detail.
 */
public class CoversData implements Serializable {
    public String code;
    public String fc;
    public String fv;
    public CoverDetailData detail;
}

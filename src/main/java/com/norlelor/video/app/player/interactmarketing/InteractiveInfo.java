/*
 * This is the top of the marketing data chain (InteractiveData, then InterfaceData, RespData and
 * CoversData); it has public fields and no logic.
 */
package com.norlelor.video.app.player.interactmarketing;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of the interactive marketing api: one entry for each interface code asked for.
 */
public class InteractiveInfo implements Serializable {
    public List<InteractiveData> data;
}

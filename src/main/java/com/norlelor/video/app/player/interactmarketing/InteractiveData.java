/*
 * A plain serializable holder. InteractiveInfo holds a list of these, each pairing a code with its
 * InterfaceData, which in turn holds a RespData with the covers.
 */
package com.norlelor.video.app.player.interactmarketing;

import java.io.Serializable;

/**
 * The marketing data of one interface code: the code, and the interface's answer.
 */
public class InteractiveData implements Serializable {
    public String interfaceCode;
    public InterfaceData interfaceData;

    /**
     * The answer of one marketing interface: its code ("A00000" for success) and its data.
     */
    public static class InterfaceData implements Serializable {
        public String respCode;
        public RespData respData;
    }
}

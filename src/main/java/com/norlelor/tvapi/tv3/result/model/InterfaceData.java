/*
 * A model of one marketing interface's response code, message and RespData.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * Answer of one marketing interface.
 */
public class InterfaceData implements Serializable {
    public String respCode;
    public String respMsg;
    /**
     * Null when the answer has no response data.
     */
    public RespData respData;
}

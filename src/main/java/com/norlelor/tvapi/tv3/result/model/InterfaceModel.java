/*
 * A model that pairs an interface code with its InterfaceData.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A marketing interface code and its answer.
 */
public class InterfaceModel implements Serializable {
    public String interfaceCode;
    public InterfaceData interfaceData;
}

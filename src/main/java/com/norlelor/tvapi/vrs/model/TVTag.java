/*
 * A serializable model that holds a single filter value string.
 */
package com.norlelor.tvapi.vrs.model;

import java.io.Serializable;

/**
 * A selected filter value.
 */
public class TVTag implements Serializable {
    /**
     * A fixed id keeps stored instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public String value;
}

/*
 * A serializable model that declares no fields.
 */
package com.norlelor.tvapi.vrs.model;

import java.io.Serializable;

/**
 * What an activation code gives.
 */
public class ActivationCode implements Serializable {
    /**
     * A fixed id keeps stored instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;
}

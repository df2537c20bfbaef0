/*
 * Adds no fields or methods; every subclass also fixes its own serialVersionUID.
 */
package com.norlelor.tvapi.tv2.model;

import java.io.Serializable;

/**
 * Base of the tv2 data models, which travel in intents and caches.
 */
public class Model implements Serializable {
    private static final long serialVersionUID = 1L;
}

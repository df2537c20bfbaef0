/*
 * A model of one channel, as an id and a name.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A channel of the search results.
 */
public class Chn implements Serializable {
    public int chnId;
    public String chnName;
}

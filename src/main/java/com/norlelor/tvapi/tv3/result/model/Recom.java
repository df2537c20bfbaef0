/*
 * A model of one recommended album: its name, short name and channel name.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A recommended album of a search card.
 */
public class Recom implements Serializable {
    public String name;
    public String shortName;
    public String chnName;
}

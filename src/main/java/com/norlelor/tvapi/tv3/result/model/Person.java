/*
 * A model of one cast member, holding an id and the name n.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A person of a cast: id and name n.
 */
public class Person implements Serializable {
    /**
     * A long, so it can hold ids larger than an int allows.
     */
    public long id;
    public String n;
}

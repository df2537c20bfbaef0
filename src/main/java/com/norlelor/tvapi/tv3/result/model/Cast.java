/*
 * A model of the people in an album, with one list of Person entries for each role.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;
import java.util.List;

/**
 * The people of an album, by role.
 */
public class Cast implements Serializable {
    /**
     * Any role missing from the answer stays null rather than becoming an empty list, so callers
     * must check each list before they iterate it.
     */
    public List<Person> actor;
    public List<Person> mainActor;
    public List<Person> director;
    public List<Person> composer;
    public List<Person> dubber;
    public List<Person> guest;
    public List<Person> host;
    public List<Person> maker;
    public List<Person> producer;
    public List<Person> songWriter;
    public List<Person> star;
    public List<Person> writer;
}

/*
 * Fields only, filled by name from the answer. Album.cast holds one, and Album.copy shares it with
 * the copy rather than duplicating it.
 */
package com.norlelor.tvapi.tv2.model;

/**
 * People of an album, each role a comma-separated list of names, with the ids of some roles.
 */
public class Cast extends Model {
    private static final long serialVersionUID = 1L;

    public String actor;
    public String mainActor;
    public String mainActorIds;
    public String director;
    public String directorIds;
    public String composer;
    public String dubber;
    public String guest;
    public String guestIds;
    public String host;
    public String hostIds;
    public String maker;
    public String producer;
    public String songWriter;
    public String star;
    public String writer;
}

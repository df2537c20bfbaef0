/*
 * Plain data holder for one carousel program. Every field is private and has only a getter, so
 * values come in from outside this class. Unset fields read as 0 or null.
 */
package com.norlelor.sdk.player;

/**
 * A program of a carousel channel as the program list gives it: id, name, begin and end time,
 * and, where it replays an on-demand video, that video's qipu id, album flag and ids, source,
 * content type, channel and order (the be* fields). The native program-list fetch fills it.
 */
public class CarouselProgram {
    private long id;
    private String name;
    private long bt;
    private long et;
    private long beQid;
    private long bea;
    private long beAid;
    private long beSid;
    private long contenType;
    private long beCid;
    private long beOrder;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getBt() {
        return bt;
    }

    public long getEt() {
        return et;
    }

    public long getBeQid() {
        return beQid;
    }

    public long getBea() {
        return bea;
    }

    public long getBeAid() {
        return beAid;
    }

    public long getBeSid() {
        return beSid;
    }

    public long getContenType() {
        return contenType;
    }

    public long getBeCid() {
        return beCid;
    }

    public long getBeOrder() {
        return beOrder;
    }

    @Override
    public String toString() {
        // Prints only id, name, bt, et and beQid; the other be* fields and contenType are left
        // out.
        return "CarouselProgram{id=" + id + ", name=" + name + ", bt=" + bt + ", et=" + et + ", beQid=" + beQid + '}';
    }
}

/*
 * Fields only; nothing here checks that live holds two entries, so readers must check its size
 * before reading either one.
 */
package com.norlelor.tvapi.tv2.model;

import java.util.List;

/**
 * The programs of carousel channel cid: live[0] is on now, live[1] comes next.
 */
public class TVNextProgramCarousel extends Model {
    private static final long serialVersionUID = 1L;

    public String cid;
    public List<TVProgramCarousel> live;
}

/*
 * Serializable answer of the short-video request. It holds two public lists, epgs and recElement,
 * that pair up by index, so element i of one describes element i of the other.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of the short-video request (api/bi/shortVideos): the short videos, and for each at
 * the same index where it comes from (its group, resource and the long video it was cut from).
 */
public class ShortVideoModel implements Serializable {
    /**
     * Fixed, so the serialized form stays readable as long as the fields match.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both lists are null until filled; nothing here checks that they have the same length.
     */
    public List<EPGData> epgs;
    public List<RecElement> recElement;

    /** Where a short video comes from. */
    public static class RecElement implements Serializable {
        private static final long serialVersionUID = 1L;

        public String tv_id;
        public String resource_id;
        public String resource_group_id;
        /** The title of the long video it was cut from. */
        public String father_title;
    }
}

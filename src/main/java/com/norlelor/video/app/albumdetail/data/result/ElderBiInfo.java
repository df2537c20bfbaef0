package com.norlelor.video.app.albumdetail.data.result;

import java.io.Serializable;

public class ElderBiInfo{
    public boolean isTheEldly;
    public String title;
    public String tag;
    public Attributes attributes;

    /**
     * Attributes is Serializable, but the enclosing ElderBiInfo is not.
     */
    public static class Attributes implements Serializable{
        public String area;
        public String bucket;
        public String eventId;
        public String aid;


        @Override
        public String toString() {
            return "area: " + area + ", bucket:" + bucket + ", eventId:" + eventId + ", aid:" + aid;
        }
    }

    @Override
    public String toString() {
        // Only isTheEldly is printed; title, tag and attributes are left out.
        return "" + isTheEldly;
    }
}

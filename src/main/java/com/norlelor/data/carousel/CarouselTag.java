package com.norlelor.data.carousel;

import java.util.List;

public class CarouselTag {
    
    private String name;
    
    /**
     * Holds plain strings, not CarouselChannel objects.
     */
    private List<String> channels;

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public List<String> getChannels() {

        return channels;
    }

    public void setChannels(List<String> channels) {

        this.channels = channels;
    }

    @Override
    public String toString() {

        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("CarouselTag@").append(Integer.toHexString(
                hashCode())).append("{name=").append(name).append(
                ",channels=[");
        // A null list prints as empty brackets. Every entry, the last one included, is followed by
        // a comma, e.g. [a,b,].
        if (channels != null) {
            for (String tag : channels) {
                strBuilder.append(tag).append(",");
            }
        }
        strBuilder.append("]}");
        return strBuilder.toString();
    }
    
    
}

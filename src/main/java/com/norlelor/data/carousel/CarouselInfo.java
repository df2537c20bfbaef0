package com.norlelor.data.carousel;

import java.util.List;

public class CarouselInfo
{

    private long updateTime;

    /**
     * Both lists are stored by reference as given, and either may be null when never set.
     */
    private List<CarouselChannel> channels;
    
    private List<CarouselTag> tags;

    public long getUpdateTime() {

        return updateTime;
    }

    public void setUpdateTime(long updateTime) {

        this.updateTime = updateTime;
    }

    public List<CarouselChannel> getChannels() {

        return channels;
    }

    public void setChannels(List<CarouselChannel> channels) {

        this.channels = channels;
    }
    
    public List<CarouselTag> getTags() {

        return tags;
    }

    public void setTags(List<CarouselTag> tags) {

        this.tags = tags;
    }
}

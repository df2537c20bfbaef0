/*
 * Package-private contract that holds a program list per channel, read and replaced by channel
 * key.
 */
package com.norlelor.sdk.player.carousel.cache;

import com.norlelor.data.carousel.CarouselProgram;

import java.util.List;

/**
 * 轮播频道节目单缓存
 */
interface IProgramCache {
    List<CarouselProgram> getProgramsOf(String channel);

    void updateChannelPrograms(String channel, List<CarouselProgram> programs);
}

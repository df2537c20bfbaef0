package com.norlelor.sdk.player.carousel.cache;

import com.norlelor.data.carousel.CarouselProgram;

import java.util.List;
import java.util.Map;

/**
 * 轮播频道正在播放的节目缓存接口
 **/
interface ICurrentProgramCache {
    /**
     * Keys of both maps are channel ids, each mapped to that channel's program list.
     */
    Map<String, List<CarouselProgram>> getCurrentProgramsOf(List<String> channels);

    void updateCurrentPrograms(Map<String, List<CarouselProgram>> currentPrograms);
}

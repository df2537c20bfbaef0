package com.norlelor.video.app.player.data.provider.multidimcard.strategy;

import com.norlelor.video.app.player.data.provider.multidimcard.MultiDimCardVideoProvider;
import com.norlelor.video.share.player.framework.IVideoProvider;

public class MultiDimCardStrategyFactory {

    /**
     * sourceType must not be null, because a switch on a null enum throws NullPointerException.
     * Any type without a case here returns null, so callers receive no strategy for it.
     */
    public static MultiDimCardStrategy create(IVideoProvider videoProvider, MultiDimCardVideoProvider.MultiDimCardSourceType sourceType) {
        MultiDimCardStrategy strategy = null;
        switch (sourceType) {
            case EPISOD:
                strategy = new EpisodeStrategy(videoProvider, sourceType);
                break;
            case SOURCE:
                strategy = new SourceStrategy(videoProvider, sourceType);
                break;
            case BODAN:
                strategy = new BodanStrategy(videoProvider, sourceType);
                break;
        }
        return strategy;
    }
}

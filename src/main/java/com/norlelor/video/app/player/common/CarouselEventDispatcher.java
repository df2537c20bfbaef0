package com.norlelor.video.app.player.common;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.lib.share.sdk.player.UserChannelChangeListener;

/**
 * {@link UserChannelChangeListener#onChannelChange} 用户主动切换碟型
 * 
 */
public class CarouselEventDispatcher extends ListenerRegistry<UserChannelChangeListener>
    implements UserChannelChangeListener {

    /**
     * A user-initiated channel change is forwarded to every registered listener, so this one
     * dispatcher can stand in for many listeners.
     */
    @Override
    public void onChannelChange(TVChannelCarousel channel) {
        for (UserChannelChangeListener listener : getListeners()) {
            listener.onChannelChange(channel);
        }
    }
}

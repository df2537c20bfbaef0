/*
 * Declares a provider of one listener, called with the player, the media and the interact info
 * whenever an interact is shown or hidden.
 */
package com.norlelor.video.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.InteractInfo;

public interface InteractListenerProvider {

    InteractListener getInteractListener();


    interface InteractListener{
        void onInteractShow(IMediaPlayer mediaPlayer, IMedia media, InteractInfo interactInfo);

        void onInteractHide(IMediaPlayer mediaPlayer, IMedia media, InteractInfo interactInfo);
    }
}

/*
 * Empty interface that groups the trunk key handlers under KeyEventInterceptor.
 */
package com.norlelor.video.app.player.keyevent;

import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;

public interface TrunkKeyHandler extends KeyEventInterceptor {

}

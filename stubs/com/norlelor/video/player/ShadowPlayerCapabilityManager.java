// Stand-in (stubs/): Robolectric shadow for PlayerCapabilityManager's hybrid capability (the player SDK's native library).
package com.norlelor.video.player;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the capability the native library reports for a feature: the media player stand-in
 * (ShadowSdkMediaPlayer) plays at any rate, so speed playback is supported (1); it decodes nothing,
 * so no other feature is (0). The manager's other natives stay inert.
 */
@Implements(value = PlayerCapabilityManager.class, isInAndroidSdk = false)
public class ShadowPlayerCapabilityManager {
    @Implementation
    protected int native_getHybridCapability(String feature) {
        return "SpeedPlayback".equals(feature) ? 1 : 0;
    }
}

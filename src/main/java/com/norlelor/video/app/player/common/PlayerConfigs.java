package com.norlelor.video.app.player.common;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.PlayerSdk;

public class PlayerConfigs {
    public static boolean isResetSurfaceEnabled() {
        IConfigProvider configProvider = PlayerSdk.getInstance().getConfigProvider();
        // Defaults to true when the SDK has no config provider.
        return configProvider != null ? configProvider.getBoolean("enable_reset_surface") : true;
    }

    public static boolean isVideoChangeLoadingEnabled() {
        IConfigProvider configProvider = PlayerSdk.getInstance().getConfigProvider();
        // Defaults to false when the SDK has no config provider.
        return configProvider != null ? configProvider.getBoolean("enable_video_change_loading") : false;
    }

    public static boolean isUnsupportedStream(BitStream stream) {
        // Null streams, streams without video, and any definition other than 10 count as
        // unsupported.
        return stream == null || stream.getVideoStream() == null || stream.getDefinition() != 10;
    }
}

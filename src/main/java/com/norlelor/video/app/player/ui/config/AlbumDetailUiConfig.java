package com.norlelor.video.app.player.ui.config;

import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.gitvfoxconn.video.R;

public class AlbumDetailUiConfig implements PlayerUiConfig {
    @Override
    public int getLayoutId() {
        return R.layout.player_activity_album_detail_common;
    }

    @Override
    public boolean isAlbumDetailWindowPlaySupported() {
        // Not fixed per config: it is read from FunctionModeTool on every call.
        return FunctionModeTool.get().isSupportAlbumDetailWindowPlay();
    }
}

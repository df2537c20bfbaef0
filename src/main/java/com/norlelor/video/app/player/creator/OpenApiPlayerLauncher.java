package com.norlelor.video.app.player.creator;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.ChannelJumper;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;

/**
 * Opens player pages for open API callers, always with source type OPEN_API.
 */
public class OpenApiPlayerLauncher implements ChannelJumper {
    @Override // com.norlelor.video.lib.share.sdk.player.ChannelJumper
    public void jumpToPlayer(Context pContext, Album album, String from, String buysource, String tabSource) {
        BasePlayParamBuilder pBuilder = new BasePlayParamBuilder();
        PlayParams playParam = new PlayParams();
        playParam.sourceType = SourceType.OPEN_API;
        pBuilder.setPlayParams(playParam);
        pBuilder.setAlbumInfo(album);
        pBuilder.setFrom(from);
        pBuilder.setBuySource(buysource);
        pBuilder.setTabSource(tabSource);
        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startBasePlayerPage(pContext, pBuilder);
    }

    @Override // com.norlelor.video.lib.share.sdk.player.ChannelJumper
    public void jumpToPlayerWithFlags(Context pContext, Album album, String from, int flag, String buysource, String tabSource) {
        AlbumDetailPlayParamBuilder pBuilder = new AlbumDetailPlayParamBuilder();
        // 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK (0x8000). Only this bit of flag is read; all
        // other bits are ignored.
        pBuilder.setClearTaskFlag((32768 & flag) != 0);
        pBuilder.setAlbumInfo(album);
        pBuilder.setFrom(from);
        pBuilder.setBuySource(buysource);
        pBuilder.setTabSource(tabSource);
        PlayParams playParam = new PlayParams();
        playParam.sourceType = SourceType.OPEN_API;
        pBuilder.setPlayParam(playParam);
        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startAlbumDetailPlayerPage(pContext, pBuilder);
    }
}

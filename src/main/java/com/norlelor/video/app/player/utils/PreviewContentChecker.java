package com.norlelor.video.app.player.utils;

import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class PreviewContentChecker
{
  public static boolean isPreview(IVideo video)
  {
    boolean isPreview = false;
    // A null video or album is never a preview, even if the video's own type is PREVUE. Otherwise
    // either the video's type or the type derived from the album's content type and channel
    // suffices.
    if (video != null) {
      Album album = video.getAlbum();
      if ((album != null) && ((video.getContentType() == ContentType.PREVUE) || (TVApiTool.getContentType(album.contentType, album.chnId) == ContentType.PREVUE)))
        isPreview = true;
    }
    return isPreview;
  }
}

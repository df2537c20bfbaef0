package com.norlelor.video.lib.share.uikit2.data.data.processor.Item;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.HashMap;

public class AlbumTextFiller
{
  /**
   * Appends a new entry on each call rather than replacing an earlier title.
   */
  public static void addTitle(String text, ItemInfoModel model)
  {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("id", "ID_TITLE");
    map.put("text", text);
    model.addCuteShow(map);
  }

  /**
   * Expects a non-null album; types other than playlist, album and video leave the text null,
   * which is still added as a title.
   */
  public static void fillSubtitle(Album album, ItemInfoModel model)
  {
    String text = null;
    if (album.getType() == AlbumType.PLAYLIST)
      text = album.name;
    else if (album.getType() == AlbumType.ALBUM)
    {
      if ((album.getAlbumSubName() != null) && (!album.getAlbumSubName().equals("")))
        text = album.getAlbumSubName();
      else
        text = album.getAlbumSubTvName();
    }
    else if (album.getType() == AlbumType.VIDEO)
    {
      if (album.isSeries())
      {
        // A source code of "0" counts as absent, like null or empty; otherwise series videos use
        // tvName.
        if ((album.sourceCode != null) && (!album.sourceCode.equals("")) && (!album.sourceCode.equals("0")))
          text = album.tvName;
        else if (StringUtils.isEmpty(album.name))
          text = album.tvName;
        else
          text = album.name;
      }
      else if ((album.chnId == 1) || (album.chnId == 2) || (album.chnId == 4) || (album.chnId == 15))
      {
        if ((album.getAlbumSubTvName() != null) && (!album.getAlbumSubTvName().equals("")))
          text = album.getAlbumSubTvName();
        else
          text = album.getAlbumSubName();
      }
      else
      {
        if ((album.getAlbumSubName() != null) && (!album.getAlbumSubName().equals("")))
          text = album.getAlbumSubName();
        else
          text = album.shortName;
      }
    }
    addTitle(text, model);
  }
}

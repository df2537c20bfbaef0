package com.norlelor.video.lib.share.uikit2.data.album;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * Single shared holder for one Album. It starts as null, and each setAlbum replaces the previous
 * value.
 */
public class AlbumHolder
{
  private static final AlbumHolder INSTANCE = new AlbumHolder();
  private Album album = null;

  private AlbumHolder() {}
  
  public static AlbumHolder getInstance()
  {
    return INSTANCE;
  }
  
  public void setAlbum(Album album)
  {
    this.album = album;
  }
  
  public Album getAlbum()
  {
    return this.album;
  }
}

package com.norlelor.video.lib.share.ifimpl.api;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.loader.Loader;

public class TVApiProviderCreator
{
  /**
   * Builds a new GiftApiProvider on every call; nothing is cached.
   */
  public static Loader create()
  {
    return new GiftApiProvider();
  }
}

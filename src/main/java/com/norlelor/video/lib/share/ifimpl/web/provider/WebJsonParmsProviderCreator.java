package com.norlelor.video.lib.share.ifimpl.web.provider;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.WebViewDataApi;

public class WebJsonParmsProviderCreator
{
  /**
   * Each call returns a new provider, so no instance is cached or shared between callers.
   */
  public static WebViewDataApi create()
  {
    return new WebJsonParmsProvider();
  }
}

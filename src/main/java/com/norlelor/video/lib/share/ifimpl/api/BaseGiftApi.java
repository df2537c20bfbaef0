package com.norlelor.video.lib.share.ifimpl.api;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.loader.LoadCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.loader.LoadResult;

public abstract class BaseGiftApi<T extends LoadResult>
  implements LoadCallback<T>
{
  /**
   * GiftApiProvider compares this by identity to decide whether to build a result.
   */
  protected Class<T> resultClass;

  public BaseGiftApi(Class<T> resultClass)
  {
    this.resultClass = resultClass;
  }
}

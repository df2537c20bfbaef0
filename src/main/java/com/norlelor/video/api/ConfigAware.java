package com.norlelor.video.api;

import com.norlelor.tvapi.tv2.licence.LicenceSource;

public abstract interface ConfigAware
{
  /**
   * Sets the licence source; ConfigAwareBase uses it to replace URL and keys.
   */
  public abstract void setConfig(LicenceSource paramLicenceSource);
}

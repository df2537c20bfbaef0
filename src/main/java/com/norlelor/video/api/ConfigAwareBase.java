package com.norlelor.video.api;

import com.norlelor.tvapi.tv2.licence.LicenceSource;

import java.util.List;

public class ConfigAwareBase
  implements ConfigAware
{
  private LicenceSource config;

  private LicenceSource getConfig()
  {
    return this.config;
  }

  @Override
  public final void setConfig(LicenceSource paramLicenceSource)
  {
    this.config = paramLicenceSource;
  }

  /**
   * A set config's URL replaces the argument. Without a config, the argument passes through.
   */
  protected final String resolveUrl(String paramString)
  {
    if (this.config != null)
      paramString = this.config.getUrl();
    return paramString;
  }

  /**
   * Likewise, a set config's keys replace the whole list.
   */
  protected final List<String> resolveParams(List<String> paramList)
  {
    if (this.config != null)
      paramList = this.config.getKeys();
    return paramList;
  }
}

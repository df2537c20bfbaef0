package com.norlelor.video.api;

public final class ItvKeyBuilder
{
  private static final ItvKeyBuilder INSTANCE = new ItvKeyBuilder();
  private String prefix = "";
  private String suffix = "";

  private ItvKeyBuilder()
  {
  }

  public static ItvKeyBuilder getInstance()
  {
    return INSTANCE;
  }

  public final void setSuffix(String paramString)
  {
    this.suffix = paramString;
  }

  private void setPrefix(String paramString)
  {
    this.prefix = paramString;
  }

  /**
   * Joins prefix and suffix around "_ITV_". With the default "" prefix and suffix "abc", the key
   * is "_ITV_abc".
   */
  private String buildKey()
  {
    return this.prefix + "_ITV_" + this.suffix;
  }
}

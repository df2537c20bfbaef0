package com.norlelor.video.player.errorcode;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils
{
  /**
   * A null argument is ignored and IOException is swallowed. Other exceptions still propagate.
   */
  public static void closeQuietly(Closeable closeable)
  {
    if (closeable != null)
    {
      try
      {
        closeable.close();
      }
      catch (IOException e)
      {
      }
    }
  }
}

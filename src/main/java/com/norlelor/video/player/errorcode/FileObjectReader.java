package com.norlelor.video.player.errorcode;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class FileObjectReader
  implements ObjectReader
{
  private CacheFileManager cacheManager;

  public FileObjectReader(CacheFileManager paramCacheFileManager)
  {
    this.cacheManager = paramCacheFileManager;
  }

  public Serializable readObject(String paramString)
  {
    // Locks on the key String object itself. Calls only exclude each other when they pass the same
    // String instance.
    synchronized (paramString)
    {
      ObjectInputStream localObjectInputStream = null;
      FileInputStream localFileInputStream = null;
      try
      {
        // touch creates the file if it is missing and stamps its modification time. A file created
        // this way is empty, so deserializing it fails and null is returned.
        File localFile = cacheManager.touch(paramString);
        localFileInputStream = new FileInputStream(localFile);
        BufferedInputStream localBufferedInputStream = new BufferedInputStream(localFileInputStream);
        localObjectInputStream = new ObjectInputStream(localBufferedInputStream);
        return (Serializable)localObjectInputStream.readObject();
      }
      catch (Exception localException)
      {
        Log.e("ObjectReader", "readException:" + localException.getMessage());
        return null;
      }
      finally
      {
        IoUtils.closeQuietly(localObjectInputStream);
        IoUtils.closeQuietly(localFileInputStream);
      }
    }
  }

  @Override
  public Object read(String paramString)
  {
    return readObject(paramString);
  }
}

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

  public FileObjectReader(CacheFileManager cacheFileManager)
  {
    this.cacheManager = cacheFileManager;
  }

  public Serializable readObject(String key)
  {
    // Locks on the key String object itself. Calls only exclude each other when they pass the same
    // String instance.
    synchronized (key)
    {
      ObjectInputStream objectInput = null;
      FileInputStream fileInput = null;
      try
      {
        // touch creates the file if it is missing and stamps its modification time. A file created
        // this way is empty, so deserializing it fails and null is returned.
        File file = cacheManager.touch(key);
        fileInput = new FileInputStream(file);
        BufferedInputStream bufferedInput = new BufferedInputStream(fileInput);
        objectInput = new ObjectInputStream(bufferedInput);
        return (Serializable)objectInput.readObject();
      }
      catch (Exception e)
      {
        Log.e("ObjectReader", "readException:" + e.getMessage());
        return null;
      }
      finally
      {
        IoUtils.closeQuietly(objectInput);
        IoUtils.closeQuietly(fileInput);
      }
    }
  }

  @Override
  public Object read(String key)
  {
    return readObject(key);
  }
}

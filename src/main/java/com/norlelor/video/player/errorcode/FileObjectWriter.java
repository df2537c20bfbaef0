package com.norlelor.video.player.errorcode;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileObjectWriter
  implements ObjectWriter<Serializable>
{
  private CacheFileManager cacheManager;

  public FileObjectWriter(CacheFileManager cacheFileManager)
  {
    this.cacheManager = cacheFileManager;
  }

  @Override
  public void write(String key, Serializable value)
  {
    // Locks the key String instance, the same lock the reader takes for that instance.
    synchronized (key)
    {
      // A null value writes nothing and leaves any existing file untouched.
      if (value != null)
      {
        File file = cacheManager.getFile(key);
        ObjectOutputStream objectOutput = null;
        try
        {
          // FileOutputStream truncates an existing file before the new object is written.
          FileOutputStream fileOutput = new FileOutputStream(file);
          BufferedOutputStream bufferedOutput = new BufferedOutputStream(fileOutput);
          objectOutput = new ObjectOutputStream(bufferedOutput);
          objectOutput.writeObject(value);
        }
        catch (Exception e)
        {
          Log.e("ObjectWriter", "write exception: " + e.getMessage());
        }
        finally
        {
          // Closing the object stream flushes the buffered bytes to the file. Without the close
          // the file could stay incomplete.
          IoUtils.closeQuietly(objectOutput);
        }
      }
    }
  }
}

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
  public void write(String paramString, Serializable paramSerializable)
  {
    // Locks the key String instance, the same lock the reader takes for that instance.
    synchronized (paramString)
    {
      // A null value writes nothing and leaves any existing file untouched.
      if (paramSerializable != null)
      {
        File localFile = cacheManager.getFile(paramString);
        ObjectOutputStream localObjectOutputStream = null;
        try
        {
          // FileOutputStream truncates an existing file before the new object is written.
          FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
          BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(localFileOutputStream);
          localObjectOutputStream = new ObjectOutputStream(localBufferedOutputStream);
          localObjectOutputStream.writeObject(paramSerializable);
        }
        catch (Exception localException)
        {
          Log.e("ObjectWriter", "write exception: " + localException.getMessage());
        }
        finally
        {
          // Closing the object stream flushes the buffered bytes to the file. Without the close
          // the file could stay incomplete.
          IoUtils.closeQuietly(localObjectOutputStream);
        }
      }
    }
  }
}

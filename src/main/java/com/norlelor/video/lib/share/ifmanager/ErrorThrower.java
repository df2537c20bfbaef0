package com.norlelor.video.lib.share.ifmanager;

import android.util.AndroidRuntimeException;

class ErrorThrower
{
  public static void throwError(String message)
  {
    // The manager is released before the exception leaves, so the release always happens first.
    InterfaceManager.getInstance().release();
    throw new AndroidRuntimeException(message);
  }
}

package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.Reflect;
import com.norlelor.video.lib.share.utils.ReflectException;

public class InterfaceWrapperCreator
{
  public static IInterfaceWrapper create(String className)
  {
    LogUtils.i("IInterfaceWrapperCreator", "create interface class is " + className);
    try
    {
      // Only ReflectException is caught, and it makes the method return null instead of throwing.
      IInterfaceWrapper wrapper = (IInterfaceWrapper)Reflect.on(className).create().get();
      return wrapper;
    }
    catch (ReflectException e)
    {
      e.printStackTrace();
      LogUtils.w("IInterfaceWrapperCreator", "create interface fail. class is " + className);
    }
    return null;
  }

  public static IInterfaceWrapper createAndCall(String className, String methodName)
  {
    LogUtils.i("IInterfaceWrapperCreator", "create interface class is " + className + "， method is " + methodName);
    try
    {
      // Creates the instance, calls methodName on it with no arguments, and returns that call's
      // result as the wrapper.
      IInterfaceWrapper wrapper = (IInterfaceWrapper)Reflect.on((Object)Reflect.on(className).create().get()).call(methodName).get();
      return wrapper;
    }
    catch (ReflectException e)
    {
      e.printStackTrace();
      LogUtils.w("IInterfaceWrapperCreator", "create interface fail. class is " + className);
    }
    return null;
  }
}

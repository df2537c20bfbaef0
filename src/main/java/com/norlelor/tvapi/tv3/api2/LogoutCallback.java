package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

final class LogoutCallback
  extends JAPIItemCallback
{
  private PassportApi outer;
  
  /**
   * Passes parameters through unchanged, in the order the template expects.
   */
  @Override
  public final Vector<String> buildUrlParameters(Vector<String> parameters)
  {
    return parameters;
  }
}

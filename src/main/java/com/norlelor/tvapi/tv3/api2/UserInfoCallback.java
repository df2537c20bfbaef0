package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

final class UserInfoCallback
  extends JAPIItemCallback
{
  private PassportApi outer;
  
  /**
   * Passes parameters through as given; their order must match the template.
   */
  @Override
  public final Vector<String> buildUrlParameters(Vector<String> parameters)
  {
    return parameters;
  }
}

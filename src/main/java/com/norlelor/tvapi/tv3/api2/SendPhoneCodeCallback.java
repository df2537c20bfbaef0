package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

final class SendPhoneCodeCallback
  extends JAPIItemCallback
{
  private PassportApi outer;
  
  /**
   * Passes parameters through as given, in the template's %s order.
   */
  @Override
  public final Vector<String> buildUrlParameters(Vector<String> parameters)
  {
    return parameters;
  }
}

package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

final class TvLoginCallback
  extends JAPIItemCallback
{
  private PassportApi outer;
  
  /**
   * Passes parameters through unchanged, in the tv_login template's order.
   */
  @Override
  public final Vector<String> buildUrlParameters(Vector<String> parameters)
  {
    return parameters;
  }
}

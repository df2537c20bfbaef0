package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

final class GenerateOptCallback
  extends JAPIItemCallback
{
  private PassportApi outer;
  
  /**
   * Returns parameters unchanged, so callers supply them in template order.
   */
  @Override
  public final Vector<String> buildUrlParameters(Vector<String> parameters)
  {
    return parameters;
  }
}

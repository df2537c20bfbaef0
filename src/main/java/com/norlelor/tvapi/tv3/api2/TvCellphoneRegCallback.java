package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.Vector;

final class TvCellphoneRegCallback
  extends JAPIItemCallback
{
  private PassportApi outer;
  
  /**
   * Returns parameters unchanged; callers must follow the template order.
   */
  @Override
  public final Vector<String> buildUrlParameters(Vector<String> parameters)
  {
    return parameters;
  }
}

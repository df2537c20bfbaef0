package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Headers for the register item: qyid, ov and apkVer, with no apiKey. They are read from TVApi
 * properties on every request.
 */
final class RegisterCallback extends JAPIItemCallback
{
  private ItvApiGroup owner;

  @Override
  public final Vector<String> buildUrlParameters(Vector<String> paramVector)
  {
    return paramVector;
  }

  @Override
  public final Map<String, String> buildHeaderParameters(Vector<String> paramVector, String paramString)
  {
    Map<String, String> localHashMap = new HashMap<>(3);
    localHashMap.put("qyid", TVApi.getTVApiProperty().getPassportDeviceId());
    localHashMap.put("ov", TVApi.getTVApiProperty().getOSVersion());
    localHashMap.put("apkVer", TVApi.getTVApiProperty().getVersion());
    return localHashMap;
  }
}

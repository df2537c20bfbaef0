package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Headers for liveChnList are apiKey and apkVer, read per request. URL values pass through
 * unchanged into the template's five placeholders.
 */
final class LiveChnListCallback extends JAPIItemCallback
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
    Map<String, String> localHashMap = new HashMap<>(2);
    localHashMap.put("apiKey", TVApi.getTVApiProperty().getApiKey());
    localHashMap.put("apkVer", TVApi.getTVApiProperty().getVersion());
    return localHashMap;
  }
}

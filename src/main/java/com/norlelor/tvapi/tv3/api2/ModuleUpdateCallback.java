package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Sends only the apiKey header. URL values pass through unchanged and must fill the template's
 * three placeholders in order.
 */
final class ModuleUpdateCallback extends JAPIItemCallback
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
    Map<String, String> localHashMap = new HashMap<>(1);
    localHashMap.put("apiKey", TVApi.getTVApiProperty().getApiKey());
    return localHashMap;
  }
}

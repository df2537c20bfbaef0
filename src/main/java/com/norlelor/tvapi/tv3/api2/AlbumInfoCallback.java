package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Headers for albumInfo are apiKey and apkVer, read per request. URL values pass through unchanged
 * into the template's two placeholders.
 */
final class AlbumInfoCallback extends JAPIItemCallback
{
  private ItvApiGroup owner;

  @Override
  public final Vector<String> buildUrlParameters(Vector<String> parameters)
  {
    return parameters;
  }

  @Override
  public final Map<String, String> buildHeaderParameters(Vector<String> parameters, String url)
  {
    Map<String, String> headerMap = new HashMap<>(2);
    headerMap.put("apiKey", TVApi.getTVApiProperty().getApiKey());
    headerMap.put("apkVer", TVApi.getTVApiProperty().getVersion());
    return headerMap;
  }
}

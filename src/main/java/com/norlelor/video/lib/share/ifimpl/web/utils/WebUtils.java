package com.norlelor.video.lib.share.ifimpl.web.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.WebDataUtils;

import java.util.HashMap;
import java.util.Iterator;

public class WebUtils
{
  public static String generateBusinessParams(String businessKey, String paramKey, Object paramValue)
  {
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put(paramKey, paramValue);
    return generateBusinessParams(businessKey, params);
  }

  public static String generateBusinessParams(String businessKey, HashMap<String, Object> params)
  {
    // A null or empty business key yields "", not an empty JSON object.
    if ((businessKey == null) || (businessKey.isEmpty()))
      return "";
    try
    {
      JSONObject jsonObject = new JSONObject();
      // Nests params under the key, so ("vip", "from", 1) gives {"vip":{"from":1}}.
      jsonObject.put(businessKey, params);
      String businessParams = jsonObject.toJSONString();
      LogUtils.d("WebUtils", new Object[] { "generateBusinessParams, businessParams = ", businessParams });
      return businessParams;
    }
    catch (JSONException e)
    {
      LogUtils.e("WebUtils", e.toString());
    }
    return "";
  }

  public static String generateCommonPageUrl(int type, HashMap<String, String> params)
  {
    return generatePageUrl(WebDataUtils.getConfigUrl(type), params);
  }

  public static String generatePageUrl(String url, HashMap<String, String> params)
  {
    if (!TextUtils.isEmpty(url))
    {
      // Without params the URL is returned unchanged, and a null or empty URL always yields "".
      if ((params == null) || (params.size() == 0))
        return url;
      Uri.Builder builder = Uri.parse(url).buildUpon();
      Iterator<String> iterator = params.keySet().iterator();
      while (iterator.hasNext())
      {
        String key = iterator.next();
        // HashMap order is unspecified, so the query parameter order can vary. Uri.Builder
        // percent-encodes each key and value.
        builder.appendQueryParameter(key, params.get(key));
      }
      return builder.build().toString();
    }
    return "";
  }

  public static String generatePlayerPageUrl(int type, HashMap<String, String> params)
  {
    return generatePageUrl(WebDataUtils.getSubjectUrl(type), params);
  }
}

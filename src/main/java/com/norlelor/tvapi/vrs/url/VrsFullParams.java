package com.norlelor.tvapi.vrs.url;

import com.norlelor.tvapi.TvApiBase;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;

import java.util.List;

public final class VrsFullParams extends TvApiBase
{
  private String baseUrl;
  
  public VrsFullParams(String baseUrl)
  {
    this.baseUrl = baseUrl;
  }
  
  // Appends vip flag, language, version, api level, auth id and src to the caller's parameters
  @Override
  public final String buildUrl(String... originals)
  {
    int end = originals != null && originals.length > 0 ? originals.length : 0;
    // Null or empty originals give end 0, so only the six appended values are sent; two originals
    // give size 8 with the extras at indexes 2 to 7.
    int size = end + 6;
    String[] params = new String[size];
    
    for (int i = 0; i < end; i++) {
      params[i] = originals[i];
    }

    // The flag is inverted: showing vip sends 0 and hiding it sends 1.
    params[end] = TVApi.getTVApiProperty().isShowVip() ? "0" : "1";

    params[end + 1] = PlatformManager.isTWPlatform() ? "zh_tw" : "";

    params[end + 2] = TVApi.getTVApiProperty().getVersion();

    // Api level: live with vip and tennis gives 6.0, live with vip 5.0, live or vip alone 2.0,
    // neither 1.0.
    if (TVApi.getTVApiProperty().isShowLive())
    {
      if (TVApi.getTVApiProperty().isShowVip()) {
        if (TVApi.getTVApiProperty().isSuppotTennis())
          params[end + 3] = "6.0";
        else
          params[end + 3] = "5.0";
      }
      else {
        params[end + 3] = "2.0";
      }

    }
    else if (TVApi.getTVApiProperty().isShowVip())
      params[end + 3] = "2.0";
    else {
      params[end + 3] = "1.0";
    }

    params[end + 4] = TVApi.getTVApiProperty().getAuthId();

    params[(end + 5)] = TVApiConfig.get().getSrc();

    String url = formatUrl(baseUrl, params);
    String passportId = TVApi.getTVApiProperty().getPassportId();
    // A null passport id leaves the parameter off; an empty one is sent as 0.
    if (passportId != null)
      url = url + "&passportId=" + (passportId.equals("") ? "0" : passportId);
    return url;
  }

  @Override
  public final List<String> getExtraHeaders()
  {
    return null;
  }
}

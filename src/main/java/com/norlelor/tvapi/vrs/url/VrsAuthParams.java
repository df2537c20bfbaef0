package com.norlelor.tvapi.vrs.url;

import com.norlelor.tvapi.TvApiBase;
import com.norlelor.tvapi.tv2.TVApi;

import java.util.List;

public final class VrsAuthParams extends TvApiBase
{
  private String baseUrl = null;
  private boolean includeAuthId;
  private boolean includeVersion;
  
  public VrsAuthParams(String baseUrl)
  {
    this.baseUrl = baseUrl;
    // Nothing else assigns these flags, so both stay true and any non-empty call takes the
    // two-slot branch.
    includeAuthId = true;
    includeVersion = true;
  }

  @Override
  public final String buildUrl(String... paramsToPass)
  {
    String url;
    
    if (paramsToPass != null && paramsToPass.length > 0) {
      // Three parameters give size 5, with the version at index 3 and the auth id at index 4.
      int size = paramsToPass.length;
      if (includeVersion) {
        size++;
      }

      if (includeAuthId)
      {
        size++;
      }
      
      String[] params = new String[size];
      for (int i = 0; i < paramsToPass.length; i++)
      {
        params[i] = paramsToPass[i];
      }

      // One extra slot holds the auth id; two extra slots hold the version followed by the auth id
      if (size - paramsToPass.length == 1) {
    	params[paramsToPass.length] = TVApi.getTVApiProperty().getAuthId();
      }
      else if (size - paramsToPass.length == 2) { 
    	params[paramsToPass.length] = TVApi.getTVApiProperty().getVersion();
        params[(paramsToPass.length + 1)] = TVApi.getTVApiProperty().getAuthId();
      }
      url = formatUrl(baseUrl, params);
    }
    else {
    	// With no caller parameters only the auth id is passed; the version is left out.
    	url = formatUrl(baseUrl, new String[] { TVApi.getTVApiProperty().getAuthId() });
    }

    return url;
  }

  @Override
  public final List<String> getExtraHeaders()
  {
    return null;
  }
}

package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv3.util.ApiParamEncoder;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Vector;

final class AccessTokenLoginCallback
  extends JAPIItemCallback
{
  private PassportApi outer;
  
  /**
   * Null or any size but 8 is returned unchanged; only an 8-value input is reshaped.
   */
  @Override
  public final Vector<String> buildUrlParameters(Vector<String> parameters)
  {
    Vector result = parameters;
    if (parameters != null)
    {
      result = parameters;
      // Input: access_token, agenttype, account_type, ott_version, device_id, ptid, sn, dfp.
      // Output is nine values in template order: the first five, the encoded map in the qd_sc
      // slot, then ptid, sn, dfp.
      if (parameters.size() == 8)
      {
        result = new Vector(8);
        result.add(parameters.get(0));
        result.add(parameters.get(1));
        result.add(parameters.get(2));
        result.add(parameters.get(3));
        result.add(parameters.get(4));
        HashMap queryMap = new HashMap(7);
        queryMap.put("access_token", parameters.get(0));
        queryMap.put("need_unlogin_uid", "0");
        queryMap.put("agenttype", parameters.get(1));
        queryMap.put("type", "1");
        queryMap.put("account_type", parameters.get(2));
        queryMap.put("ott_version", parameters.get(3));
        queryMap.put("device_id", parameters.get(4));
        queryMap.put("ptid", parameters.get(5));
        queryMap.put("sn", parameters.get(6));
        queryMap.put("fromPtgy", "1");
        queryMap.put("dfp", parameters.get(7));
        parameters.get(5);
        result.add(ApiParamEncoder.encode(queryMap));
        result.add(parameters.get(5));
        result.add(parameters.get(6));
        result.add(parameters.get(7));
      }
    }
    return result;
  }
}

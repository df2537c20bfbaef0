package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.player.utils.JsonUtils;
import com.norlelor.video.webview.core.WebSDKFunContract;

/**
 * Turns page login results into listener calls with the user fields from the JSON.
 */
public class WebFunctionUser
  implements WebSDKFunContract.IFunUser
{
  private Context context;
  private AdWebCallback statusListener;

  public WebFunctionUser(Context c)
  {
    context = c;
  }

  @Override
  public void onLoginSuccess(String json)
  {
    Log.d("Player/web/FunctionUser", "H5 onLoginSuccess");
    // Null or empty JSON, or JSON that fails to parse, is ignored without a callback.
    if (!StringUtil.isAllEmpty(new String[] { json })) {
      JSONObject jsObj = JsonUtils.parseJsonObject(json);
      if (jsObj != null) {
        LogUtils.d("Player/web/FunctionUser", "onLoginSuccess --- save user info and set account type");

        // A missing key gives null for strings, 0 for user_type and false for isLitchi, and the
        // call still goes through with those values.
        String cookie = jsObj.getString("cookie");
        String uid = jsObj.getString("uid");
        String user_account = jsObj.getString("user_account");
        String user_name = jsObj.getString("user_name");
        String vip_date = jsObj.getString("vip_date");
        int user_type = jsObj.getIntValue("user_type");
        boolean isLitchi = jsObj.getBooleanValue("isLitchi");
        // A login success opens the page with openAdPage, while setActivityResult below uses
        // openAdPageInline.
        if (statusListener != null)
          statusListener.openAdPage(cookie, uid, user_account, user_name, vip_date, user_type, isLitchi);
      }
    }
  }

  @Override
  public void setActivityResult(String json, int errorCode)
  {
    Log.d("Player/web/FunctionUser", "H5 setActivityResult");
    if (!StringUtil.isAllEmpty(new String[] { json })) {
      // Same parsing and defaults as onLoginSuccess.
      JSONObject jsObj = JsonUtils.parseJsonObject(json);
      if (jsObj != null) {
        String cookie = jsObj.getString("cookie");
        String uid = jsObj.getString("uid");
        String user_account = jsObj.getString("user_account");
        String user_name = jsObj.getString("user_name");
        String vip_date = jsObj.getString("vip_date");
        int user_type = jsObj.getIntValue("user_type");
        boolean isLitchi = jsObj.getBooleanValue("isLitchi");
        if (statusListener != null)
          statusListener.openAdPageInline(cookie, uid, user_account, user_name, vip_date, user_type, isLitchi);
      }
    }
  }

  public void setStatusListener(AdWebCallback listener)
  {
    Log.d("Player/web/FunctionUser", "setOnH5StatusListenter() onH5StatusListenter=" + listener);
    statusListener = listener;
  }
}

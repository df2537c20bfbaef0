package com.norlelor.video.player.ui.ad;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.webview.core.WebSDKFunContract;
import com.norlelor.video.webview.data.BridgeParams;

/**
 * Passes native data requests from the page to the listener, wrapped in BridgeParams.
 */
public class WebFunctionClientData
  implements WebSDKFunContract.IFunNew
{
  private AdWebCallback statusListener;

  @Override
  public String getNativeData(String datatype, String json)
  {
    LogUtils.d("Player/UI/FunctionSDKClientData", "getNativeData():" + datatype);
    BridgeParams params = null;
    // Without a listener, the page gets an empty string back.
    String ret = "";
    if (statusListener != null) {
      params = new BridgeParams();
      params.datatype = datatype;
      params.paramJson = json;
      ret = statusListener.getNativeResult(0, params);
    }
    return ret;
  }

  @Override
  public void putNativeData(String datatype, String json)
  {
    // Without a listener, the data is dropped.
    if (statusListener != null) {
      BridgeParams params = new BridgeParams();
      params.datatype = datatype;
      params.paramJson = json;
      statusListener.invokeNative(1, params);
    }
  }

  public void setStatusListener(AdWebCallback listener)
  {
    statusListener = listener;
  }
}

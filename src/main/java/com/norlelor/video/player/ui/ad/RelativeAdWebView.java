package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.ad.frontad.AdViewIds;
import com.norlelor.video.player.ui.ad.frontad.AdViewPositionManager;
import com.norlelor.video.player.utils.JsonUtils;

/**
 * Web view that is added to a RelativeLayout and set up from the panel's JSON data.
 */
public class RelativeAdWebView extends WebViewController
{
  Context context;
  RelativeLayout container;
  AdWebCallback statusListener;

  @Override
  public void onErrorText(String errorMessage)
  {
    // A new PlayerWebView is built and added on every call, even if one was added before.
    initWebView();
    String jsonString = null;
    if (panel != null) {
      jsonString = panel.getWebViewJsonForAd();
    }
    LogUtils.d(logTag, "loadWebView: json=" + jsonString);
    // If there is no panel or no JSON, init is skipped, but loading and show still run.
    if (jsonString != null) {
      JSONObject jObj = JsonUtils.parseJsonObject(jsonString);
      jObj = fillParams(jObj);
      webView.init(jObj);
      LogUtils.d(logTag, "loadWebView: jObj=" + jObj);
    }
    webView.startLoading();
    webView.show(errorMessage, true);
    webView.show();
  }

  public RelativeAdWebView(RelativeLayout container, Context contxt, AdWebCallback click)
  {
    this.container = container;
    statusListener = click;
    context = contxt;
  }

  private void initWebView()
  {
    webView = new PlayerWebView(context);
    webView.setRatio(ratio);
    LogUtils.d(logTag, "initWebView()");
    // The view fills the container in both directions.
    RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    // The id must be set before findInsertPosition, which is asked about this same id.
    webView.setId(AdViewIds.SPARE_ID_8.get());

    AdViewPositionManager.getInstance();

    int selfInsertPosition = AdViewPositionManager.findInsertPosition(container, AdViewIds.SPARE_ID_8.get());
    LogUtils.d(logTag, "position:" + selfInsertPosition);

    // A negative position is clamped to 0, which puts the view first among the children and
    // therefore drawn beneath the others.
    if (selfInsertPosition < 0) {
      selfInsertPosition = 0;
    }
    container.addView(webView, selfInsertPosition, lParams);

    webView.setOnH5StatusListenter(statusListener);
    webView.onHide();
    webView.setErrorTxt(errorMessage);
    webView.isNeedLoading(true);
  }
}

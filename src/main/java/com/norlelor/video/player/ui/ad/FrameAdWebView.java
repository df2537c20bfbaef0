package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.utils.LogUtils;

/**
 * Web view that is added to a FrameLayout. One instance is reused across calls.
 */
public class FrameAdWebView extends WebViewController
{
  Context context;
  FrameLayout container;
  AdWebCallback statusListener;
  /**
   * -2 is WRAP_CONTENT, which is used until setWebViewSize is called.
   */
  int webViewHeight = -2;
  int webViewWidth = -2;

  @Override
  public void onErrorText(String errorMessage)
  {
    LogUtils.d(logTag, "loadWebView: url=" + errorMessage);
    initWebView();
    webView.show(errorMessage, false);
    webView.setHVScrollBar(false);
  }

  public FrameAdWebView(FrameLayout container, Context contxt, AdWebCallback click)
  {
    context = contxt;
    this.container = container;
    statusListener = click;
  }

  public void showWebView()
  {
    if (webView != null){
      webView.show();
    }
  }

  /**
   * Note the order is height, then width. The size only affects a view not yet created, because
   * initWebView reuses an existing one.
   */
  public void setWebViewSize(int webViewHeight, int webViewWidth) {
    LogUtils.d(logTag, "reSetWebViewSize() height:" + webViewHeight + " width" + webViewWidth + " mPlayerWebView" + webView);
    this.webViewHeight = webViewHeight;
    this.webViewWidth = webViewWidth;
  }

  private void initWebView() {
    LogUtils.d(logTag, "initWebView()");
    if (webView != null) {
      LogUtils.d(logTag, "initWebView() mPlayerWebView != null return");
      return;
    }
    webView = new PlayerWebView(context);

    FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(webViewWidth, webViewHeight);

    // Index 0 puts the web view first in the container, so it is drawn beneath the other children.
    container.addView(webView, 0, lParams);

    webView.setOnH5StatusListenter(statusListener);
    webView.onHide();
    webView.setErrorTxt(errorMessage);
    webView.isNeedLoading(false);
    webView.init();
  }
}

package com.norlelor.video.lib.share.ifimpl.web.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.web.utils.ScoreTransferPrefs;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.WebViewDataApi;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.lib.share.utils.JsonParamUtils;

public class WebJsonParmsProvider extends WebViewDataApi.Stub implements WebViewDataApi
{
  private WebViewDataImpl mWebViewDataImpl;
  private String mReferer;
  private String mCookie;

  @Override
  public WebViewDataImpl getWebViewData()
  {
    // The data object is built and initialised only on first use, and later calls reuse it.
    if (this.mWebViewDataImpl == null)
    {
      LogUtils.e("EPG/web/WebJsonParmsProvider", "getDefaultDataImpl() ->  mWebViewDataImpl == null");
      this.mWebViewDataImpl = new WebViewDataImpl();
      this.mWebViewDataImpl.init();
    }
    // Every call re-runs these resets, so each getTitle call clears and rebuilds the data before
    // serialising it.
    this.mWebViewDataImpl.initPingbackBase();
    this.mWebViewDataImpl.resetTVApi();
    this.mWebViewDataImpl.clearData();
    this.mWebViewDataImpl.initUserJsonData();
    this.mWebViewDataImpl.initDynamicJsonData();
    this.mWebViewDataImpl.initDVBOTT();
    return this.mWebViewDataImpl;
  }

  @Override
  public String getJsonParams()
  {
    return getWebViewData().getJson();
  }

  @Override
  public String getCookie()
  {
    return this.mCookie;
  }

  @Override
  public String getOrigin()
  {
    // Returns the stored score-transfer value as a decimal string, which is "0" when nothing was
    // saved.
    return Integer.toString(ScoreTransferPrefs.getScoreTransfer());
  }

  @Override
  public String getPageName()
  {
    return Integer.toString(ScoreTransferPrefs.getLoginFocusPosition());
  }

  @Override
  public String getReferer()
  {
    return this.mReferer;
  }

  @Override
  public String getTitle()
  {
    return getWebViewData().getJson();
  }

  @Override
  public String getUserAgent()
  {
    return Integer.toString(ScoreTransferPrefs.getUidTransferTask());
  }

  @Override
  public void setCookie(String json)
  {
    // Empty input, a null parse result or a missing "scoreTransfer" integer leaves the stored
    // value unchanged.
    if (!TextUtils.isEmpty(json))
    {
      JSONObject jsonObject = JsonParamUtils.parse(json);
      if (jsonObject != null)
      {
        Integer value = jsonObject.getInteger("scoreTransfer");
        if (value == null)
        {
          LogUtils.e("EPG/web/WebJsonParmsProvider", "updateScoreTransfer value of scoreTransfer is null, do not save ");
          return;
        }
        int scoreTransfer = value.intValue();
        LogUtils.i("EPG/web/WebJsonParmsProvider", new Object[] { "updateScoreTransfer score: ", Integer.valueOf(scoreTransfer) });
        ScoreTransferPrefs.saveScoreTransfer(scoreTransfer);
        return;
      }
      LogUtils.i("EPG/web/WebJsonParmsProvider", "updateScoreTransfer jsonObject is null ");
    }
  }

  @Override
  public void setLoginRequired(boolean enabled)
  {
    // Stores true as 1 and false as 0 under the uid-transfer-task key, the same key setReferer
    // writes.
    int uidTransferTask;
    if (enabled)
      uidTransferTask = 1;
    else
      uidTransferTask = 0;
    ScoreTransferPrefs.saveUidTransferTask(uidTransferTask);
  }

  @Override
  public void setOrigin(String json)
  {
    // Reads the "data" field, so {"data":3} stores focus position 3.
    if (!TextUtils.isEmpty(json))
    {
      JSONObject jsonObject = JsonParamUtils.parse(json);
      if (jsonObject != null)
      {
        Integer value = jsonObject.getInteger("data");
        if (value == null)
        {
          LogUtils.e("EPG/web/WebJsonParmsProvider", "updateLoginPageFocus value is null, do not save ");
          return;
        }
        int focusPosition = value.intValue();
        LogUtils.i("EPG/web/WebJsonParmsProvider", new Object[] { "updateLoginPageFocus: ", Integer.valueOf(focusPosition) });
        ScoreTransferPrefs.saveLoginFocusPosition(focusPosition);
        return;
      }
      LogUtils.i("EPG/web/WebJsonParmsProvider", "updateLoginPageFocus jsonObject is null ");
    }
  }

  @Override
  public void setReferer(String json)
  {
    if (!TextUtils.isEmpty(json))
    {
      JSONObject jsonObject = JsonParamUtils.parse(json);
      if (jsonObject != null)
      {
        Integer value = jsonObject.getInteger("uidTransferTask");
        if (value == null)
        {
          LogUtils.e("EPG/web/WebJsonParmsProvider", "updateUidTransferTask value of uidTransferTask is null, do not save ");
          return;
        }
        int uidTransferTask = value.intValue();
        LogUtils.i("EPG/web/WebJsonParmsProvider", new Object[] { "updateUidTransferTask: ", Integer.valueOf(uidTransferTask) });
        ScoreTransferPrefs.saveUidTransferTask(uidTransferTask);
        return;
      }
      LogUtils.i("EPG/web/WebJsonParmsProvider", "updateUidTransferTask jsonObject is null ");
    }
  }

  @Override
  public void setTitle(String value)
  {
    // Kept in memory only, and getReferer returns it.
    this.mReferer = value;
  }

  @Override
  public void setTitleBarVisible(boolean visible)
  {
    int scoreTransfer;
    if (visible)
      scoreTransfer = 1;
    else
      scoreTransfer = 0;
    // Writes the same key as setCookie, so whichever call runs last decides the value.
    ScoreTransferPrefs.saveScoreTransfer(scoreTransfer);
  }

  @Override
  public void setUrl(String value)
  {
    // Kept in memory only, and getCookie returns it or null until it is set.
    this.mCookie = value;
  }
}

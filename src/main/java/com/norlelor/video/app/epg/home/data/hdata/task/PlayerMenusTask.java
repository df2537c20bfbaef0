package com.norlelor.video.app.epg.home.data.hdata.task;

import android.text.TextUtils;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.player.feature.settingsort.CommonSettingSortHelper;
import com.norlelor.video.player.feature.settingsort.data.PlayerMenusData;

import org.json.JSONObject;

/**
 * Fetches player menu data for this device, account and VIP state, and hands the parsed result to
 * CommonSettingSortHelper.
 */
public class PlayerMenusTask extends HomeDataTask
{
  /**
   * The hash suffix tells apart log lines from separate instances of this task.
   */
  private final String taskTag = "PlayerMenusRequestTask@" + Integer.toHexString(hashCode());

  public void doWork()
  {
    String deviceId = TVApiConfig.get().getPassportId();
    String uid = GetInterfaceTools.getIGalaAccountManager().getUID();
    // vipType is sent as "1" for VIP and "0" otherwise.
    String vipTypeParam = GetInterfaceTools.getIGalaAccountManager().isVip() ? "1" : "0";
    LogUtils.d(taskTag, new Object[]{
      "deviceId=", deviceId, ",passportId=", uid, ",playPlatfom=", "TV_GALA", ",vipType=", vipTypeParam
    });
    HttpFactory.get(ServerUrls.getDataServerUrl() + "api/bi/playerMenus")
      .param("deviceId", deviceId)
      .param("passportId", uid)
      .param("playPlatform", "TV_GALA")
      .param("vipType", vipTypeParam)
      .requestName("player_menus")
      .async(true)
      .execute(new HttpCallBack<HttpResponse>()
      {
        @Override
        public void onResponse(HttpResponse response)
        {
          parseResponse(response);
        }

        public void onFailure(ApiException e)
        {
          super.onFailure(e);
          LogUtils.i(taskTag, new Object[]{
            "requestPlayerMenuData error:", e
          });
        }

        public void parseResponse(HttpResponse response) {
          String content = response.getContent();
          // Empty content leaves the helper's data untouched.
          if (!TextUtils.isEmpty(content)) {
            LogUtils.i(taskTag, "start parse playerMenuData");
            PlayerMenusData menusData = new PlayerMenusData();
            try {
              menusData.parseResponse(new JSONObject(content));
              // The helper is updated only when parsing completes. When parsing throws, the code
              // and message of the partly filled object are still logged.
              CommonSettingSortHelper.getInstance().setPlayerMenusData(menusData);
            } catch (Exception e) {
            }
            LogUtils.i(taskTag, new Object[]{"result code:", menusData.getCode(), ",msg:", menusData.getMsg()
            });
          }
        }
      });
  }
}

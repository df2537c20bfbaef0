package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.CheckBindWeChatIdResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;

/**
 * Records for pingback whether each of two accounts is WeChat-bound to this device's passport id.
 */
public class WeChatBindCheckTask extends HomeDataTask
{

    @Override
    public void doWork()
    {
        // The two checks differ only in the account id sent and the InitParams field written.
        ITVApi.checkBindWeChatDeviceId().callSync(new IApiCallback<CheckBindWeChatIdResult>()
        {

            @Override
            public void onSuccess(CheckBindWeChatIdResult result)
            {
                handleBindResult(result);

            }

            private void handleBindResult(CheckBindWeChatIdResult result)
            {
                // Only bind == 1 counts as bound. A null result, null data or any other value
                // writes "0".
                if (result != null && result.data != null && result.data.bind == 1)
                {
                    PingBack.InitParams para = PingBack.getInstance().getPingbackInitParams();
                    para.firstAccountWeChatBind = "1";
                    // Each outcome re-initializes PingBack with the updated params, so the change
                    // is applied rather than only stored.
                    PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), para);
                }
                else
                {
                    PingBack.InitParams para = PingBack.getInstance().getPingbackInitParams();
                    para.firstAccountWeChatBind = "0";
                    PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), para);
                }

            }

            @Override
            public void onException(ApiException e)
            {
                // A failed request is recorded the same as not bound: "0".
                PingBack.InitParams para = PingBack.getInstance().getPingbackInitParams();
                para.firstAccountWeChatBind = "0";
                PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), para);
            }
        }, "YOUR_FIRST_WECHAT_ACCOUNT_ID", TVApiConfig.get().getPassportId());

        // Same rules as the first check, but it writes only secondAccountWeChatBind.
        ITVApi.checkBindWeChatDeviceId().callSync(new IApiCallback<CheckBindWeChatIdResult>()
        {

            @Override
            public void onSuccess(CheckBindWeChatIdResult result)
            {
                handleBindResult(result);

            }

            private void handleBindResult(CheckBindWeChatIdResult result)
            {
                if (result != null && result.data != null && result.data.bind == 1)
                {
                    PingBack.InitParams para = PingBack.getInstance().getPingbackInitParams();
                    para.secondAccountWeChatBind = "1";
                    PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), para);
                }
                else
                {
                    PingBack.InitParams para = PingBack.getInstance().getPingbackInitParams();
                    para.secondAccountWeChatBind = "0";
                    PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), para);
                }

            }

            @Override
            public void onException(ApiException e)
            {
                PingBack.InitParams para = PingBack.getInstance().getPingbackInitParams();
                para.secondAccountWeChatBind = "0";
                PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), para);
            }
        }, "YOUR_SECOND_WECHAT_ACCOUNT_ID", TVApiConfig.get().getPassportId());

    }

}

package com.norlelor.video.app.epg.home.data.hdata;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.CheckBindWeChatIdResult;
import com.norlelor.video.app.epg.home.data.hdata.task.HomeDataTask;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.BindWechatStatusCallback;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.UserUtil;

/**
 * Only logged-in users on non-operator builds get checked; otherwise no pingback field is touched.
 */
public class WeChatPingbackTask extends HomeDataTask {
    @Override
    public void doWork() {
        if (UserUtil.isLogin() && !Project.getInstance().getBuild().isOperatorVersion()) {
            // Two independent async checks follow: this one sets weChatSubscribeBind, the second
            // sets weChatBind. They may finish in either order.
            GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyUid(new BindWechatStatusCallback() {
                @Override
                public void onBind() {
                    // Each callback reads the current params, changes one field and
                    // re-initializes, so the two checks don't overwrite each other's field.
                    PingBack.InitParams initParams = PingBack.getInstance().getPingbackInitParams();
                    initParams.weChatSubscribeBind = "1";
                    PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), initParams);
                }

                @Override
                public void onNotBind() {
                    PingBack.InitParams initParams = PingBack.getInstance().getPingbackInitParams();
                    initParams.weChatSubscribeBind = "0";
                    PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), initParams);
                }

                // A failed subscribe check leaves weChatSubscribeBind as it was.
                @Override
                public void onException(ApiException e) {
                }
            });
            ITVApi.checkBindWeChatApi().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object value) {
                    handleCheckBindResult((CheckBindWeChatIdResult) value);
                }

                public void handleCheckBindResult(CheckBindWeChatIdResult result) {
                    // A null result or data leaves weChatBind unchanged, unlike onException, which
                    // sets "0".
                    if (result != null && result.data != null) {
                        PingBack.InitParams initParams;
                        // Any bind value other than 1 is reported as "0".
                        if (result.data.bind == 1) {
                            initParams = PingBack.getInstance().getPingbackInitParams();
                            initParams.weChatBind = "1";
                            PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), initParams);
                            return;
                        }
                        initParams = PingBack.getInstance().getPingbackInitParams();
                        initParams.weChatBind = "0";
                        PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), initParams);
                    }
                }

                @Override
                public void onException(ApiException e) {
                    PingBack.InitParams initParams = PingBack.getInstance().getPingbackInitParams();
                    initParams.weChatBind = "0";
                    PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), initParams);
                }
            }, "YOUR_WECHAT_ACCOUNT_ID", GetInterfaceTools.getIGalaAccountManager().getUID());
        }
    }
}

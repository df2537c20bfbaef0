package com.norlelor.video.app.epg.ui.ucenter.account.login.listener;

import com.norlelor.tvapi.tv3.result.QuickLoginResult;

/**
 * Quick-login hooks. buildLoginUrl receives the QuickLoginResult it works from.
 */
public interface QuickLoginCallback {
    void buildLoginUrl(QuickLoginResult quickLoginResult);

    void onTokenChangeFailed();
}

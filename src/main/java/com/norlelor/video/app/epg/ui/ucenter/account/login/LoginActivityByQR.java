/*
 * On create, the page sets up its pager and asks once for a login token. The token answer is
 * posted to the main thread, stored in tokenResult and handed to every registered
 * QuickLoginCallback, and it starts the polling. checkTokenLogin asks the server about the token,
 * and every unconfirmed or failed answer schedules the next ask CHECK_INTERVAL later, so only one
 * chain of checks runs. A confirmed answer with an auth cookie is stored in the account manager,
 * and the page then finishes. Setting destroyed and removing the handler's callbacks in onDestroy
 * stops both token delivery and polling.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.QuickLoginResult;
import com.norlelor.tvapi.tv3.result.UserInfoResult;
import com.norlelor.tvapi.tv3.result.model.User;
import com.norlelor.video.app.epg.ui.ucenter.account.login.adapter.LoginPagerAdapter;
import com.norlelor.video.app.epg.ui.ucenter.account.login.listener.QuickLoginCallback;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.activity.QBrandAddActivity;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.gitvfoxconn.video.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The QR login page. It asks the passport server for a login token, hands it to the page's
 * fragment to show as a QR code, then asks every few seconds whether a phone confirmed it; once one
 * did, the signed-in account is stored and the page closes.
 */
public class LoginActivityByQR extends QBrandAddActivity {
    private static final String TAG = "EPG/login/LoginActivityByQR";
    /**
     * Milliseconds from one answer to the next ask, so the real period is 3 s plus the request
     * time.
     */
    private static final long CHECK_INTERVAL = 3000;

    /**
     * Copy-on-write, so a listener added while the list is being iterated causes no
     * ConcurrentModificationException.
     */
    private final List<QuickLoginCallback> loginListeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the token arrives; addLoginListener checks it to serve late listeners.
     */
    private QuickLoginResult tokenResult;
    /**
     * Set once in onDestroy; every posted step and every poll checks it before acting.
     */
    private boolean destroyed;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkTokenLogin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_login_qr);
        ViewPager pager = (ViewPager) findViewById(R.id.epg_login_qr_pager);
        // succ_to reaches the pager's adapter, or -1 when the extra is absent.
        pager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager(), getIntent().getIntExtra("succ_to", -1)));
        // The token is requested only here; a failed request is not retried, and listeners get
        // onTokenChangeFailed instead.
        requestToken();
    }

    /**
     * A listener added after the token arrived gets it at once.
     */
    public void addLoginListener(QuickLoginCallback listener) {
        loginListeners.add(listener);
        // A listener registered before the token arrives gets it in the loop in onSuccess, and one
        // registered after gets it here, so either way it receives the token.
        if (tokenResult != null) {
            listener.buildLoginUrl(tokenResult);
        }
    }

    private void requestToken() {
        ITVApi.tvLoginTokenApi().callAsync(new IApiCallback<QuickLoginResult>() {
            @Override
            public void onSuccess(final QuickLoginResult result) {
                // Posted so that tokenResult and the listeners are only touched on the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        tokenResult = result;
                        for (QuickLoginCallback listener : loginListeners) {
                            listener.buildLoginUrl(result);
                        }
                        // The first check waits one interval after the token arrives.
                        handler.postDelayed(checkRunnable, CHECK_INTERVAL);
                    }
                });
            }

            @Override
            public void onException(ApiException e) {
                // e may be null; only its code is logged.
                LogUtils.e(TAG, "login token request failed: ", e == null ? null : e.getCode());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        for (QuickLoginCallback listener : loginListeners) {
                            listener.onTokenChangeFailed();
                        }
                    }
                });
            }
        }, TVApi.getTVApiProperty().getPassportDeviceId());
    }

    private void checkTokenLogin() {
        // A missing result, data or token makes the check return without rescheduling, which ends
        // the polling.
        String token = tokenResult != null && tokenResult.data != null ? tokenResult.data.token : null;
        if (destroyed || StringUtils.isEmpty(token)) {
            return;
        }
        ITVApi.checkTokenLoginApi().callAsync(new IApiCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                User user = result == null ? null : result.getUser();
                // An answer without a user or cookie counts as not yet confirmed, and
                // onException(null) schedules the next ask.
                if (user == null || StringUtils.isEmpty(user.authcookie)) {
                    onException(null);
                    return;
                }
                // The cookie is stored first, before the user info is refreshed and the account
                // type is set.
                GetInterfaceTools.getIGalaAccountManager().setCookie(user.authcookie);
                GetInterfaceTools.getIGalaAccountManager().updateUserInfo();
                GetInterfaceTools.getIGalaAccountManager().setAccountType();
                LogUtils.i(TAG, "signed in by QR code");
                // finish is posted to the main thread and skipped if the page was destroyed in the
                // meantime.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onException(ApiException e) {
                // Not confirmed yet: ask again.
                if (!destroyed) {
                    // Rescheduling here is what keeps the polling loop going.
                    handler.postDelayed(checkRunnable, CHECK_INTERVAL);
                }
            }
        }, token);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Drops pending checks and posted runnables; answers still in flight are stopped by the
        // destroyed flag.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

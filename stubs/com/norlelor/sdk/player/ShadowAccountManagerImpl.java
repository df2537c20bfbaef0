// Stand-in (stubs/): Robolectric shadow for AccountManagerImpl's natives (the player SDK's native account manager).
package com.norlelor.sdk.player;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;
import java.net.URLEncoder;

/**
 * Stand-in for AccountManagerImpl's natives (the player SDK's native library can't be had): why VIP
 * play is refused is asked of the vip server for that account (external/vip_users with its cookie): 0 for
 * a paid vip, else 1 (not signed in or not a vip).
 */
@Implements(value = AccountManagerImpl.class, isInAndroidSdk = false)
public class ShadowAccountManagerImpl {

    @RealObject
    private AccountManagerImpl manager;

    @Implementation
    protected int native_getVipInvalidReason() throws Exception {
        Field field = AccountManagerImpl.class.getDeclaredField("mAccount");
        field.setAccessible(true);
        Account account = (Account) field.get(manager);
        if (account == null) {
            return 1;
        }
        PlayerSdkStandIn.Answer answer = PlayerSdkStandIn.get("http://openapi.vip.tvportal.example/external/vip_users?P00001="
                + URLEncoder.encode(String.valueOf(account.getCookie()), "UTF-8"));
        return answer.ok() && answer.json().getJSONObject("data").containsKey("tv_vip_info") ? 0 : 1;
    }
}

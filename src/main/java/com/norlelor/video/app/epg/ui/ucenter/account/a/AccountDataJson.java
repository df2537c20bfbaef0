package com.norlelor.video.app.epg.ui.ucenter.account.a;

import com.norlelor.video.app.epg.ui.ucenter.account.crypto.SignUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.PhoneUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.module.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDataJson {

    private AccountInfo accountInfo;
    public AccountDataJson() {
        if(accountInfo == null) {
            accountInfo = new AccountInfo();
        }
    }

    private void fillAccountInfo(){
        String uid = GetInterfaceTools.getIGalaAccountManager().getUID();
        String username = buildKey();
        String rawCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        // A fresh AES key is made on every call, so key and cookie change each time. Both must use
        // this same aesKey to stay a matching pair.
        String aesKey = SignUtils.generateAesKey();
        String key = SignUtils.rsaEncryptAesKey(aesKey);
        String cookie = SignUtils.aesEncryptCookie(aesKey, rawCookie);

        boolean sport = GetInterfaceTools.getIGalaAccountManager().isSportVip();
        boolean adSportVip = GetInterfaceTools.getIGalaAccountManager().isAdSportVip();
        accountInfo.setUid(uid);
        accountInfo.setUsername(username);
        accountInfo.setKey(key);
        accountInfo.setCookie(cookie);
        accountInfo.setSportVip(sport);
        accountInfo.setAdSportVip(adSportVip);
    }

    /**
     * Gives "GITV_" plus the formatted phone number when one is set, otherwise "GITV_" plus the
     * account user name.
     */
    private String buildKey() {
        String phoneNumber = GetInterfaceTools.getIGalaAccountManager().getUserPhone();
        String username;
        if(!StringUtils.isEmpty(phoneNumber)){
            phoneNumber = PhoneUtils.formatPhone(phoneNumber);
            username = "GITV_" + phoneNumber;
        }else{
            username = "GITV_" + GetInterfaceTools.getIGalaAccountManager().getUserName();
        }
        return username;
    }

    /**
     * Refetches account state on every call. Exceptions are only printed, so a partly filled
     * object can still be returned.
     */
    public JSONObject toJson(){
        fillAccountInfo();
        JSONObject json = new JSONObject();
        try {

            json.put("userid", accountInfo.getUid());
            json.put("username", accountInfo.getUsername());
            json.put("key", accountInfo.getKey());
            json.put("cookie", accountInfo.getCookie());
            json.put("is_sport", accountInfo.isSportVip());
            json.put("is_ad_sport", accountInfo.isAdSportVip());
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        // key and cookie are left out of the log
        LogUtils.d("AccountDataImpl", "account json built for userid = " + accountInfo.getUid());

        return json;
    }

}

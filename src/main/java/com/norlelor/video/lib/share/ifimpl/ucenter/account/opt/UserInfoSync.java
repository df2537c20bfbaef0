/*
 * Writes the account's login and VIP flags, a server timestamp and the cookie as JSON to a fixed
 * file on external storage through Utils.saveData. In every case, including when storage is
 * unmounted, it then calls remove on the child share data helper with the auth cookie, or with
 * "logout" when logged out. The method is synchronized on the class, so concurrent syncs never
 * interleave their file writes.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt;

import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.data.UserInfo;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.util.StorageUtil;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.seccenter.Utils;

import java.io.File;
import java.io.IOException;

public class UserInfoSync {

    public synchronized static void syncUserInfo() {

        // Without mounted storage the file is skipped entirely, but remove is still called so that
        // step always happens.
        if (!StorageUtil.isSdcardMounted()) {
            String cookie = "logout";
            if (GetInterfaceTools.getIGalaAccountManager().isLogin(ResourceUtil.getContext()))
                cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
            GetInterfaceTools.getChildShareDataHelper().remove(cookie);
            return;
        }

        boolean isLoginB = GetInterfaceTools.getIGalaAccountManager().isLogin(ResourceUtil.getContext());
        boolean isVipB = GetInterfaceTools.getIGalaAccountManager().isVip();
        int isLogin = isLoginB ? 1 : 0;
        int isVip = isVipB ? 1 : 0;
        UserInfo info = new UserInfo(isLogin, isVip);
        // When logged out, the same "logout" literal is used both in the file and as the key
        // passed to remove.
        String cookie = "logout";
        if (isLoginB) {
            cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
            info.setCookie(GetInterfaceTools.getIGalaAccountManager().getAuthCookie());
        } else {
            info.setCookie(cookie);
        }
        String jsonStr = JSON.toJSONString(info);
        Log.e("AccountSyncOuter", "syncUserInfo path :" + Environment.getExternalStorageDirectory() + "/gala/user/user.info");
        Log.e("AccountSyncOuter", "syncUserInfo isLoginB :" + isLoginB + " ,isVipB :" + isVipB);
        Log.e("AccountSyncOuter", "syncUserInfo  getFilePath() :" + getUserInfoPath());
        // The parent directories and the file must exist before saveData writes to the path.
        makeFile(getUserInfoPath());
        Log.e("AccountSyncOuter", "syncUserInfo  after makeFile ");
        Utils.saveData(ResourceUtil.getContext(), getUserInfoPath(), jsonStr);
        GetInterfaceTools.getChildShareDataHelper().remove(cookie);

    }

    private static String getUserInfoPath() {
        return Environment.getExternalStorageDirectory() + "/gala/user/user.info";
    }

    /**
     * Failures are not reported: the mkdirs result is ignored and an IOException is only printed,
     * so the caller still goes on to saveData.
     */
    private static void makeFile(String fileName) {

        File file = new File(fileName);
        if (!file.getParentFile().exists()) {

            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
    }
}

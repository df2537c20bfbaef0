package com.norlelor.video.app.epg.home.ucenter;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.userinfo.IUserInfoProvider;

/**
 * Binder-style stub that forwards each user-info call unchanged to the LogoutManager singleton;
 * loadAlbumList maps to loadAlbumPicture.
 */
public class LogoutProvider extends IUserInfoProvider.Stub {
    @Override
    public void showLogoutDialog(Context context) {
        LogoutManager.getInstance().showLogoutDialog(context);
    }

    @Override
    public void loadAlbumList(final Context context) {
        LogoutManager.getInstance().loadAlbumPicture(context);
    }

    @Override
    public void checkUserInfo(final Context context) {
        LogoutManager.getInstance().checkUserInfo(context);
    }
}

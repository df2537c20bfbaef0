package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.userinfo;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * 为其他模块提供跳转用户信息页的能力.
 */

public interface IUserInfoProvider extends IInterfaceWrapper {
    void loadAlbumList(Context context);

    void checkUserInfo(Context context);

    void showLogoutDialog(Context context);

    /**
     * Abstract base: implementers provide the three Context-taking methods, and getInterface
     * returns the provider itself.
     */
    abstract class Stub implements IUserInfoProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Casts the given object to IUserInfoProvider, or returns null if it is not one.
         */
        public static IUserInfoProvider asInterface(Object obj) {
            // No tracing happens here; null or another type gives null.
            if ((obj == null) || !(obj instanceof IUserInfoProvider)) {
                return null;
            }
            return (IUserInfoProvider) obj;
        }
    }
}

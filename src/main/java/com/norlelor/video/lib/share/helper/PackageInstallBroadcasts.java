package com.norlelor.video.lib.share.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PackageInstallBroadcasts {

    /**
     * 发送安装成功广播
     * @param context 上下文
     * @param flavorId 包名
     */
    public static void sendInstallSuccessBroadcast(Context context, String flavorId) {
        // Receivers can match on the package: data scheme. The id is appended as is, so a null id
        // becomes "package:null".
        Intent intent = new Intent();
        intent.setAction("com.norlelor.intent.action.PACKAGE_INSTALL_SUCCESS");
        intent.setData(Uri.parse("package:" + flavorId));
        context.sendBroadcast(intent);
    }


    /**
     * 发送安装失败广播
     * @param context 上下文
     * @param flavorId 包名
     */
    public static void sendInstallFailedBroadcast(Context context, String flavorId) {
        // Same package: data form as the success broadcast, with its own action.
        Intent intent = new Intent();
        intent.setAction("com.norlelor.intent.action.PACKAGE_INSTALL_FAILED");
        intent.setData(Uri.parse("package:" + flavorId));
        context.sendBroadcast(intent);
    }

    /**
     * 发送启动广播
     * @param context 上下文
     * @param packageName  包名
     */
    public static void sendLaunchBroadcast(Context context, String packageName) {
        // Same package: data form as the install broadcasts, with its own action.
        Intent intent = new Intent();
        intent.setAction("com.norlelor.intent.action.PACKAGE_LAUNCH");
        intent.setData(Uri.parse("package:" + packageName));
        context.sendBroadcast(intent);
    }
}

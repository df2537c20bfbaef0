package com.norlelor.video.app.tob.voice.duer;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * setPackage makes each intent explicit to the voice assistant package, because startService
 * rejects implicit service intents from Android 5.0 on.
 */
public class ReportHandler {
    public static void enableCustomUserInteractions(Context context, String directives) {
        LogUtils.d("ReportHandler", "enableCustomUserInteractions, payload = " + directives);
        Intent enableCustomIntent = new Intent("com.cvte.tv.duer.ACTION_CUSTOM_INTERACTION");
        enableCustomIntent.setPackage("com.cvte.tv.duer");
        enableCustomIntent.putExtra("interaction", directives);
        context.startService(enableCustomIntent);
    }

    public static void disableCustomUserInteractions(Context context) {
        LogUtils.d("ReportHandler", "disableCustomUserInteractions");
        Intent intent = new Intent("com.cvte.tv.duer.ACTION_DISABLE_CUSTOM_INTERACTION");
        intent.setPackage("com.cvte.tv.duer");
        context.startService(intent);
    }

    public static boolean reportEvent(Context context, Directive event) {
        String duerPkg = "com.cvte.tv.duer";
        LogUtils.d("ReportHandler", "report, clientContext " + JSON.toJSONString(event));
        Intent intent = new Intent("com.cvte.tv.duer.ACTION_REPORT_EVENT");
        // A null event is still sent, with an empty string as the extra.
        intent.putExtra("clientContext", event == null ? "" : JSON.toJSONString(event));
        intent.setPackage(duerPkg);
        context.startService(intent);
        // Always returns true. A failure in startService is not reflected here.
        return true;
    }
}

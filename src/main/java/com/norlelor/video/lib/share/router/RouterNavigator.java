package com.norlelor.video.lib.share.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class RouterNavigator {

    public static void openAdImage(Context context, String adImageUrl) {
        ARouter.getInstance().build("/ad/image").withString("adimageUrl", adImageUrl).navigation(context);
    }

    public static void openActivation(Context context, int flag, String code,String s2, String aid, String pingBackPid) {
        // These extras key names must match the ones read by the /account/activate target.
        Postcard postcard = ARouter.getInstance().build("/account/activate");
        postcard.withString("ActivateActivity_s2", s2);
        postcard.withString("ActivateActivity_code", code);
        postcard.withString("activate_aid", aid);
        postcard.withString("activate_pid", pingBackPid);
        // Any negative flag skips withFlags and keeps the postcard's default flags.
        if(flag>-1) {
            postcard.withFlags(flag);
        }
        postcard.navigation(context);
    }

}

package com.norlelor.video.lib.share.uikit2.action.a;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.norlelor.video.lib.share.common.widget.QToast;

public class ErrorToastProcessor implements ActionProcessor {
    @Override
    public String getPath() {
        return "/ukEvent/errorToast";
    }

    @Override
    public void process(Context context, Postcard postcard, Object tag) {
        // Shows the uri's "msg" query parameter as a toast, then always intercepts the postcard.
        QToast.makeText(context, postcard.getUri().getQueryParameter("msg"), Toast.LENGTH_SHORT).show();
        postcard.intercept();
    }
}

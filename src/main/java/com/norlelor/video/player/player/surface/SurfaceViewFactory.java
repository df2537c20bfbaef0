package com.norlelor.video.player.player.surface;

import android.content.Context;
import android.view.View;

public class SurfaceViewFactory implements ViewFactory {

    @Override
    public View createView(Context context) {
        SurfaceViewEx surfaceViewEx = new SurfaceViewEx(context);
        surfaceViewEx.setTag(Integer.valueOf(1));
        return surfaceViewEx;
    }

}

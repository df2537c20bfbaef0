package com.norlelor.video.player.player.surface;

import android.content.Context;
import android.view.View;

public class TextureViewFactory implements ViewFactory {

    @Override
    public View createView(Context context) {
        TextureViewEx textureViewEx = new TextureViewEx(context);
        textureViewEx.setTag(Integer.valueOf(2));
        return textureViewEx;
    }
}

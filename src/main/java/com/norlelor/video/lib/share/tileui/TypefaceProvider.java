package com.norlelor.video.lib.share.tileui;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.norlelor.video.lib.share.utils.FontManager;

public class TypefaceProvider implements com.norlelor.tileui.protocol.TypefaceProvider {

    static class InstanceHolder {
        public static final TypefaceProvider INSTANCE = new TypefaceProvider();
    }

    public static TypefaceProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null, empty and any other path except "serif" give the default typeface; no font file is
     * ever read from filePath.
     */
    @Override
    public Typeface loadTypeface(String filePath) {
        return TextUtils.isEmpty(filePath) ? FontManager.getInstance().getDefaultTypeface() : "serif".equals(filePath) ? FontManager.getInstance().getSerifTypeface() : FontManager.getInstance().getDefaultTypeface();
    }
}

package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Static shortcuts over the context's resources. The context must be non-null and resId must
 * exist, or the lookup throws.
 */
public class ResourceHelper
{
    public static String getString(Context context, int resId)
    {
        return context.getResources().getString(resId);
    }

    public static int getDimen(Context context, int resId)
    {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(Context context, int resId)
    {
        return context.getResources().getDrawable(resId);
    }

    public static int getColor(Context context, int resId)
    {
        return context.getResources().getColor(resId);
    }
}

package com.norlelor.video.lib.share.uikit2.theme;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.basecore.utils.FileUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.io.FileUtil;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ThemeUtils {
    /**
     * Looks up a drawable resource by name in the build's package. Returns 0 when no resource has
     * that name.
     */
    public static int getDrawableId(String drawItemID){
        Resources resource = ResourceUtil.getResource();
        return resource.getIdentifier(drawItemID, "drawable", Project.getInstance().getBuild().getPackageName());
    }

    /**
     * Same lookup as getDrawableId, for color resources.
     */
    public static int getColorId(String colorID) {
        Resources resource = ResourceUtil.getResource();
        return resource.getIdentifier(colorID, "color", Project.getInstance().getBuild().getPackageName());
    }

    /**
     * Accepts "#c" for a solid color, "#c1#c2" for a top-to-bottom gradient and "#c1#c2#angle" for
     * a gradient at that angle. Splitting on '#' leaves an empty first element, so
     * "#FF0000#0000FF#90" gives 4 parts and a right-to-left gradient. Returns null with no '#',
     * more than three parts or an unparsable color. colorStr must not be null.
     */
    public static Drawable createDrawable(String colorStr) {
        String[] arr = colorStr.split("#");

        Drawable drawable = null;
        if(arr.length == 1) {
        } else if(arr.length == 2) {
            int color = parseColor(arr[1]);
            // An unparsable color builds no drawable.
            if(isValidColor(arr[1])) {
                drawable = new ColorDrawable(color);
            }

        } else if(arr.length == 3) {
            int startColor = parseColor(arr[1]);
            int endColor = parseColor(arr[2]);
            if(isValidColor(arr[1]) && isValidColor(arr[2])) {
                drawable = createGradientDrawable(startColor, endColor, 0);
            }

        } else if(arr.length == 4) {
            int startColor = parseColor(arr[1]);
            int endColor = parseColor(arr[2]);
            int angle = StringUtils.parseInt(arr[3]);
            if(isValidColor(arr[1]) && isValidColor(arr[2])) {
                drawable = createGradientDrawable(startColor, endColor, angle);
            }
        }
        return drawable;
    }

    public static Drawable createGradientDrawable(@ColorInt int startColor, @ColorInt int endColor, @Size(multiple = 45) int angle) {
        return createGradientDrawable(startColor, endColor, angle, null);
    }

    /**
     * Only 45, 90, 135, 180, 225, 270 and 315 change the orientation. 0, 360 and any other value
     * keep TOP_BOTTOM. Corner radii apply only when exactly 8 values are given.
     */
    public static Drawable createGradientDrawable(@ColorInt int startColor, @ColorInt int endColor, @Size(multiple = 45) int angle, @Size(value = 8) float[] radii) {
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        switch (angle) {
            case 45:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;

            case 90:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;

            case 135:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;

            case 180:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;

            case 225:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;

            case 270:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;

            case 315:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;

            case 0:
            case 360:
            default:
                break;
        }
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        if (radii != null && radii.length == 8) {
            drawable.setCornerRadii(radii);
        }
        return drawable;
    }

    /**
     * Takes the color with or without a leading '#'. Any parse failure is logged and returns -1,
     * which callers test for.
     */
    public static int parseColor(@NonNull String colorStr) {
        int color;
        try {
            if (!colorStr.startsWith("#")) {
                colorStr = "#" + colorStr;
            }
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            color = -1;
            LogUtils.d("theme/ThemeUtils", new Object[]{"parseColor fail, colorStr -> ", colorStr});
        }
        return color;
    }

    /**
     * Whether parseColor takes the text; -1 is both its failure value and opaque white.
     */
    public static boolean isValidColor(@NonNull String colorStr) {
        try {
            Color.parseColor(colorStr.startsWith("#") ? colorStr : "#" + colorStr);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Drawable createDrawableFromFile(File file) {
        Drawable drawable = null;
        if (file != null && file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                drawable = Drawable.createFromResourceStream(ResourceUtil.getResource(), null, in, file.getName());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(in);
            }
        }
        return drawable;
    }

    /**
     * Reads startColor, endColor, angle and four corner radii from a JSON file. A missing angle or
     * radius reads as 0. Radii are truncated to int before the pixel conversion. Each radius is
     * repeated for its x and y value.
     */
    public static Drawable createDrawableFromJson(File file) {
        Drawable drawable = null;
        if (file != null && file.exists()) {
            try {
                String colorJson = FileUtil.readFile(file);
                if (!StringUtils.isEmpty(colorJson)) {
                    JSONObject colorJSONObject = JSON.parseObject(colorJson);
                    String startColor = colorJSONObject.getString("startColor");
                    String endColor = colorJSONObject.getString("endColor");
                    int angle = colorJSONObject.getIntValue("angle");
                    float lt = (float) ResourceUtil.getPx((int)colorJSONObject.getFloatValue("topLeftRadius"));
                    float rt = (float) ResourceUtil.getPx((int)colorJSONObject.getFloatValue("topRightRadius"));
                    float lb = (float) ResourceUtil.getPx((int)colorJSONObject.getFloatValue("bottomLeftRadius"));
                    float rb = (float) ResourceUtil.getPx((int)colorJSONObject.getFloatValue("bottomRightRadius"));
                    // Both colors are required. Without them only a warning is logged and null is
                    // returned.
                    if (StringUtils.isEmpty(startColor) || StringUtils.isEmpty(endColor)) {
                        LogUtils.w("theme/ThemeUtils", new Object[]{"createDrawableFromJson fail, parseJson error, colorJson -> ", colorJson});
                    } else {
                        drawable = createGradientDrawable(parseColor(startColor), parseColor(endColor), angle, new float[]{lt, lt, rt, rt, lb, lb, rb, rb});
                    }
                }
            } catch (Exception e) {
                LogUtils.w("theme/ThemeUtils", "createDrawableFromJson fail, parseJson error.");
            }
        }
        return drawable;
    }
}

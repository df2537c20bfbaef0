package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.utils.JsonAssetUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton holding the current focus colors, plus caches of per-channel color maps and focus
 * drawables.
 */
public class FocusThemeUtils {
    /**
     * Static, but filled by the constructor, so it stays null until getInstance is first called.
     */
    public static String focusColorJson = null;
    public static final boolean skinPhase2Debug = SecretManager.getInstance().isEnabled("skin_phase2_debug");
    public static final int colorWhite10 = Color.parseColor("#1AFFFFFF");
    public static final int colorWhite60 = Color.parseColor("#99FFFFFF");
    public static final int commonFocusStartColor = ResourceUtil.getColor(R.color.local_common_focus_background_start_color);
    public static final int commonFocusTextColor = ResourceUtil.getColor(R.color.local_common_focus_text_color);
    public static final int commonGrayColor = Color.parseColor("#b5b5b5");
    public static final int commonSelectTextColor = ResourceUtil.getColor(R.color.local_common_select_text_color);
    public static final int focusCornerRadius = ResourceUtil.getPx(30);
    public static final int transparentCommon = Color.parseColor("#00000000");
    public static final int transparentVip = Color.parseColor("#00000000");
    public static final int vipFocusEndColor = ResourceUtil.getColor(R.color.vip_tab_local_focus_bg_end_color);
    public static final int vipFocusStartColor = ResourceUtil.getColor(R.color.vip_tab_local_focus_bg_start_color);
    public static final int vipFocusTextColor = Color.parseColor("#582c00");
    public static final int grayBorderColor = Color.parseColor("#b5b5b5");
    public static final int vipSelectTextColor = Color.parseColor("#f4c288");
    private int focusEndColor;
    private int focusStartColor;
    private int focusTextColor;
    private int selectTextColor;
    /**
     * Keyed by channelId only. A channel's map is fetched with whichever tabType asks first, and
     * later calls with the other type reuse it.
     */
    private final SparseArray<Map<String, Integer>> colorMapCache;
    /**
     * Key is "start-end" from buildCacheKey, e.g. colors -1 and -16777216 give "-1--16777216".
     */
    private final Map<String, StateListDrawable> drawableCache;

    private static class SingletonHolder {
        private static final FocusThemeUtils instance = new FocusThemeUtils();
    }

    public enum TabType {
        COMMON,
        VIP
    }

    private FocusThemeUtils() {
        this.focusStartColor = commonFocusStartColor;
        // End equals start, so the default focus gradient is a flat color.
        this.focusEndColor = commonFocusStartColor;
        this.focusTextColor = commonFocusTextColor;
        // -1 as a color int is 0xFFFFFFFF, opaque white.
        this.selectTextColor = -1;
        this.colorMapCache = new SparseArray<>();
        this.drawableCache = new HashMap<>();
        focusColorJson = JsonAssetUtils.readAssetFile("focus_color.json");
    }

    public void resetColors() {
        this.focusStartColor = commonFocusStartColor;
        this.focusEndColor = commonFocusStartColor;
        this.focusTextColor = commonFocusTextColor;
        this.selectTextColor = -1;
    }

    public static FocusThemeUtils getInstance() {
        return SingletonHolder.instance;
    }

    public int getFocusStartColor() {
        return this.focusStartColor;
    }

    public int getFocusEndColor() {
        return this.focusEndColor;
    }

    public int getFocusTextColor() {
        return this.focusTextColor;
    }

    public int getSelectTextColor() {
        return this.selectTextColor;
    }

    /**
     * Builds a new drawable on every call with a 33 px corner radius. It is not cached.
     */
    public StateListDrawable createTabBackground(int channelId, TabType tabType) {
        LogUtils.d("FocusThemeUtils", new Object[]{"generateTabBackground of ", Integer.valueOf(channelId), " tabType: ", tabType});
        Map<String, Integer> tabColors = getColorMap(channelId, tabType);
        int colorNone = tabType == TabType.VIP ? transparentVip : transparentCommon;
        int focusBackgroundStartColor;
        int focusBackgroundEndColor;
        if (isColorInfoValid(tabColors)) {
            focusBackgroundStartColor = tabColors.get("focus_background_start_color").intValue();
            focusBackgroundEndColor = tabColors.get("focus_background_end_color").intValue();
        } else {
            focusBackgroundStartColor = commonFocusStartColor;
            focusBackgroundEndColor = commonFocusStartColor;
            if (tabType == TabType.VIP) {
                focusBackgroundStartColor = vipFocusStartColor;
                focusBackgroundEndColor = vipFocusEndColor;
            }
        }

        GradientDrawable drawableNoFocus = new GradientDrawable();
        drawableNoFocus.setCornerRadius((float) ResourceUtil.getPx(33));
        drawableNoFocus.setColor(colorNone);
        GradientDrawable drawableFocus = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{focusBackgroundStartColor, focusBackgroundEndColor});
        drawableFocus.setCornerRadius((float) ResourceUtil.getPx(33));
        StateListDrawable selector = new StateListDrawable();
        // 16842919 is android.R.attr.state_pressed and 16842908 is state_focused.
        // StateListDrawable uses the first matching entry, so the empty state must stay last as
        // the fallback.
        selector.addState(new int[]{16842919}, drawableFocus);
        selector.addState(new int[]{16842908}, drawableFocus);
        selector.addState(new int[0], drawableNoFocus);

        return selector;
    }

    /**
     * Returns the same instance for the same start/end color pair until clearCache runs.
     */
    public StateListDrawable getFocusBackground() {
        String key = buildCacheKey(this.focusStartColor, this.focusEndColor);
        StateListDrawable selector = this.drawableCache.get(key);
        if (selector == null) {
            selector = createFocusBackground(colorWhite10, this.focusStartColor, this.focusEndColor, focusCornerRadius);
            this.drawableCache.put(key, selector);
        }
        return selector;
    }

    public StateListDrawable createFocusBackground(int focusBackgroundColor, int focusBackgroundStartColor, int focusBackgroundEndColor, int focusCornerRadius) {
        GradientDrawable drawableNoFocus = new GradientDrawable();
        drawableNoFocus.setCornerRadius((float) focusCornerRadius);
        drawableNoFocus.setColor(focusBackgroundColor);
        GradientDrawable drawableFocus = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{focusBackgroundStartColor, focusBackgroundEndColor});
        drawableFocus.setCornerRadius((float) focusCornerRadius);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{16842919}, drawableFocus);
        selector.addState(new int[]{16842908}, drawableFocus);
        selector.addState(new int[0], drawableNoFocus);
        return selector;
    }

    /**
     * true gives a gradient in the current focus colors; false gives a flat colorWhite10 (white at
     * alpha 0x1A, 26 of 255). A new drawable is built on each call.
     */
    public Drawable getFocusDrawable(boolean isVipItem) {
        return buildFocusDrawable(isVipItem, colorWhite10, this.focusStartColor, this.focusEndColor, focusCornerRadius);
    }

    private Drawable buildFocusDrawable(boolean useGradientColors, int focusBackgroundColor, int focusBackgroundStartColor, int focusBackgroundEndColor, int focusCornerRadius) {
        GradientDrawable focusDrawable;
        if (useGradientColors) {
            focusDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{focusBackgroundStartColor, focusBackgroundEndColor});
            focusDrawable.setCornerRadius((float) focusCornerRadius);
        } else {
            focusDrawable = new GradientDrawable();
            focusDrawable.setCornerRadius((float) focusCornerRadius);
            focusDrawable.setColor(focusBackgroundColor);
        }
        return focusDrawable;
    }

    /**
     * Sets the four current colors from the channel's theme map. Without a usable map it falls
     * back to common defaults, which VIP tabs override with VIP defaults.
     */
    public void updateColor(int channelId, TabType tabType) {
        LogUtils.d("FocusThemeUtils", new Object[]{"updateColor of ", Integer.valueOf(channelId), " tabType: ", tabType});
        Map<String, Integer> tabColors = getColorMap(channelId, tabType);
        if (isColorInfoValid(tabColors)) {
            try {
                this.focusStartColor = tabColors.get("focus_background_start_color").intValue();
                this.focusEndColor = tabColors.get("focus_background_end_color").intValue();
                this.focusTextColor = tabColors.get("focus_text_color").intValue();
                this.selectTextColor = tabColors.get("select_text_color").intValue();
            } catch (Exception e) {
                LogUtils.d("FocusThemeUtils", new Object[]{"parseColor exception ", e != null ? e.toString() : ""});
                this.focusStartColor = commonFocusStartColor;
                this.focusEndColor = commonFocusStartColor;
                this.focusTextColor = commonFocusTextColor;
                // This fallback uses commonSelectTextColor, whereas resetColors sets -1.
                this.selectTextColor = commonSelectTextColor;
                if (tabType == TabType.VIP) {
                    this.focusStartColor = vipFocusStartColor;
                    this.focusEndColor = vipFocusEndColor;
                    this.focusTextColor = vipFocusTextColor;
                    this.selectTextColor = vipSelectTextColor;
                }
            }
        } else {
            LogUtils.d("FocusThemeUtils", "checkColorInfoValid exception ");
            this.focusStartColor = commonFocusStartColor;
            this.focusEndColor = commonFocusStartColor;
            this.focusTextColor = commonFocusTextColor;
            this.selectTextColor = commonSelectTextColor;
            if (tabType == TabType.VIP) {
                this.focusStartColor = vipFocusStartColor;
                this.focusEndColor = vipFocusEndColor;
                this.focusTextColor = vipFocusTextColor;
                this.selectTextColor = vipSelectTextColor;
            }
        }
    }

    /**
     * Only the entry count is checked, not the key names.
     */
    private boolean isColorInfoValid(Map<String, Integer> tabColors) {
        return tabColors != null && tabColors.size() == 4;
    }

    private Map<String, Integer> getColorMap(int channelId, TabType tabType) {
        Map<String, Integer> colorMap = this.colorMapCache.get(channelId);
        if (colorMap == null) {
            colorMap = ThemeManager.getInstance().getFocusColors(channelId, tabType);
            // A null result is stored too, but get then returns null, so the theme is asked again
            // on the next call.
            this.colorMapCache.put(channelId, colorMap);
        }
        return colorMap;
    }

    private static String buildCacheKey(int startColor, int endColor) {
        return startColor + "-" + endColor;
    }

    public Drawable applyFocusFilter(Drawable defaultDrawable) {
        return applyColorFilter(defaultDrawable, this.focusTextColor);
    }

    /**
     * Changes the given drawable in place and returns that same instance; null in gives null out.
     */
    public Drawable applyColorFilter(Drawable defaultDrawable, int color) {
        Drawable drawable = null;
        if (defaultDrawable != null) {
            drawable = defaultDrawable;
            defaultDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
        return drawable;
    }

    /**
     * Colors become -1 (opaque white) rather than the defaults. Call resetColors or updateColor to
     * restore usable colors.
     */
    public void clearCache() {
        this.colorMapCache.clear();
        this.drawableCache.clear();
        this.focusStartColor = -1;
        this.focusEndColor = -1;
        this.focusTextColor = -1;
        this.selectTextColor = -1;
    }
}

/*
 * Reads the server-configured marketing flag and the tip texts from the dynamic data model on
 * every call, with nothing cached. It also builds the spanned messages that the player's tips
 * show. Highlighting colours only the first match of a phrase, and a colour that fails to parse
 * leaves the message plain.
 */
package com.norlelor.video.app.player.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;

/**
 * The texts of the player's tips: the marketing texts the server configures (dynamic result) and
 * the highlighted spans of a tip's message.
 */
public class TipTextUtils {
    /** The text colour of a tip's button (TipStyle.setMarginBottom). */
    public static final int MARGIN_BOTTOM = Color.WHITE;
    /**
     * The colour of the span that toHighlight puts on the matched phrase.
     */
    private static final int HIGHLIGHT_COLOR = 0xFFF8C400;

    /**
     * Each getter fetches the model again through the interface tools, so a changed server
     * configuration shows on the next call.
     */
    private static IDynamicResult dynamic() {
        return GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    }

    /**
     * This method and the three after it all return the same showMarketInfo flag.
     */
    public static boolean isMarketingEnabled() {
        return dynamic().showMarketInfo();
    }

    public static boolean isMarketInfoEnabled() {
        return dynamic().showMarketInfo();
    }

    public static boolean isShowMarketInfo() {
        return dynamic().showMarketInfo();
    }

    public static boolean shouldShowMarketInfo() {
        return dynamic().showMarketInfo();
    }

    public static String getMarketVipPushText() {
        return dynamic().getVipPushPreviewTip();
    }

    public static String getMarketTryPlayText() {
        return dynamic().getPurchaseGuideTipText();
    }

    public static String getMarketLiveTrailerText() {
        return dynamic().getLivePurchaseGuideTipText();
    }

    /**
     * The button and tip settings come back as raw JSON text, not parsed.
     */
    public static String getMarketButtonJson() {
        return dynamic().getPlayerPurchaseTipButtonInfo();
    }

    public static String getMarketTipJson() {
        return dynamic().getPlayerPurchaseTipInfo();
    }

    public static CharSequence toSpannable(String text) {
        return new SpannableString(text);
    }

    /** The message with the first occurrence of highlight coloured. */
    public static CharSequence toHighlight(String message, String highlight) {
        SpannableString text = new SpannableString(message);
        // A null or empty highlight skips the search. Otherwise indexOf finds the first
        // occurrence, so for "Buy VIP now" and "VIP" the span covers 4 to 7.
        int start = StringUtils.isEmpty(highlight) ? -1 : message.indexOf(highlight);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + highlight.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** The message in the given colour (#rrggbb); plain when it is not a colour. */
    public static CharSequence highlightColor(String message, String color) {
        SpannableString text = new SpannableString(message);
        try {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, and the
            // catch then returns the plain message in place of the span.
            text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, message.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IllegalArgumentException e) {
            return message;
        }
        return text;
    }

    /** No derived image of an album is delivered to the player, so none is shown. */
    public static Bitmap getDeriveBitmap(String albumId) {
        return null;
    }
}

package com.norlelor.tileui.style;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.tileui.group.FrameLayout2;
import com.norlelor.tileui.group.GroupLayout;
import com.norlelor.tileui.style.model.StyleModel;
import com.norlelor.tileui.style.model.StyleProperty;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.tileui.tile.a.PropertyParser;
import com.norlelor.tileui.utils.DebugUtils;
import com.norlelor.tileui.utils.ResUtils;

/**
 * StyleParser
 * <p/>
 * <p>
 * Parse StyleModel to StyleEntry with Tile instance stored.
 * </p>
 */
public class StyleParser {

    /**
     * The holder class creates the singleton on the first getInstance call, and class
     * initialization makes that thread safe.
     */
    private static class ParserHolder {
        static StyleParser INSTANCE = new StyleParser();
    }

    public static StyleParser getInstance() {
        return ParserHolder.INSTANCE;
    }

    /**
     * Returns null for a null model. When debug is off it also returns null if any tile fails to
     * build; with debug on, the RuntimeException is rethrown. A model with no elements gives an
     * entry whose tiles are null, which putStyle rejects.
     */
    public StylePool.StyleEntry parseStyle(StyleModel model, String themeName) {
        DebugUtils.startTiming();
        StylePool.StyleEntry entry = null;
        if (model != null) {
            Tile[] tiles = null;
            StyleProperty[] tileDefs;
            try {
                tileDefs = model.elements;
                if (tileDefs != null && tileDefs.length > 0) {
                    tiles = new Tile[tileDefs.length];
                    for (int i = 0; i < tileDefs.length; i++) {
                        // An unknown tile type leaves a null slot here rather than failing. A null
                        // definition throws and is handled by the catch below.
                        tiles[i] = createTile(tileDefs[i], model.layout, themeName);
                    }
                }
            } catch (RuntimeException e) {
                if (DebugUtils.isEnabled()) {
                    throw e;
                } else {
                    Log.e("StyleParser", "parse: error", e);
                    // entry is still null at this point, so the caller never gets a partly built
                    // entry.
                    return entry;
                }
            }
            if (DebugUtils.isTimingEnabled()) {
                DebugUtils.logTagTime("StyleParser", "StyleParser:parse");
            }
            entry = new StylePool.StyleEntry(model.name, model.layout, tileDefs);
            entry.tiles = tiles;
        }
        return entry;
    }

    /**
     * Returns null when type is neither "image" nor "text". Layout params are attached only for
     * "frame" or "relative"; any other layout leaves the tile without them.
     */
    public Tile createTile(StyleProperty tileDef, String layout, String themeName) {
        Tile tile = null;
        if ("image".equals(tileDef.type)) {
            ImageTile imageTile = new ImageTile();
            tile = imageTile;
            if (!TextUtils.isEmpty(tileDef.image)) {
                Drawable drawable = DelegatingResourceProvider.getInstance().resolveDrawable(tileDef.image, themeName);
                imageTile.setImage(drawable);
            }
            if (!TextUtils.isEmpty(tileDef.defaultImage)) {
                Drawable defaultDrawable = DelegatingResourceProvider.getInstance().resolveDrawable(tileDef.defaultImage, themeName);
                imageTile.setDefaultImage(defaultDrawable);
            }
            if (!TextUtils.isEmpty(tileDef.scaleType)) {
                imageTile.setScaleType(PropertyParser.parseScaleType(tileDef.scaleType));
            }
            if (!TextUtils.isEmpty(tileDef.shape)) {
                imageTile.setShape(PropertyParser.parseShape(tileDef.shape));
            }
        } else if ("text".equals(tileDef.type)) {
            TextTile textTile = new TextTile();
            tile = textTile;
            if (!TextUtils.isEmpty(tileDef.text)) {
                textTile.setText(tileDef.text);
            }
            if (!TextUtils.isEmpty(tileDef.fontColor)) {
                int fontColor = DelegatingResourceProvider.getInstance().resolveColor(tileDef.fontColor, themeName);
                textTile.setFontColor(fontColor);
            }
            // Numeric properties are set without a check, unlike the string ones, so a zero in the
            // definition is applied as zero.
            textTile.setFontSize(ResUtils.dpToPx(tileDef.fontSize));
            if (!TextUtils.isEmpty(tileDef.fontStyle)) {
                PropertyParser.parseFontStyle(textTile, tileDef.fontStyle);
            }
            if (!TextUtils.isEmpty(tileDef.fontFamily)) {
                textTile.setFontFamily(PropertyParser.parseTypeface(tileDef.fontFamily));
            }
            textTile.setMarqueeSpace(ResUtils.dpToPx(tileDef.marqueeSpace));
            textTile.setMarqueeRepeat(tileDef.marqueeRepeat);
            textTile.setMarqueeDelay(tileDef.marqueeDelay);
            if (!TextUtils.isEmpty(tileDef.textAlign)) {
                textTile.setTextAlign(PropertyParser.parseGravity(tileDef.textAlign));
            }
            textTile.setMaxLines(tileDef.maxLine);
            textTile.setLineSpace(ResUtils.dpToPx(tileDef.lineSpace));
            if (!TextUtils.isEmpty(tileDef.ellipsis)) {
                textTile.setEllipsis(PropertyParser.parseEllipsis(tileDef.ellipsis));
            }
            if (!TextUtils.isEmpty(tileDef.prefixImage)) {
                // The prefix image goes straight to ResUtils, not through the resource provider,
                // so themeName has no effect on it.
                textTile.setPrefixImage(ResUtils.getDrawable(tileDef.prefixImage));
            }
            if (!TextUtils.isEmpty(tileDef.prefixImagePadding)) {
                textTile.setPrefixImagePadding(PropertyParser.parsePadding(tileDef.prefixImagePadding));
            }
        }
        if (tile == null) {
            return null;
        }

        tile.setId(tileDef.id);

        // A per-side value of 0 falls back to the shared padding. For example, padding 8 with
        // paddingLeft 0 and paddingTop 4 gives left 8 dp and top 4 dp, each converted to px. A
        // side cannot be forced to 0 while padding is non-zero.
        int padding = ResUtils.dpToPx(tileDef.padding);
        int paddingLeft = tileDef.paddingLeft == 0 ? padding : ResUtils.dpToPx(tileDef.paddingLeft);
        int paddingTop = tileDef.paddingTop == 0 ? padding : ResUtils.dpToPx(tileDef.paddingTop);
        int paddingRight = tileDef.paddingRight == 0 ? padding : ResUtils.dpToPx(tileDef.paddingRight);
        int paddingBottom = tileDef.paddingBottom == 0 ? padding : ResUtils.dpToPx(tileDef.paddingBottom);
        tile.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        tile.setVisibility(PropertyParser.parseVisibility(tileDef.visibility));
        if (!TextUtils.isEmpty(tileDef.background)) {
            Drawable bgDrawable = DelegatingResourceProvider.getInstance().resolveDrawable(tileDef.background, themeName);
            tile.setBackground(bgDrawable);
        }
        if (!TextUtils.isEmpty(tileDef.invalid)) {
            tile.setInvalidType(PropertyParser.parseInvalidType(tileDef.invalid));
        }
        tile.setMinWidth(ResUtils.dpToPx(tileDef.minWidth));
        tile.setMinHeight(ResUtils.dpToPx(tileDef.minHeight));
        tile.setMaxWidth(ResUtils.dpToPx(tileDef.maxWidth));

        if ("frame".equals(layout)) {
            FrameLayout2.FrameLayoutParams layoutParams = new FrameLayout2.FrameLayoutParams(
                    PropertyParser.parseSize(tileDef.width), PropertyParser.parseSize(tileDef.height));
            layoutParams.leftMargin = ResUtils.dpToPx(tileDef.marginLeft);
            layoutParams.topMargin = ResUtils.dpToPx(tileDef.marginTop);
            layoutParams.rightMargin = ResUtils.dpToPx(tileDef.marginRight);
            layoutParams.bottomMargin = ResUtils.dpToPx(tileDef.marginBottom);
            layoutParams.gravity = PropertyParser.parseGravity(tileDef.alignContainer);
            tile.setLayoutParams(layoutParams);
        } else if ("relative".equals(layout)) {
            GroupLayout.RuleParams layoutParams = new GroupLayout.RuleParams(
                    PropertyParser.parseSize(tileDef.width), PropertyParser.parseSize(tileDef.height));
            layoutParams.leftMargin = ResUtils.dpToPx(tileDef.marginLeft);
            layoutParams.topMargin = ResUtils.dpToPx(tileDef.marginTop);
            layoutParams.rightMargin = ResUtils.dpToPx(tileDef.marginRight);
            layoutParams.bottomMargin = ResUtils.dpToPx(tileDef.marginBottom);
            // In relative layout alignContainer becomes rules; frame layout turns the same value
            // into gravity.
            PropertyParser.applyRules(layoutParams, tileDef.alignContainer);
            // rule ids relative to another tile id
            if (!TextUtils.isEmpty(tileDef.leftOf)) {
                // Each property adds a fixed rule int: leftOf 0, rightOf 1, above 2, below 3,
                // alignLeft to alignBottom 5 to 8. The anchor is another tile's id string.
                layoutParams.addRule(0, tileDef.leftOf);
            }
            if (!TextUtils.isEmpty(tileDef.above)) {
                layoutParams.addRule(2, tileDef.above);
            }
            if (!TextUtils.isEmpty(tileDef.rightOf)) {
                layoutParams.addRule(1, tileDef.rightOf);
            }
            if (!TextUtils.isEmpty(tileDef.below)) {
                layoutParams.addRule(3, tileDef.below);
            }
            if (!TextUtils.isEmpty(tileDef.alignLeft)) {
                layoutParams.addRule(5, tileDef.alignLeft);
            }
            if (!TextUtils.isEmpty(tileDef.alignTop)) {
                layoutParams.addRule(6, tileDef.alignTop);
            }
            if (!TextUtils.isEmpty(tileDef.alignRight)) {
                layoutParams.addRule(7, tileDef.alignRight);
            }
            if (!TextUtils.isEmpty(tileDef.alignBottom)) {
                layoutParams.addRule(8, tileDef.alignBottom);
            }
            tile.setLayoutParams(layoutParams);
        }

        // The listener gets both focus states first. The unfocused set is then applied as the
        // tile's initial properties.
        tile.getStyleFocusChangeListener().setStyleData(tileDef.focus, tileDef.unfocus);
        tile.setProperties(tileDef.unfocus);
        tile.setTheme(themeName);
        return tile;
    }
}

package com.norlelor.tileui.tile.a;

import java.util.Map;

/**
 * Maps attribute names to numeric ids. Positive ids are common tile attributes (10xxx), image
 * attributes (11xxx) and text attributes (12xxx). Negative ids cover size, margin and
 * relative-position keys.
 */
public class AttributeKeys {
    public static void putCommonAttrs(Map<String, Integer> keyMap) {
        keyMap.put("visibility", Integer.valueOf(10001));//visibility
        keyMap.put("bg", Integer.valueOf(10002));//bg
        keyMap.put("pd", Integer.valueOf(10003));//pd
        keyMap.put("pd_l", Integer.valueOf(10004));//pd_l
        keyMap.put("pd_t", Integer.valueOf(10005));//pd_t
        keyMap.put("pd_r", Integer.valueOf(10006));//pd_r
        keyMap.put("pd_b", Integer.valueOf(10007));//pd_b
        keyMap.put("invalid", Integer.valueOf(10008));//invalid
        keyMap.put("min_w", Integer.valueOf(10009));//min_w
        keyMap.put("min_h", Integer.valueOf(10010));//min_h
        keyMap.put("max_w", Integer.valueOf(10011));//max_w

        // These negative entries repeat those in putRelativeAttrs with the same ids. A map filled
        // by both keeps the value from whichever call ran last, so the two must stay in step.
        keyMap.put("w", Integer.valueOf(-10001));//w
        keyMap.put("h", Integer.valueOf(-10002));//h
        keyMap.put("mg_l", Integer.valueOf(-10003));//mg_l
        keyMap.put("mg_t", Integer.valueOf(-10004));//mg_t
        keyMap.put("mg_r", Integer.valueOf(-10005));//mg_r
        keyMap.put("mg_b", Integer.valueOf(-10006));//mg_b
        keyMap.put("align_container", Integer.valueOf(-10007));//align_container

        // Relative lay out parameters
        keyMap.put("left_of", Integer.valueOf(-10012));//left_of
        keyMap.put("above", Integer.valueOf(-10013));//above
        keyMap.put("right_of", Integer.valueOf(-10014));//right_of
        keyMap.put("below", Integer.valueOf(-10015));//below

        keyMap.put("align_left", Integer.valueOf(-10016));//align_left
        keyMap.put("align_top", Integer.valueOf(-10017));//align_top
        keyMap.put("align_right", Integer.valueOf(-10018));//align_right
        keyMap.put("align_bottom", Integer.valueOf(-10019));//align_bottom
    }

    public static void putImageAttrs(Map<String, Integer> keyMap) {
        keyMap.put("scale_type", Integer.valueOf(11001));//scale_type
        keyMap.put("image", Integer.valueOf(11002));//image
        // "value" is an alias of "image": both map to 11002.
        keyMap.put("value", Integer.valueOf(11002));//image
        keyMap.put("default_image", Integer.valueOf(11003));//default_image
        keyMap.put("shape", Integer.valueOf(11004));//shape
    }

    public static void putTextAttrs(Map<String, Integer> keyMap) {
        keyMap.put("text", Integer.valueOf(12001));//text
        keyMap.put("font_color", Integer.valueOf(12002));//font_color
        keyMap.put("font_size", Integer.valueOf(12003));//font_size
        keyMap.put("font_style", Integer.valueOf(12004));//font_style
        keyMap.put("text_align", Integer.valueOf(12005));//text_align
        keyMap.put("ellipsis", Integer.valueOf(12006));//ellipsis
        keyMap.put("max_line", Integer.valueOf(12007));//max_line
        keyMap.put("line_space", Integer.valueOf(12008));//line_space
        keyMap.put("font_family", Integer.valueOf(12009));//font_family
        keyMap.put("marquee_space", Integer.valueOf(12010));
        keyMap.put("marquee_repeat", Integer.valueOf(12011));
        keyMap.put("marquee_delay", Integer.valueOf(12012));
        keyMap.put("prefix_img", Integer.valueOf(12013));//Prefix Icon
        keyMap.put("prefix_img_pd", Integer.valueOf(12014));//Prefix icon margin_left
    }

    /**
     * Uses the same names and ids as the negative entries of putCommonAttrs; change both together.
     */
    public static void putRelativeAttrs(Map<String, Integer> keyMap) {
        keyMap.put("w", Integer.valueOf(-10001));//w
        keyMap.put("h", Integer.valueOf(-10002));//h
        keyMap.put("mg_l", Integer.valueOf(-10003));//mg_l
        keyMap.put("mg_t", Integer.valueOf(-10004));//mg_t
        keyMap.put("mg_r", Integer.valueOf(-10005));//mg_r
        keyMap.put("mg_b", Integer.valueOf(-10006));//mg_b
        keyMap.put("align_container", Integer.valueOf(-10007));//align_container

        // 相对布局参数
        keyMap.put("left_of", Integer.valueOf(-10012));                // 左侧
        keyMap.put("above", Integer.valueOf(-10013));                  // 上方
        keyMap.put("right_of", Integer.valueOf(-10014));               // 右侧
        keyMap.put("below", Integer.valueOf(-10015));                  // 下方

        keyMap.put("align_left", Integer.valueOf(-10016));             // 对齐_左
        keyMap.put("align_top", Integer.valueOf(-10017));              // 对齐_上
        keyMap.put("align_right", Integer.valueOf(-10018));            // 对齐_右
        keyMap.put("align_bottom", Integer.valueOf(-10019));           // 对齐_底
    }
}

/*
 * Binds the style_type and style_list JSON keys to these fields through fastjson and prints them
 * back under the same keys.
 */
package com.norlelor.video.lib.share.flatbuffers.javaModel.itemstyle;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class ItemTemplet {
    @JSONField(name="style_type")
    public String styleType;

    @JSONField(name="style_list")
    public ItemData[] itemList;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"style_type\":\"").append(styleType).append('"');
        // A null list prints as null without throwing.
        sb.append(",\"style_list\":").append(Arrays.toString(itemList));
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Holds one style entry with its type, drawing order and style content, and renders it as a
 * JSON-like string.
 */
package com.norlelor.video.lib.share.flatbuffers.javaModel.itemstyle;

public class ItemData {

    public String type;

    public short z_order;

    /**
     * style id
     */
    public String id;

    /**
     * style content
     */
    public Style style;

   @Override
   public String toString() {
       final StringBuilder sb = new StringBuilder("{");
       sb.append("\"id\":\"").append(id).append('"');
       sb.append(",\"type\":\"").append(type).append('"');
       // A zero z_order, the field's default, is left out of the text entirely.
       if(z_order != 0) {
           sb.append(",\"z_order\":").append(z_order);
       }
       sb.append(",\"style\":").append(style);
       sb.append('}');
       return sb.toString();
    }
}

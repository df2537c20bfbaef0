package com.norlelor.video.lib.share.flatbuffers.javaModel.itemstyle;

import com.norlelor.tileui.style.model.StyleAttributes;

/**
 * The content of an item style entry in the JSON form of the item style file (the flatbuffers
 * file's source): the element's attributes (size, margins, colours, text...) as tileui reads
 * them.
 */
public class Style extends StyleAttributes {
}

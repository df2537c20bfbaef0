package com.norlelor.video.lib.share.flatbuffers.Model.itemstyle;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This is a read-only view of one element table inside a FlatBuffers buffer. It holds only a
 * buffer and a position, so one instance can be moved between tables with __assign instead of
 * allocating a new one per read.
 */
public final class FlatElement extends Table {
  public static FlatElement getRootAsFlatElement(ByteBuffer _bb) { return getRootAsFlatElement(_bb, new FlatElement()); }
  /**
   * This sets little-endian order on the caller's own buffer, then reads the root offset stored at
   * the current position. With position 0 and a stored 24, the table starts at byte 24. The buffer
   * must already be finished by a builder.
   */
  public static FlatElement getRootAsFlatElement(ByteBuffer _bb, FlatElement obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  /**
   * This repositions the view; _i must be the start of an element table in _bb, and nothing here
   * checks it.
   */
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public FlatElement __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public FlatProperty focus() { return focus(new FlatProperty()); }
  /**
   * Passing an existing FlatProperty reuses it instead of allocating. When the field is absent the
   * method returns null and leaves obj untouched. __indirect follows the relative offset stored in
   * the field to the nested table.
   */
  public FlatProperty focus(FlatProperty obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FlatProperty unfocus() { return unfocus(new FlatProperty()); }
  public FlatProperty unfocus(FlatProperty obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  /**
   * Each field sits at vtable offset 4 + 2 * slot, matching the slot index in its add method: id
   * is slot 2, so offset 8. Any absent string field reads as null.
   */
  public String id() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * This gives the field's UTF-8 bytes without building a String; the element size is 1 because
   * strings are byte vectors. It returns null when the field is absent.
   */
  public ByteBuffer idAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  public String type() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer typeAsByteBuffer() { return __vector_as_bytebuffer(10, 1); }
  public String w() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer wAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
  public String h() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer hAsByteBuffer() { return __vector_as_bytebuffer(14, 1); }
  public String visibility() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer visibilityAsByteBuffer() { return __vector_as_bytebuffer(16, 1); }
  public String bg() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer bgAsByteBuffer() { return __vector_as_bytebuffer(18, 1); }
  public String invalid() { int o = __offset(20); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer invalidAsByteBuffer() { return __vector_as_bytebuffer(20, 1); }
  /**
   * An absent int field reads as its default, so an explicit 0 and an omitted value look the same
   * here.
   */
  public int minH() { int o = __offset(22); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int minW() { int o = __offset(24); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int pd() { int o = __offset(26); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int pdL() { int o = __offset(28); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int pdR() { int o = __offset(30); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int pdT() { int o = __offset(32); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int pdB() { int o = __offset(34); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String scaleType() { int o = __offset(36); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer scaleTypeAsByteBuffer() { return __vector_as_bytebuffer(36, 1); }
  public String image() { int o = __offset(38); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer imageAsByteBuffer() { return __vector_as_bytebuffer(38, 1); }
  public String defaultImage() { int o = __offset(40); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer defaultImageAsByteBuffer() { return __vector_as_bytebuffer(40, 1); }
  public String shape() { int o = __offset(42); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer shapeAsByteBuffer() { return __vector_as_bytebuffer(42, 1); }
  public String text() { int o = __offset(44); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer textAsByteBuffer() { return __vector_as_bytebuffer(44, 1); }
  public String fontColor() { int o = __offset(46); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer fontColorAsByteBuffer() { return __vector_as_bytebuffer(46, 1); }
  public int fontSize() { int o = __offset(48); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String fontStyle() { int o = __offset(50); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer fontStyleAsByteBuffer() { return __vector_as_bytebuffer(50, 1); }
  public String textAlign() { int o = __offset(52); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer textAlignAsByteBuffer() { return __vector_as_bytebuffer(52, 1); }
  public String fontFamily() { int o = __offset(54); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer fontFamilyAsByteBuffer() { return __vector_as_bytebuffer(54, 1); }
  /**
   * The defaults 60 here, -1 in marqueeRepeat, 1 in maxLine and 1000 in marqueeDelay must equal
   * those in the matching add methods. The builder skips writing a value equal to its default, and
   * this reader puts its own default in place of a missing field.
   */
  public int marqueeSpace() { int o = __offset(56); return o != 0 ? bb.getInt(o + bb_pos) : 60; }
  public int marqueeRepeat() { int o = __offset(58); return o != 0 ? bb.getInt(o + bb_pos) : -1; }
  public String ellipsis() { int o = __offset(60); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer ellipsisAsByteBuffer() { return __vector_as_bytebuffer(60, 1); }
  public int maxLine() { int o = __offset(62); return o != 0 ? bb.getInt(o + bb_pos) : 1; }
  public int lineSpace() { int o = __offset(64); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int mgL() { int o = __offset(66); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int mgT() { int o = __offset(68); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int mgR() { int o = __offset(70); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int mgB() { int o = __offset(72); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String alignContainer() { int o = __offset(74); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer alignContainerAsByteBuffer() { return __vector_as_bytebuffer(74, 1); }
  public String leftOf() { int o = __offset(76); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer leftOfAsByteBuffer() { return __vector_as_bytebuffer(76, 1); }
  public String above() { int o = __offset(78); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer aboveAsByteBuffer() { return __vector_as_bytebuffer(78, 1); }
  public String rightOf() { int o = __offset(80); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer rightOfAsByteBuffer() { return __vector_as_bytebuffer(80, 1); }
  public String below() { int o = __offset(82); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer belowAsByteBuffer() { return __vector_as_bytebuffer(82, 1); }
  public String alignLeft() { int o = __offset(84); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer alignLeftAsByteBuffer() { return __vector_as_bytebuffer(84, 1); }
  public String alignTop() { int o = __offset(86); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer alignTopAsByteBuffer() { return __vector_as_bytebuffer(86, 1); }
  public String alignRight() { int o = __offset(88); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer alignRightAsByteBuffer() { return __vector_as_bytebuffer(88, 1); }
  public String alignBottom() { int o = __offset(90); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer alignBottomAsByteBuffer() { return __vector_as_bytebuffer(90, 1); }
  public int marqueeDelay() { int o = __offset(92); return o != 0 ? bb.getInt(o + bb_pos) : 1000; }
  public String prefixImg() { int o = __offset(94); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer prefixImgAsByteBuffer() { return __vector_as_bytebuffer(94, 1); }
  public String prefixImgPd() { int o = __offset(96); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer prefixImgPdAsByteBuffer() { return __vector_as_bytebuffer(96, 1); }

  /**
   * Every *Offset argument must already exist in the builder (strings, FlatProperty tables),
   * because no other object can be built while this table is open. Pass 0 to leave a reference
   * field out; it then reads back as null.
   */
  public static int createFlatElement(FlatBufferBuilder builder,
      int focusOffset,
      int unfocusOffset,
      int idOffset,
      int typeOffset,
      int wOffset,
      int hOffset,
      int visibilityOffset,
      int bgOffset,
      int invalidOffset,
      int minH,
      int minW,
      int pd,
      int pdL,
      int pdR,
      int pdT,
      int pdB,
      int scaleTypeOffset,
      int imageOffset,
      int defaultImageOffset,
      int shapeOffset,
      int textOffset,
      int fontColorOffset,
      int fontSize,
      int fontStyleOffset,
      int textAlignOffset,
      int fontFamilyOffset,
      int marqueeSpace,
      int marqueeRepeat,
      int ellipsisOffset,
      int maxLine,
      int lineSpace,
      int mgL,
      int mgT,
      int mgR,
      int mgB,
      int alignContainerOffset,
      int leftOfOffset,
      int aboveOffset,
      int rightOfOffset,
      int belowOffset,
      int alignLeftOffset,
      int alignTopOffset,
      int alignRightOffset,
      int alignBottomOffset,
      int marqueeDelay,
      int prefixImgOffset,
      int prefixImgPdOffset) {
    // 47 is the slot count and must be at least 47 to cover slot 46, used by prefixImgPd.
    builder.startObject(47);
    // Fields are added from the last slot to the first. Every field is 4 bytes, so this order only
    // sets the layout; any order between start and end reads back the same.
    FlatElement.addPrefixImgPd(builder, prefixImgPdOffset);
    FlatElement.addPrefixImg(builder, prefixImgOffset);
    FlatElement.addMarqueeDelay(builder, marqueeDelay);
    FlatElement.addAlignBottom(builder, alignBottomOffset);
    FlatElement.addAlignRight(builder, alignRightOffset);
    FlatElement.addAlignTop(builder, alignTopOffset);
    FlatElement.addAlignLeft(builder, alignLeftOffset);
    FlatElement.addBelow(builder, belowOffset);
    FlatElement.addRightOf(builder, rightOfOffset);
    FlatElement.addAbove(builder, aboveOffset);
    FlatElement.addLeftOf(builder, leftOfOffset);
    FlatElement.addAlignContainer(builder, alignContainerOffset);
    FlatElement.addMgB(builder, mgB);
    FlatElement.addMgR(builder, mgR);
    FlatElement.addMgT(builder, mgT);
    FlatElement.addMgL(builder, mgL);
    FlatElement.addLineSpace(builder, lineSpace);
    FlatElement.addMaxLine(builder, maxLine);
    FlatElement.addEllipsis(builder, ellipsisOffset);
    FlatElement.addMarqueeRepeat(builder, marqueeRepeat);
    FlatElement.addMarqueeSpace(builder, marqueeSpace);
    FlatElement.addFontFamily(builder, fontFamilyOffset);
    FlatElement.addTextAlign(builder, textAlignOffset);
    FlatElement.addFontStyle(builder, fontStyleOffset);
    FlatElement.addFontSize(builder, fontSize);
    FlatElement.addFontColor(builder, fontColorOffset);
    FlatElement.addText(builder, textOffset);
    FlatElement.addShape(builder, shapeOffset);
    FlatElement.addDefaultImage(builder, defaultImageOffset);
    FlatElement.addImage(builder, imageOffset);
    FlatElement.addScaleType(builder, scaleTypeOffset);
    FlatElement.addPdB(builder, pdB);
    FlatElement.addPdT(builder, pdT);
    FlatElement.addPdR(builder, pdR);
    FlatElement.addPdL(builder, pdL);
    FlatElement.addPd(builder, pd);
    FlatElement.addMinW(builder, minW);
    FlatElement.addMinH(builder, minH);
    FlatElement.addInvalid(builder, invalidOffset);
    FlatElement.addBg(builder, bgOffset);
    FlatElement.addVisibility(builder, visibilityOffset);
    FlatElement.addH(builder, hOffset);
    FlatElement.addW(builder, wOffset);
    FlatElement.addType(builder, typeOffset);
    FlatElement.addId(builder, idOffset);
    FlatElement.addUnfocus(builder, unfocusOffset);
    FlatElement.addFocus(builder, focusOffset);
    return FlatElement.endFlatElement(builder);
  }

  /**
   * This is for building field by field: call it, then any subset of the add methods, then
   * endFlatElement. Strings and nested tables must still be created before this call.
   */
  public static void startFlatElement(FlatBufferBuilder builder) { builder.startObject(47); }
  /**
   * addOffset with default 0 drops the field when the offset is 0, so the reader returns null for
   * it.
   */
  public static void addFocus(FlatBufferBuilder builder, int focusOffset) { builder.addOffset(0, focusOffset, 0); }
  public static void addUnfocus(FlatBufferBuilder builder, int unfocusOffset) { builder.addOffset(1, unfocusOffset, 0); }
  public static void addId(FlatBufferBuilder builder, int idOffset) { builder.addOffset(2, idOffset, 0); }
  public static void addType(FlatBufferBuilder builder, int typeOffset) { builder.addOffset(3, typeOffset, 0); }
  public static void addW(FlatBufferBuilder builder, int wOffset) { builder.addOffset(4, wOffset, 0); }
  public static void addH(FlatBufferBuilder builder, int hOffset) { builder.addOffset(5, hOffset, 0); }
  public static void addVisibility(FlatBufferBuilder builder, int visibilityOffset) { builder.addOffset(6, visibilityOffset, 0); }
  public static void addBg(FlatBufferBuilder builder, int bgOffset) { builder.addOffset(7, bgOffset, 0); }
  public static void addInvalid(FlatBufferBuilder builder, int invalidOffset) { builder.addOffset(8, invalidOffset, 0); }
  public static void addMinH(FlatBufferBuilder builder, int minH) { builder.addInt(9, minH, 0); }
  public static void addMinW(FlatBufferBuilder builder, int minW) { builder.addInt(10, minW, 0); }
  public static void addPd(FlatBufferBuilder builder, int pd) { builder.addInt(11, pd, 0); }
  public static void addPdL(FlatBufferBuilder builder, int pdL) { builder.addInt(12, pdL, 0); }
  public static void addPdR(FlatBufferBuilder builder, int pdR) { builder.addInt(13, pdR, 0); }
  public static void addPdT(FlatBufferBuilder builder, int pdT) { builder.addInt(14, pdT, 0); }
  public static void addPdB(FlatBufferBuilder builder, int pdB) { builder.addInt(15, pdB, 0); }
  public static void addScaleType(FlatBufferBuilder builder, int scaleTypeOffset) { builder.addOffset(16, scaleTypeOffset, 0); }
  public static void addImage(FlatBufferBuilder builder, int imageOffset) { builder.addOffset(17, imageOffset, 0); }
  public static void addDefaultImage(FlatBufferBuilder builder, int defaultImageOffset) { builder.addOffset(18, defaultImageOffset, 0); }
  public static void addShape(FlatBufferBuilder builder, int shapeOffset) { builder.addOffset(19, shapeOffset, 0); }
  public static void addText(FlatBufferBuilder builder, int textOffset) { builder.addOffset(20, textOffset, 0); }
  public static void addFontColor(FlatBufferBuilder builder, int fontColorOffset) { builder.addOffset(21, fontColorOffset, 0); }
  public static void addFontSize(FlatBufferBuilder builder, int fontSize) { builder.addInt(22, fontSize, 0); }
  public static void addFontStyle(FlatBufferBuilder builder, int fontStyleOffset) { builder.addOffset(23, fontStyleOffset, 0); }
  public static void addTextAlign(FlatBufferBuilder builder, int textAlignOffset) { builder.addOffset(24, textAlignOffset, 0); }
  public static void addFontFamily(FlatBufferBuilder builder, int fontFamilyOffset) { builder.addOffset(25, fontFamilyOffset, 0); }
  /**
   * Nothing is written when marqueeSpace is 60, so the field stays absent and marqueeSpace() still
   * returns 60 on read.
   */
  public static void addMarqueeSpace(FlatBufferBuilder builder, int marqueeSpace) { builder.addInt(26, marqueeSpace, 60); }
  public static void addMarqueeRepeat(FlatBufferBuilder builder, int marqueeRepeat) { builder.addInt(27, marqueeRepeat, -1); }
  public static void addEllipsis(FlatBufferBuilder builder, int ellipsisOffset) { builder.addOffset(28, ellipsisOffset, 0); }
  public static void addMaxLine(FlatBufferBuilder builder, int maxLine) { builder.addInt(29, maxLine, 1); }
  public static void addLineSpace(FlatBufferBuilder builder, int lineSpace) { builder.addInt(30, lineSpace, 0); }
  public static void addMgL(FlatBufferBuilder builder, int mgL) { builder.addInt(31, mgL, 0); }
  public static void addMgT(FlatBufferBuilder builder, int mgT) { builder.addInt(32, mgT, 0); }
  public static void addMgR(FlatBufferBuilder builder, int mgR) { builder.addInt(33, mgR, 0); }
  public static void addMgB(FlatBufferBuilder builder, int mgB) { builder.addInt(34, mgB, 0); }
  public static void addAlignContainer(FlatBufferBuilder builder, int alignContainerOffset) { builder.addOffset(35, alignContainerOffset, 0); }
  public static void addLeftOf(FlatBufferBuilder builder, int leftOfOffset) { builder.addOffset(36, leftOfOffset, 0); }
  public static void addAbove(FlatBufferBuilder builder, int aboveOffset) { builder.addOffset(37, aboveOffset, 0); }
  public static void addRightOf(FlatBufferBuilder builder, int rightOfOffset) { builder.addOffset(38, rightOfOffset, 0); }
  public static void addBelow(FlatBufferBuilder builder, int belowOffset) { builder.addOffset(39, belowOffset, 0); }
  public static void addAlignLeft(FlatBufferBuilder builder, int alignLeftOffset) { builder.addOffset(40, alignLeftOffset, 0); }
  public static void addAlignTop(FlatBufferBuilder builder, int alignTopOffset) { builder.addOffset(41, alignTopOffset, 0); }
  public static void addAlignRight(FlatBufferBuilder builder, int alignRightOffset) { builder.addOffset(42, alignRightOffset, 0); }
  public static void addAlignBottom(FlatBufferBuilder builder, int alignBottomOffset) { builder.addOffset(43, alignBottomOffset, 0); }
  public static void addMarqueeDelay(FlatBufferBuilder builder, int marqueeDelay) { builder.addInt(44, marqueeDelay, 1000); }
  public static void addPrefixImg(FlatBufferBuilder builder, int prefixImgOffset) { builder.addOffset(45, prefixImgOffset, 0); }
  public static void addPrefixImgPd(FlatBufferBuilder builder, int prefixImgPdOffset) { builder.addOffset(46, prefixImgPdOffset, 0); }
  /**
   * This closes the table opened by startFlatElement or createFlatElement and returns its offset.
   * That offset can serve as a buffer root, a vector entry or another table's field.
   */
  public static int endFlatElement(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}

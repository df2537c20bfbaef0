package com.norlelor.video.lib.share.flatbuffers.Model.itemstyle;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Read-only view over one property table in a FlatBuffers buffer. It holds the ByteBuffer by
 * reference, so reads reflect the buffer's current bytes. Absent strings read as null and absent
 * ints read as -10000.
 */
public final class FlatProperty extends Table {
  public static FlatProperty getRootAsFlatProperty(ByteBuffer _bb) { return getRootAsFlatProperty(_bb, new FlatProperty()); }
  /**
   * This switches the passed buffer to little-endian, and the change stays on the caller's buffer.
   * The int at position() is the root table's offset from that position: position 8 with a stored
   * 24 puts the table at 32. Passing obj lets a caller reuse one instance instead of allocating.
   */
  public static FlatProperty getRootAsFlatProperty(ByteBuffer _bb, FlatProperty obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  /**
   * No checks are made; _i must be the absolute start of a FlatProperty table inside _bb.
   */
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public FlatProperty __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Each field's vtable offset is 4 + 2 × its id: w is id 0 at 4, minH is id 5 at 14, and
   * prefixImgPd is id 42 at 88. __offset returns 0 when the vtable has no such slot, which marks
   * the field as absent.
   */
  public String w() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Gives the raw bytes of w without decoding them to a String, and returns null when the field is
   * absent. The String getters decode a new String on every call.
   */
  public ByteBuffer wAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public String h() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer hAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public String visibility() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer visibilityAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  public String bg() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer bgAsByteBuffer() { return __vector_as_bytebuffer(10, 1); }
  public String invalid() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer invalidAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
  // int fields fall back to -10000 when absent
  public int minH() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public int minW() { int o = __offset(16); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public int pd() { int o = __offset(18); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public int pdL() { int o = __offset(20); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public int pdR() { int o = __offset(22); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public int pdT() { int o = __offset(24); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public int pdB() { int o = __offset(26); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public String scaleType() { int o = __offset(28); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer scaleTypeAsByteBuffer() { return __vector_as_bytebuffer(28, 1); }
  public String image() { int o = __offset(30); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer imageAsByteBuffer() { return __vector_as_bytebuffer(30, 1); }
  public String defaultImage() { int o = __offset(32); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer defaultImageAsByteBuffer() { return __vector_as_bytebuffer(32, 1); }
  public String shape() { int o = __offset(34); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer shapeAsByteBuffer() { return __vector_as_bytebuffer(34, 1); }
  public String text() { int o = __offset(36); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer textAsByteBuffer() { return __vector_as_bytebuffer(36, 1); }
  public String fontColor() { int o = __offset(38); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer fontColorAsByteBuffer() { return __vector_as_bytebuffer(38, 1); }
  public int fontSize() { int o = __offset(40); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public String fontStyle() { int o = __offset(42); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer fontStyleAsByteBuffer() { return __vector_as_bytebuffer(42, 1); }
  public String textAlign() { int o = __offset(44); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer textAlignAsByteBuffer() { return __vector_as_bytebuffer(44, 1); }
  public String fontFamily() { int o = __offset(46); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer fontFamilyAsByteBuffer() { return __vector_as_bytebuffer(46, 1); }
  public int marqueeSpace() { int o = __offset(48); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  //跑马灯用 默认-10000
  public int marqueeRepeat() { int o = __offset(50); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public String ellipsis() { int o = __offset(52); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer ellipsisAsByteBuffer() { return __vector_as_bytebuffer(52, 1); }
  //默认-10000
  public int maxLine() { int o = __offset(54); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public int lineSpace() { int o = __offset(56); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public int mgL() { int o = __offset(58); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public int mgT() { int o = __offset(60); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public int mgR() { int o = __offset(62); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public int mgB() { int o = __offset(64); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public String alignContainer() { int o = __offset(66); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer alignContainerAsByteBuffer() { return __vector_as_bytebuffer(66, 1); }
  public String leftOf() { int o = __offset(68); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer leftOfAsByteBuffer() { return __vector_as_bytebuffer(68, 1); }
  public String above() { int o = __offset(70); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer aboveAsByteBuffer() { return __vector_as_bytebuffer(70, 1); }
  public String rightOf() { int o = __offset(72); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer rightOfAsByteBuffer() { return __vector_as_bytebuffer(72, 1); }
  public String below() { int o = __offset(74); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer belowAsByteBuffer() { return __vector_as_bytebuffer(74, 1); }

  public String alignLeft() { int o = __offset(76); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer alignLeftAsByteBuffer() { return __vector_as_bytebuffer(76, 1); }
  public String alignTop() { int o = __offset(78); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer alignTopAsByteBuffer() { return __vector_as_bytebuffer(78, 1); }
  public String alignRight() { int o = __offset(80); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer alignRightAsByteBuffer() { return __vector_as_bytebuffer(80, 1); }
  public String alignBottom() { int o = __offset(82); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer alignBottomAsByteBuffer() { return __vector_as_bytebuffer(82, 1); }
  public int marqueeDelay() { int o = __offset(84); return o != 0 ? bb.getInt(o + bb_pos) : -10000; }
  public String prefixImg() { int o = __offset(86); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer prefixImgAsByteBuffer() { return __vector_as_bytebuffer(86, 1); }
  public String prefixImgPd() { int o = __offset(88); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer prefixImgPdAsByteBuffer() { return __vector_as_bytebuffer(88, 1); }

  /**
   * Builds a whole table in one call. Every *Offset argument must already be written to this same
   * builder, for example by createString, because nothing else can be built while a table is open.
   * Pass 0 to leave a string out. Any int argument equal to -10000 is not stored.
   */
  public static int createFlatProperty(FlatBufferBuilder builder,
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
    // 43 is the field count, covering ids 0 to 42. A new field needs this raised and a new id, and
    // existing ids must keep their numbers so buffers written earlier still read correctly.
    builder.startObject(43);
    // Fields are added from the last id to the first. All of them are 4 bytes wide, so this order
    // affects only where each value lands, not how it reads back.
    FlatProperty.addPrefixImgPd(builder, prefixImgPdOffset);
    FlatProperty.addPrefixImg(builder, prefixImgOffset);
    FlatProperty.addMarqueeDelay(builder, marqueeDelay);
    FlatProperty.addAlignBottom(builder, alignBottomOffset);
    FlatProperty.addAlignRight(builder, alignRightOffset);
    FlatProperty.addAlignTop(builder, alignTopOffset);
    FlatProperty.addAlignLeft(builder, alignLeftOffset);
    FlatProperty.addBelow(builder, belowOffset);
    FlatProperty.addRightOf(builder, rightOfOffset);
    FlatProperty.addAbove(builder, aboveOffset);
    FlatProperty.addLeftOf(builder, leftOfOffset);
    FlatProperty.addAlignContainer(builder, alignContainerOffset);
    FlatProperty.addMgB(builder, mgB);
    FlatProperty.addMgR(builder, mgR);
    FlatProperty.addMgT(builder, mgT);
    FlatProperty.addMgL(builder, mgL);
    FlatProperty.addLineSpace(builder, lineSpace);
    FlatProperty.addMaxLine(builder, maxLine);
    FlatProperty.addEllipsis(builder, ellipsisOffset);
    FlatProperty.addMarqueeRepeat(builder, marqueeRepeat);
    FlatProperty.addMarqueeSpace(builder, marqueeSpace);
    FlatProperty.addFontFamily(builder, fontFamilyOffset);
    FlatProperty.addTextAlign(builder, textAlignOffset);
    FlatProperty.addFontStyle(builder, fontStyleOffset);
    FlatProperty.addFontSize(builder, fontSize);
    FlatProperty.addFontColor(builder, fontColorOffset);
    FlatProperty.addText(builder, textOffset);
    FlatProperty.addShape(builder, shapeOffset);
    FlatProperty.addDefaultImage(builder, defaultImageOffset);
    FlatProperty.addImage(builder, imageOffset);
    FlatProperty.addScaleType(builder, scaleTypeOffset);
    FlatProperty.addPdB(builder, pdB);
    FlatProperty.addPdT(builder, pdT);
    FlatProperty.addPdR(builder, pdR);
    FlatProperty.addPdL(builder, pdL);
    FlatProperty.addPd(builder, pd);
    FlatProperty.addMinW(builder, minW);
    FlatProperty.addMinH(builder, minH);
    FlatProperty.addInvalid(builder, invalidOffset);
    FlatProperty.addBg(builder, bgOffset);
    FlatProperty.addVisibility(builder, visibilityOffset);
    FlatProperty.addH(builder, hOffset);
    FlatProperty.addW(builder, wOffset);
    return FlatProperty.endFlatProperty(builder);
  }

  /**
   * Step-by-step alternative to createFlatProperty: call this, then any add* methods, then
   * endFlatProperty, with no other object or vector started in between.
   */
  public static void startFlatProperty(FlatBufferBuilder builder) { builder.startObject(43); }
  /**
   * addOffset with default 0 skips the slot when the offset is 0, so the reader treats the field
   * as absent and returns null.
   */
  public static void addW(FlatBufferBuilder builder, int wOffset) { builder.addOffset(0, wOffset, 0); }
  public static void addH(FlatBufferBuilder builder, int hOffset) { builder.addOffset(1, hOffset, 0); }
  public static void addVisibility(FlatBufferBuilder builder, int visibilityOffset) { builder.addOffset(2, visibilityOffset, 0); }
  public static void addBg(FlatBufferBuilder builder, int bgOffset) { builder.addOffset(3, bgOffset, 0); }
  public static void addInvalid(FlatBufferBuilder builder, int invalidOffset) { builder.addOffset(4, invalidOffset, 0); }
  /**
   * addInt skips a value equal to the default -10000 unless the builder forces defaults. A stored
   * -10000 therefore cannot be told apart from an omitted field; both read back as -10000.
   */
  public static void addMinH(FlatBufferBuilder builder, int minH) { builder.addInt(5, minH, -10000); }
  public static void addMinW(FlatBufferBuilder builder, int minW) { builder.addInt(6, minW, -10000); }
  public static void addPd(FlatBufferBuilder builder, int pd) { builder.addInt(7, pd, -10000); }
  public static void addPdL(FlatBufferBuilder builder, int pdL) { builder.addInt(8, pdL, -10000); }
  public static void addPdR(FlatBufferBuilder builder, int pdR) { builder.addInt(9, pdR, -10000); }
  public static void addPdT(FlatBufferBuilder builder, int pdT) { builder.addInt(10, pdT, -10000); }
  public static void addPdB(FlatBufferBuilder builder, int pdB) { builder.addInt(11, pdB, -10000); }
  public static void addScaleType(FlatBufferBuilder builder, int scaleTypeOffset) { builder.addOffset(12, scaleTypeOffset, 0); }
  public static void addImage(FlatBufferBuilder builder, int imageOffset) { builder.addOffset(13, imageOffset, 0); }
  public static void addDefaultImage(FlatBufferBuilder builder, int defaultImageOffset) { builder.addOffset(14, defaultImageOffset, 0); }
  public static void addShape(FlatBufferBuilder builder, int shapeOffset) { builder.addOffset(15, shapeOffset, 0); }
  public static void addText(FlatBufferBuilder builder, int textOffset) { builder.addOffset(16, textOffset, 0); }
  public static void addFontColor(FlatBufferBuilder builder, int fontColorOffset) { builder.addOffset(17, fontColorOffset, 0); }
  public static void addFontSize(FlatBufferBuilder builder, int fontSize) { builder.addInt(18, fontSize, -10000); }
  public static void addFontStyle(FlatBufferBuilder builder, int fontStyleOffset) { builder.addOffset(19, fontStyleOffset, 0); }
  public static void addTextAlign(FlatBufferBuilder builder, int textAlignOffset) { builder.addOffset(20, textAlignOffset, 0); }
  public static void addFontFamily(FlatBufferBuilder builder, int fontFamilyOffset) { builder.addOffset(21, fontFamilyOffset, 0); }
  public static void addMarqueeSpace(FlatBufferBuilder builder, int marqueeSpace) { builder.addInt(22, marqueeSpace, -10000); }
  public static void addMarqueeRepeat(FlatBufferBuilder builder, int marqueeRepeat) { builder.addInt(23, marqueeRepeat, -10000); }
  public static void addEllipsis(FlatBufferBuilder builder, int ellipsisOffset) { builder.addOffset(24, ellipsisOffset, 0); }
  public static void addMaxLine(FlatBufferBuilder builder, int maxLine) { builder.addInt(25, maxLine, -10000); }
  public static void addLineSpace(FlatBufferBuilder builder, int lineSpace) { builder.addInt(26, lineSpace, -10000); }
  public static void addMgL(FlatBufferBuilder builder, int mgL) { builder.addInt(27, mgL, -10000); }
  public static void addMgT(FlatBufferBuilder builder, int mgT) { builder.addInt(28, mgT, -10000); }
  public static void addMgR(FlatBufferBuilder builder, int mgR) { builder.addInt(29, mgR, -10000); }
  public static void addMgB(FlatBufferBuilder builder, int mgB) { builder.addInt(30, mgB, -10000); }
  public static void addAlignContainer(FlatBufferBuilder builder, int alignContainerOffset) { builder.addOffset(31, alignContainerOffset, 0); }
  public static void addLeftOf(FlatBufferBuilder builder, int leftOfOffset) { builder.addOffset(32, leftOfOffset, 0); }
  public static void addAbove(FlatBufferBuilder builder, int aboveOffset) { builder.addOffset(33, aboveOffset, 0); }
  public static void addRightOf(FlatBufferBuilder builder, int rightOfOffset) { builder.addOffset(34, rightOfOffset, 0); }
  public static void addBelow(FlatBufferBuilder builder, int belowOffset) { builder.addOffset(35, belowOffset, 0); }
  public static void addAlignLeft(FlatBufferBuilder builder, int alignLeftOffset) { builder.addOffset(36, alignLeftOffset, 0); }
  public static void addAlignTop(FlatBufferBuilder builder, int alignTopOffset) { builder.addOffset(37, alignTopOffset, 0); }
  public static void addAlignRight(FlatBufferBuilder builder, int alignRightOffset) { builder.addOffset(38, alignRightOffset, 0); }
  public static void addAlignBottom(FlatBufferBuilder builder, int alignBottomOffset) { builder.addOffset(39, alignBottomOffset, 0); }
  public static void addMarqueeDelay(FlatBufferBuilder builder, int marqueeDelay) { builder.addInt(40, marqueeDelay, -10000); }
  public static void addPrefixImg(FlatBufferBuilder builder, int prefixImgOffset) { builder.addOffset(41, prefixImgOffset, 0); }
  public static void addPrefixImgPd(FlatBufferBuilder builder, int prefixImgPdOffset) { builder.addOffset(42, prefixImgPdOffset, 0); }
  /**
   * Writes this table's vtable, sharing an identical earlier one if the builder has it. It returns
   * the table's offset, for use as a vector element or as the root given to finish.
   */
  public static int endFlatProperty(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}

package com.norlelor.video.lib.share.flatbuffers.Model.itemstyle;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlatItemStyle extends Table {
  public static FlatItemStyle getRootAsFlatItemStyle(ByteBuffer _bb) { return getRootAsFlatItemStyle(_bb, new FlatItemStyle()); }
  public static FlatItemStyle getRootAsFlatItemStyle(ByteBuffer _bb, FlatItemStyle obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public FlatItemStyle __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String name() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer nameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public String layout() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer layoutAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public FlatElement elements(int j) { return elements(new FlatElement(), j); }
  /**
   * There is no bounds check, so j must lie in [0, elementsLength()). Each entry is a 4-byte
   * offset: j = 3 reads 12 bytes past the vector start before following it. Returns null when the
   * vector is absent.
   */
  public FlatElement elements(FlatElement obj, int j) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  /**
   * This is 0 when the elements field is absent, so a loop over it runs zero times.
   */
  public int elementsLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }

  public static int createFlatItemStyle(FlatBufferBuilder builder,
      int nameOffset,
      int layoutOffset,
      int elementsOffset) {
    builder.startObject(3);
    FlatItemStyle.addElements(builder, elementsOffset);
    FlatItemStyle.addLayout(builder, layoutOffset);
    FlatItemStyle.addName(builder, nameOffset);
    return FlatItemStyle.endFlatItemStyle(builder);
  }

  public static void startFlatItemStyle(FlatBufferBuilder builder) { builder.startObject(3); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(0, nameOffset, 0); }
  public static void addLayout(FlatBufferBuilder builder, int layoutOffset) { builder.addOffset(1, layoutOffset, 0); }
  public static void addElements(FlatBufferBuilder builder, int elementsOffset) { builder.addOffset(2, elementsOffset, 0); }
  /**
   * Offsets are added from last to first because the builder writes backwards, which leaves
   * data[0] first in the vector. Call this before startFlatItemStyle, since a vector can't be
   * built inside an open table.
   */
  public static int createElementsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  /**
   * After this the caller adds numElems offsets in reverse order, then calls builder.endVector().
   */
  public static void startElementsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static int endFlatItemStyle(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}

package com.norlelor.video.lib.share.flatbuffers.Model.itemstyle;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlatStyleList extends Table {
  public static FlatStyleList getRootAsFlatStyleList(ByteBuffer _bb) { return getRootAsFlatStyleList(_bb, new FlatStyleList()); }
  public static FlatStyleList getRootAsFlatStyleList(ByteBuffer _bb, FlatStyleList obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public FlatStyleList __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public FlatItemStyle itemStyleList(int j) { return itemStyleList(new FlatItemStyle(), j); }
  /**
   * j is not bounds-checked, so keep it below itemStyleListLength(). Each element is a 4-byte
   * relative offset: element j sits at the vector start + 4j, and __indirect follows it to the
   * table. Returns null when the vector is absent.
   */
  public FlatItemStyle itemStyleList(FlatItemStyle obj, int j) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int itemStyleListLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }

  public static int createFlatStyleList(FlatBufferBuilder builder,
      int itemStyleListOffset) {
    builder.startObject(1);
    FlatStyleList.addItemStyleList(builder, itemStyleListOffset);
    return FlatStyleList.endFlatStyleList(builder);
  }

  public static void startFlatStyleList(FlatBufferBuilder builder) { builder.startObject(1); }
  public static void addItemStyleList(FlatBufferBuilder builder, int itemStyleListOffset) { builder.addOffset(0, itemStyleListOffset, 0); }
  /**
   * Offsets are pushed from last to first because the builder fills backwards, so data[0] ends up
   * as element 0.
   */
  public static int createItemStyleListVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startItemStyleListVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static int endFlatStyleList(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
  /**
   * Writes the root offset that getRootAsFlatStyleList reads; no file identifier is added.
   */
  public static void finishFlatStyleListBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}

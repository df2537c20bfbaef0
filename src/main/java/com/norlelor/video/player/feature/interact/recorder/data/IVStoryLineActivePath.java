package com.norlelor.video.player.feature.interact.recorder.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One node of a doubly linked story line path. The default constructor sets blockInfo to the null
 * object, so it starts non-null.
 */
public class IVStoryLineActivePath implements Parcelable {

  IVHistoryBlockInfo blockInfo;

  private IVStoryLineActivePath prev;
  private IVStoryLineActivePath next;

  public IVStoryLineActivePath() {
    blockInfo = IVHistoryBlockInfo.nullObject();
  }

  protected IVStoryLineActivePath(Parcel parcel) {
    IVStoryLineActivePath current = this;
    int prevCount = parcel.readInt();
    for (int i = 0; i < prevCount; i++) {
      IVStoryLineActivePath node = new IVStoryLineActivePath();
      node.blockInfo = parcel.readParcelable(IVHistoryBlockInfo.class.getClassLoader());
      node.next = current;
      current.prev = node;
      current = node;
    }
    this.blockInfo = parcel.readParcelable(IVHistoryBlockInfo.class.getClassLoader());
    current = this;
    int nextCount = parcel.readInt();
    for (int i = 0; i < nextCount; i++) {
      IVStoryLineActivePath node = new IVStoryLineActivePath();
      node.blockInfo = parcel.readParcelable(IVHistoryBlockInfo.class.getClassLoader());
      node.prev = current;
      current.next = node;
      current = node;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int prevCount = 0;
    for (IVStoryLineActivePath cursor = this.prev; cursor != null; cursor = cursor.prev) {
      prevCount++;
    }
    dest.writeInt(prevCount);
    for (IVStoryLineActivePath cursor = this.prev; cursor != null; cursor = cursor.prev) {
      dest.writeParcelable(cursor.blockInfo, flags);
    }
    dest.writeParcelable(this.blockInfo, flags);
    int nextCount = 0;
    for (IVStoryLineActivePath cursor = this.next; cursor != null; cursor = cursor.next) {
      nextCount++;
    }
    dest.writeInt(nextCount);
    for (IVStoryLineActivePath cursor = this.next; cursor != null; cursor = cursor.next) {
      dest.writeParcelable(cursor.blockInfo, flags);
    }
  }

  public static final Creator<IVStoryLineActivePath> CREATOR =
      new Creator<IVStoryLineActivePath>() {
        @Override
        public IVStoryLineActivePath createFromParcel(Parcel in) {
          return new IVStoryLineActivePath(in);
        }

        @Override
        public IVStoryLineActivePath[] newArray(int size) {
          return new IVStoryLineActivePath[size];
        }
      };

  public void setPrev(IVStoryLineActivePath prev) {
    this.prev = prev;
  }

  public void setNext(IVStoryLineActivePath next) {
    this.next = next;
  }

  public IVHistoryBlockInfo getBlockInfo() {
    return blockInfo;
  }

  public void setBlockInfo(IVHistoryBlockInfo blockInfo) {
    this.blockInfo = blockInfo;
  }


  /**
   * Rewinds to the head first, so calling this on any node yields the whole path. For A<->B<->C
   * the beans are (A, prev "", next B), (B, A, C) and (C, B, ""). Returns null if cloning a block
   * fails.
   */
  public ArrayList<IVStoryLineBlockBean> generateStoryLineBeanList() {
    if (LogUtils.mIsDebug) {
      LogUtils.d("IVStoryLineActivePath", ">>generateStoryLineBeanList");
    }
    ArrayList<IVStoryLineBlockBean> list = new ArrayList<>();
    IVStoryLineActivePath cursor = this;
    while (cursor.prev != null) {
      cursor = cursor.prev;
    }

    while (cursor != null) {
      // Neighbour nodes must carry a blockInfo, because their block id is read without a null
      // check.
      String prevblockId = (cursor.prev == null) ? "" :
          cursor.prev.getBlockInfo().getBlockId();
      String nextBlockId = (cursor.next == null) ? "" :
          cursor.next.getBlockInfo().getBlockId();
      // A node without blockInfo still gets a bean, built from the neighbour ids alone.
      if (cursor.blockInfo == null) {
        list.add(IVStoryLineBlockBean.create(prevblockId, nextBlockId));
      } else {
        IVStoryLineBlockBean storyLineBlockBean;
        try {
          storyLineBlockBean = new IVStoryLineBlockBean(
              (IVHistoryBlockInfo) cursor.blockInfo.clone(),
              prevblockId, nextBlockId);
        } catch (CloneNotSupportedException e) {
          LogUtils.i("IVStoryLineActivePath", "generateStoryLineBeanList", e);
          return null;
        }
        list.add(storyLineBlockBean);
      }

      cursor = cursor.next;
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d("IVStoryLineActivePath", ">>generateStoryLineBeanList result = ",
          Arrays.toString(list.toArray()));
    }
    return list;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Requires a non-null blockInfo, which is dereferenced directly.
    builder.append("IVStoryLineActivePath{ ")
        .append("blockInfo= ").append(this.blockInfo.toString());
    if (this.prev != null && this.prev.getBlockInfo() != null) {
      builder.append(" ,preBlockId= ").append(this.prev.getBlockInfo().getBlockId());
    }
    if (this.next != null && this.next.getBlockInfo() != null) {
      builder.append(" ,nextBlockId= ").append(this.next.getBlockInfo().getBlockId());
    }
    builder.append('}');
    return builder.toString();
  }
}

package com.norlelor.video.module.message.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrying only the action string. T is the concrete subclass, so setAction can be
 * chained.
 */
public class BaseEventBusMessageEvent<T extends BaseEventBusMessageEvent> implements Parcelable{

    public BaseEventBusMessageEvent(Parcel in) {
        mMessageInfoAction = in.readString();
    }

    /**
     * Always builds the base class. A subclass needs its own CREATOR to come back from a Parcel as
     * itself.
     */
    public static final Creator<BaseEventBusMessageEvent> CREATOR = new Creator<BaseEventBusMessageEvent>() {
        @Override
        public BaseEventBusMessageEvent createFromParcel(Parcel in) {
            return new BaseEventBusMessageEvent(in);
        }

        @Override
        public BaseEventBusMessageEvent[] newArray(int size) {
            return new BaseEventBusMessageEvent[size];
        }
    };

    public String getAction() {
        return mMessageInfoAction;
    }

    public T setAction(String action) {
        mMessageInfoAction = action;
        // Unchecked cast: chaining is only correct when T matches the runtime class.
        return (T) this;
    }

    public BaseEventBusMessageEvent() {
    }

    protected String mMessageInfoAction;

    public void reset() {
        mMessageInfoAction = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor reads.
        dest.writeString(mMessageInfoAction);
    }
}

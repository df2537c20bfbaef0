/*
 * A plugin package name and the intent to start it, carried between processes. writeToParcel and
 * the parcel constructor use the same order, name first then intent, and must stay in step.
 */
package com.norlelor.video.plugincenter.ipc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plugin start handed to the process that runs the plugin: the plugin's package and the intent
 * to start.
 */
public class IPCBean implements Parcelable {
    /**
     * Used to choose the process, and so the service, that runs the start.
     */
    public String pkgName;
    public Intent intent;

    public IPCBean() {
    }

    protected IPCBean(Parcel in) {
        pkgName = in.readString();
        // Reading the nested Intent needs a class loader that can find Intent.
        intent = in.readParcelable(Intent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeParcelable(intent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IPCBean> CREATOR = new Creator<IPCBean>() {
        @Override
        public IPCBean createFromParcel(Parcel in) {
            return new IPCBean(in);
        }

        @Override
        public IPCBean[] newArray(int size) {
            return new IPCBean[size];
        }
    };
}

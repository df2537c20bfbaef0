package com.norlelor.video.module.plugincenter.bean.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PluginDependency implements Parcelable, Serializable {
    /**
     * Kept fixed so stored serialized copies still read back; changing it makes them fail to
     * deserialize.
     */
    public static final long serialVersionUID = 2669840241706484697L;

	public String uri;
	public String version;

    public PluginDependency(){
    }

	@Override
	public String toString() {
		return "PluginDependency{" +
                "uri='" + uri + '\'' +
                ", version='" + version + '\'' +
                '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor; a new field goes in the
		// same position in both.
		dest.writeString(uri);
		dest.writeString(version);
	}

	public static final Parcelable.Creator<PluginDependency> CREATOR = new Parcelable.Creator<PluginDependency>() {

		@Override
		public PluginDependency createFromParcel(Parcel source) {
			return new PluginDependency(source);
		}

		@Override
		public PluginDependency[] newArray(int size) {
			return new PluginDependency[size];
		}
	};
	
	protected PluginDependency(Parcel in) {
		uri = in.readString();
		version = in.readString();
	}

}

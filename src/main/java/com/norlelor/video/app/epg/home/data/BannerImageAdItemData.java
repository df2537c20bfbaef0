package com.norlelor.video.app.epg.home.data;

public class BannerImageAdItemData extends ItemData {

	@Override
	public String toString() {
		// Prints only the class name with empty braces and includes no fields.
		return "BannerImageAdItemData{" +
				'}';
	}
}

package com.norlelor.video.app.epg.home.data;

import com.norlelor.video.lib.share.home.data.ItemData;

public class BannerImageAdItemData extends ItemData {

	@Override
	public String toString() {
		// Prints only the class name with empty braces and includes no fields.
		return "BannerImageAdItemData{" +
				'}';
	}
}

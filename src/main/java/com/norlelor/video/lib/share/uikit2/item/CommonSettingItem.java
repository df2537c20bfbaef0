package com.norlelor.video.lib.share.uikit2.item;

/** The "common settings" entry of the mine page (type 225), a setting item like the others. */
public class CommonSettingItem extends SettingItem2 {
}

package com.norlelor.video.app.epg.home.data.model;

/**
 * Holds the boot black list and white list strings; both stay null until set.
 */
public class Boot {
	private String bootblacklist;
	private String bootWhiteList;
	public String getBootblacklist() {
		return this.bootblacklist;
	}

	public void setBootblacklist(String bootblacklist) {
		this.bootblacklist = bootblacklist;
	}

	public String getBootWhiteList() {
		return this.bootWhiteList;
	}

	public void setBootWhiteList( String bootWhiteList ) {
		this.bootWhiteList = bootWhiteList;
	}
}

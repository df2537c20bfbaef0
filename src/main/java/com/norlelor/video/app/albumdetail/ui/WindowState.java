package com.norlelor.video.app.albumdetail.ui;

/**
 * Two flags fixed at construction, with no setters.
 */
public class WindowState {
	private boolean visible;
	private boolean enabled;
	
	public WindowState(boolean visible, boolean enabled){
		this.visible = visible;
		this.enabled = enabled;
	}
	
	public boolean isVisible(){
		return this.visible;
	}
	
	public boolean isEnabled(){
		return this.enabled;
	}
}

package com.norlelor.video.lib.share.sdk.player.params;

public class ViewLayout2 {
	private int width;

	private int height;

	/**
	 * Scales default to 1, meaning unscaled. Width, height and gravity default to 0.
	 */
	private float scaleX = 1f;

	private float scaleY = 1f;

	private int gravity;

	public int getWidth() {
		return width;
	}

	public void setWidth(int w) {
		width = w;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int h) {
		height = h;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
}

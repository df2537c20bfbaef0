package com.norlelor.tileui.tile;

import android.graphics.drawable.Drawable;

import com.norlelor.tileui.protocol.IClone;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies style focus/unfocus maps and user-set overrides to a tile on each focus change.
 */
public class StyleFocusChangeListener implements IClone<StyleFocusChangeListener>, Tile.OnFocusChangeListener {
	
	private Map<String, Object> focusStyle;
	private Map<String, Object> unfocusStyle;
	private Map<String, Object> focusUserProperties;
	private Map<String, Object> unfocusUserProperties;
	private Tile tile;
	
	public StyleFocusChangeListener(Tile tile){
		this.tile = tile;
	}
	
	public void setStyleData(Map<String, Object> focusStyle, Map<String, Object> unfocusStyle){
		this.focusStyle = focusStyle;
		this.unfocusStyle = unfocusStyle;
	}
	
	public boolean hasData(){
		return (focusStyle != null && !focusStyle.isEmpty()) ||
				(unfocusStyle != null && !unfocusStyle.isEmpty()) ||
				(focusUserProperties != null && !focusUserProperties.isEmpty()) ||
				(unfocusUserProperties != null && !unfocusUserProperties.isEmpty());
	}
	
	/**
	 * The style map is applied before the user map, so user values win for the same name. Always
	 * returns false.
	 */
	@Override
	public boolean onFocusChange(Tile tile, boolean focused, int duration) {
		if (focused){
			if (focusStyle != null && !focusStyle.isEmpty()){
				tile.setProperties(focusStyle);
			}
			if (focusUserProperties != null && !focusUserProperties.isEmpty()){
				tile.setProperties(focusUserProperties);
			}
		} else {
			if (unfocusStyle != null && !unfocusStyle.isEmpty()){
				tile.setProperties(unfocusStyle);
			}
			if (unfocusUserProperties != null && !unfocusUserProperties.isEmpty()){
				tile.setProperties(unfocusUserProperties);
			}
		}
		return false;
	}

	/**
	 * Style maps are shared by reference with the source; user overrides are dropped, not copied.
	 */
	@Override
	public void clone(StyleFocusChangeListener tile) {
		this.focusStyle = tile.focusStyle;
		this.unfocusStyle = tile.unfocusStyle;
		clearUser();
	}

	/**
	 * The map is created even for a null value, but a null value is neither stored nor applied.
	 */
	private void putUnfocusProperty(String name, Object value){
		if (unfocusUserProperties == null){
			unfocusUserProperties = new HashMap<String, Object>();
		}
		if (null != value) {
			unfocusUserProperties.put(name, value);
			applyProperty(name, value, false);
		}
	}
	
	private void putFocusProperty(String name, Object value){
		if (focusUserProperties == null){
			focusUserProperties = new HashMap<String, Object>();
		}
		if (null != value) {
			focusUserProperties.put(name, value);
			applyProperty(name, value, true);
		}
	}
	
	public void setUnfocusProperty(String name, String value){
		putUnfocusProperty(name, value);
	}
	
	public void setUnfocusProperty(String name, int value){
		putUnfocusProperty(name, value);
	}
	
	public void setUnfocusProperty(String name, Drawable value){
		putUnfocusProperty(name, value);
	}
	
	public void setFocusProperty(String name, String value){
		putFocusProperty(name, value);
	}
	
	public void setFocusProperty(String name, int value){
		putFocusProperty(name, value);
	}
	
	public void setFocusProperty(String name, Drawable value){
		putFocusProperty(name, value);
	}
	
	/**
	 * Reads only the style map; user-set focus properties are not consulted.
	 */
	public Object getFocusProperty(String name){
		return (focusStyle != null && !focusStyle.isEmpty()) ? focusStyle.get(name) : null;
	}
	
	public Object getUnfocusProperty(String name){
		return (unfocusStyle != null && !unfocusStyle.isEmpty()) ? unfocusStyle.get(name) : null;
	}
	
	/**
	 * The selected value applies when focused, the normal value otherwise.
	 */
	public void setPropertyByName(String propertyName, String normalColor, String selectedColor){
		setFocusProperty(propertyName, selectedColor);
		setUnfocusProperty(propertyName, normalColor);
	}
	
	public void clearUser(){
		focusUserProperties = null;
		unfocusUserProperties = null;
	}
	
	/**
	 * Applies at once only when the parent's current focus matches the target state; otherwise the
	 * stored value waits for the next focus change.
	 */
	private void applyProperty(String name, Object value, boolean isFocused){
		if (tile != null && tile.getParent() != null && isFocused == tile.getParent().isFocused()){
			tile.setProperty(name, value);
		}
	}
}

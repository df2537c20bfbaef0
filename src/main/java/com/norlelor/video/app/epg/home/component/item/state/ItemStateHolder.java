package com.norlelor.video.app.epg.home.component.item.state;

/**
 * Forwards each call to the current state. Every call does nothing until setState gives a non-null
 * state.
 */
public class ItemStateHolder {

    private ItemState state;

    public void setState(ItemState state) {
        this.state = state;
    }

    public void setFocus(boolean focus) {
        if (state != null)
            state.setFocus(focus);
    }

    public void activate() {
        if (state != null)
            state.activate();
    }

    public void setFocusChanged(boolean visible, boolean focus) {
        if (state != null)
            state.setFocusChanged(visible, focus);
    }

    public void reset() {
        if (state != null) {
            state.reset();
        }
    }

    public void click() {
        if (state != null) {
            state.click();
        }
    }
}

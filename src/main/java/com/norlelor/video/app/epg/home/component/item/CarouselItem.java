/*
 * A banner picture item that keeps its selected flag and passes each change on to the
 * NCarouselView bound to it, if there is one. The image URL and title come from the model's
 * ID_IMAGE and ID_TITLE values, and both are null without a model.
 */
package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.uikit.item.Item;

/**
 * One picture of the home focus banner (type 214). The banner card selects one of its pictures
 * at a time; the selected one is shown in front.
 */
public class CarouselItem extends Item {
    private NCarouselView view;
    private boolean selected = false;

    @Override
    public int getType() {
        return 214;
    }

    public String getImageUrl() {
        return getModel() == null ? null : getModel().getCuteShowValue("ID_IMAGE", "value");
    }

    public String getTitle() {
        return getModel() == null ? null : getModel().getCuteShowValue("ID_TITLE", "text");
    }

    void setView(NCarouselView view) {
        this.view = view;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // The flag is stored even with no view; NCarouselView.onBind applies it when a view binds
        // later.
        this.selected = selected;
        if (view != null) {
            view.onSelectedChanged(selected);
        }
    }
}

package com.norlelor.video.app.epg.uikit.view.barrage;

/*
 * @desc 弹幕子项工厂
 */
public class BarrageItemFactory extends StyledItem {
    private BarrageLayout parentLayout;
    private boolean enabled;
    private int width;
    private int itemSpacing;

    public BarrageItemFactory(BarrageLayout parent) {
        setStyle(new ItemStyle2());
        parentLayout = parent;
    }

    /**
     * This always builds a new item. Reuse is handled by BarrageCreator.obtainItem.
     */
    public TextBarrageItem createItem(String text) {
        return new TextBarrageItem(this, text);
    }

    /**
     * BarrageCreator uses this value as the vertical gap between items, not as a width.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * preShow places the last item this far above the bottom of the available height.
     */
    public int getItemSpacing() {
        return itemSpacing;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public BarrageItemLayout getItemLayout() {
        return parentLayout.getItemLayout();
    }

    public boolean isEnabled() {
        return enabled;
    }
}

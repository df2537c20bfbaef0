package com.norlelor.video.app.epg.home.component;

public abstract class WidgetContainer extends Widget {
    private Widget[] children = new Widget[20];
    private int childCount = 0;

    /**
     * Returns the match's 0-based rank among non-empty child containers. A plain widget or an
     * empty container gets the count before it minus one, so -1 can also mean found.
     */
    public int indexOf(Widget widget) {
        int index = -1;
        Widget[] widgets = this.children;
        for (int i = 0; i < widgets.length; i++) {
            Widget kid = widgets[i];
            if (kid != null && ((kid instanceof WidgetContainer) && ((WidgetContainer) kid).childCount != 0)) {
                index++;
            }
            if (kid == widget) {
                return index;
            }
        }
        return -1;
    }
}

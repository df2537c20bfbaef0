package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component;

/**
 * Returned by CustomerInterface.createScreen: the presenter of an image-code sign-in page (its
 * CustomerScreen). The names are the ones the page calls and the presenter (epg
 * LoginCodePresenter) implements.
 */
public interface CustomerNotifier {
    void show();

    void hide();

    void dismiss();

    void reset();

    /** Starts with the page name, the pingback flag and its extra value. */
    void showWith(String pageName, Boolean pingbackFlag, String pingbackExtra);

    void setShown(boolean isShown);

    void enable();

    void disable();

    /** Text typed on the page's keyboard. */
    void showText(String text);

    void toggle();

    void finish();
}

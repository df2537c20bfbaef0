package com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live;

import android.view.View;

/**
 * Contract for the live history view. LiveHistoryViewDummy implements it with calls that do
 * nothing and queries that return false or 0.
 */
public interface ILiveHistoryView {

    /**
     * Set next focus left id.
     *
     * @param id Next focus left id
     */
    void setNextFocusLeftId(int id);

    /**
     * Load the page.
     */
    void loadPage();

    /**
     * Set the history state listener.
     *
     * @param stateListener Listener
     */
    void setHistoryStateListener(StateListener stateListener);

    /**
     * Check if view can be focused.
     *
     * @return True or false
     */
    boolean isPHViewFocusable();

    /**
     * Gets focusable view id.
     *
     * @return Id of the focusable view
     */
    int getFocusableViewId();

    /**
     * Check is live history empty.
     *
     * @return True or false
     */
    boolean isEmpty();

    /**
     * Enter the delete state.
     */
    void enterDeleteMode();

    /**
     * Leave the delete state.
     */
    void leaveDeleteMode();

    /**
     * Check is delete state.
     *
     * @return True or false
     */
    boolean isDeleteMode();

    /**
     * Show clear all dialog.
     */
    void showClearAllDialog();

    /**
     * Callback of when ui fragment on resume.
     */
    void onResume();

    /**
     * Sets whether the content area should take focus. contentViewRequestFocus() is the call that
     * asks for focus.
     */
    void setIsContentNeedFocus(boolean isContentNeedFocus);

    void contentViewRequestFocus();

    /**
     * Callbacks from the view to its host, registered through setHistoryStateListener().
     */
    interface StateListener {
        /**
         * The module focus changes.
         *
         * @param v        View
         * @param hasFocus If focus
         */
        void onFocusChangeCallback(View v, boolean hasFocus);

        /**
         * Whether the login status has changed.
         *
         * @return True or false
         */
        boolean isLoginStatusChaned();

        /**
         * Login status changed callback.
         */
        void LoginStatusChangeCallback();

        /**
         * Local history data changed.
         */
        void onDataChanged();
    }
}

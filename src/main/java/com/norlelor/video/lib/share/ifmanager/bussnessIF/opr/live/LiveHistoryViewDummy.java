package com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live;

/**
 * Every method does nothing. Boolean queries answer false and getFocusableViewId() answers 0.
 */
public class LiveHistoryViewDummy implements ILiveHistoryView {
    @Override
    public void setNextFocusLeftId(int id) {

    }

    @Override
    public void loadPage() {
    }

    @Override
    public void setHistoryStateListener(StateListener stateListener) {

    }

    @Override
    public boolean isPHViewFocusable() {
        return false;
    }

    @Override
    public int getFocusableViewId() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // Reports not empty even though it holds nothing. Callers that show an empty state when
        // isEmpty() is true will not show it here.
        return false;
    }

    @Override
    public void enterDeleteMode() {

    }

    @Override
    public void leaveDeleteMode() {

    }

    @Override
    public boolean isDeleteMode() {
        return false;
    }

    @Override
    public void showClearAllDialog() {
        // Dummy
    }

    @Override
    public void onResume() {
        // Dummy
    }

    @Override
    public void setIsContentNeedFocus(boolean isContentNeedFocus) {
        // Dummy
    }

    @Override
    public void contentViewRequestFocus() {
        // Dummy
    }
}

/*
 * Groups the two interfaces the web screens implement for calls coming from the H5 page.
 * JsBridgeActions covers going back in the page and opening native screens, and
 * FunctionDialogCallback takes the dialog and exit states the page reports. Most methods get their
 * arguments as a single JSON string left for the implementer to parse; canGoBack is the only one
 * that returns an answer.
 */
package com.norlelor.video.app.epg.web.callback;

/**
 * What the H5 page may ask of the app through the web view's script object.
 */
public class H5Contracts {

    /** Going back in the page and opening the app's screens. */
    public interface JsBridgeActions {
        boolean canGoBack();

        void goBack();

        void gotoDetailOrPlay(String paramJson);

        void startPlayForLive(String paramJson);

        void gotoMoreDailyNews(String paramJson);

        void gotoAlbumList(String paramJson);

        void gotoSearchResult(String paramJson);

        void gotoActivation(String paramJson);

        void gotoSubject(String paramJson);

        void gotoKeyboardLoginPage(String paramJson);

        void gotoVip();

        void gotoHistory();

        void gotoFavorite();

        void gotoSearch();

        void gotoCommonWeb(String paramJson);

        /**
         * Carries a data type beside the JSON, so one method can pass several kinds of message to
         * the app.
         */
        void handleMessageToNative(String dataType, String paramJson);

        void gotoMemberPackage(String paramJson);

        void startMemberRightsPage(String paramJson);

        void downloadApp(String paramJson);

        void gotoQRLoginPage(String paramJson);

        void gotoQRCodePushPlayer(String paramJson);

        void gotoMyTab(String paramJson);
    }

    /** The state of the page's dialog, and of its exit, as the page reports them. */
    public interface FunctionDialogCallback {
        void setDialogState(String state);

        void setOnExitState(String state);
    }
}

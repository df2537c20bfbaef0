/*
 * Turns each sorted error callback into one panel state. show() clears the previous state, records
 * the click action, and passes the error type and text to the IErrorHandler; the text comes from
 * the error-code table, with a string resource as fallback. Later inputs act on that state:
 * release() runs the recorded click action, handleKeyEvent() maps OK and Enter to it,
 * setScreenMode() clears a network error once a connection returns, and pause() clears the state
 * and hides overlay 32. showError() and logMessage() should come before the call that shows an
 * error, because the shown text, the buy redirect and formatError read the error and event id they
 * stored. buyType, currentError and video outlive a reset and are only replaced by the calls that
 * set them.
 */
package com.norlelor.video.app.player.controller.error;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.norlelor.report.sdk.core.upload.tracker.TrackerRecord;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.common.ActionCallback;
import com.norlelor.video.app.player.error.ErrorCallback;
import com.norlelor.video.app.player.error.ErrorHelper;
import com.norlelor.video.app.player.error.ErrorListener;
import com.norlelor.video.app.player.error.ErrorTextProvider;
import com.norlelor.video.app.player.error.SdkErrorFormatter;
import com.norlelor.video.app.player.listener.ScreenModeListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.FeedbackDialogController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.IErrorHandler;
import com.norlelor.video.lib.share.sdk.player.ErrorStrategyEvent;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.NetStateUtils;
import com.norlelor.video.share.player.framework.IConfigProvider;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.gitvfoxconn.video.R;

/**
 * What the player does with an error ErrorHelper has sorted: each ErrorListener call names one
 * kind of error (ErrorHelper's checkAndShowError and its handle* methods say which), the strategy
 * shows it on the error panel (overlay 32, through the IErrorHandler ErrorHelper hands in) and
 * remembers what a click on it does: play again, open the buy / sign-in / concurrent-play page
 * (through the ErrorStrategyEvent given by setDataSource), or end the play.
 * FullScreenErrorStrategy and WindowedErrorStrategy differ in which keys they take.
 */
public abstract class AbsErrorStrategy implements ErrorListener {

    /** What a click on the shown error does. */
    protected enum ClickAction {
        /**
         * NONE makes a click do nothing; it is the state after reset() and also what hideMessage
         * leaves, so that panel takes no click.
         */
        NONE, RETRY, BUY, LOGIN, CONCURRENT, FINISH
    }

    /** Buy page entered from an error a member would not get (RedirectOutPageListener's 46). */
    static final int BUY_TYPE_VIP_ERROR = 46;
    /** Buy page entered after a preview ended (RedirectOutPageListener's 5). */
    static final int BUY_TYPE_AFTER_PREVIEW = 5;
    /** Sign-in entered from a play error (any type but 1, which is the bitstream change). */
    static final int LOGIN_TYPE_PLAY_ERROR = 0;

    /**
     * The identity hash tells apart log lines from different instances of the same subclass.
     */
    protected final String tag = "Player/error/" + getClass().getSimpleName() + "@"
            + Integer.toHexString(hashCode());
    protected final OverlayContext overlayContext;
    protected final Context context;
    protected final SourceType sourceType;
    protected final FeedbackDialogController feedbackController;
    protected final IErrorHandler errorHandler;
    protected final ScreenModeListener screenModeListener;
    protected final IConfigProvider configProvider;

    /**
     * Set through the setters below and possibly still null; every use of retryCallback,
     * commonCallback and dataSource checks for null first, so a missing one just makes that click
     * do nothing.
     */
    private ErrorTextProvider textProvider;
    private ErrorCallback retryCallback;
    private ActionCallback commonCallback;
    private EventPayload eventListener;
    private ErrorStrategyEvent dataSource;
    private IMedia media;
    private IVideo video;
    /**
     * Last value given to logMessage; formatError appends it and prints "null" if none has come
     * yet.
     */
    private String eventId;
    /**
     * Last record from sendTracker, kept across errors and appended by formatError only once one
     * has arrived.
     */
    private TrackerRecord trackerRecord;

    /**
     * Last error from showError, or a non-null showBuy argument; reset() leaves it, so handlers
     * that get no error argument build their text from it, and a BUY click passes it on.
     */
    private ISdkError currentError;
    /**
     * clickAction and shown are set together by show() and cleared together by reset();
     * networkError is raised only by onProgress, after its show().
     */
    private ClickAction clickAction = ClickAction.NONE;
    /**
     * Page type for a BUY click; reset() leaves it, so every path that shows BUY sets it first, or
     * a preview-end 5 would carry over to a later error.
     */
    private int buyType = BUY_TYPE_VIP_ERROR;
    private boolean networkError;
    private boolean shown;

    protected AbsErrorStrategy(OverlayContext overlayContext, Context context, SourceType sourceType,
                               FeedbackDialogController feedbackController, IErrorHandler errorHandler,
                               ScreenModeListener screenModeListener, IConfigProvider configProvider) {
        this.overlayContext = overlayContext;
        this.context = context;
        this.sourceType = sourceType;
        this.feedbackController = feedbackController;
        this.errorHandler = errorHandler;
        this.screenModeListener = screenModeListener;
        this.configProvider = configProvider;
    }

    // ---- settings -------------------------------------------------------------------------

    @Override
    public void setErrorTextProvider(ErrorTextProvider provider) {
        this.textProvider = provider;
    }

    @Override
    public void setRetryCallback(ErrorCallback callback) {
        this.retryCallback = callback;
    }

    @Override
    public void setCommonCallback(ActionCallback callback) {
        this.commonCallback = callback;
    }

    @Override
    public void setEventListener(EventPayload eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setDataSource(ErrorStrategyEvent dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void setMedia(IMedia media) {
        this.media = media;
    }

    /** Special event 1001 (a live programme that has ended): nothing left to play. */
    @Override
    public void setVideo(IVideo video) {
        this.video = video;
        // FINISH means a click ends the play through retryCallback.onDismiss instead of playing
        // again.
        show(ClickAction.FINISH, IErrorHandler.ErrorType.COMMON, text(R.string.player_error_live_finished));
    }

    // ---- logs and records -----------------------------------------------------------------

    /** The SDK's fields of the error and the play's event id, the text the error log carries. */
    @Override
    public String formatError(ISdkError sdkError) {
        // Example: with eventId "e1" and no tracker the result is the formatter's text followed by
        // ", eventId=e1"; the tracker part appears only after sendTracker has given one.
        StringBuilder sb = new StringBuilder(SdkErrorFormatter.describe(sdkError));
        sb.append(", eventId=").append(eventId);
        if (trackerRecord != null) {
            sb.append(", tracker=").append(trackerRecord);
        }
        return sb.toString();
    }

    @Override
    public void sendTracker(TrackerRecord tracker) {
        this.trackerRecord = tracker;
        LogUtils.i(tag, "sendTracker ", tracker);
    }

    /** ErrorHelper gives the current event id before each error. */
    @Override
    public void logMessage(String message) {
        // Only stored here; nothing is shown until a show call follows.
        this.eventId = message;
    }

    /** Every error first lands here; what it shows follows from the next call. */
    @Override
    public void showError(ISdkError sdkError) {
        LogUtils.d(tag, "showError ", sdkError);
        // Stored so later calls without an error argument can look it up; the panel stays as it
        // was until one of them calls show().
        this.currentError = sdkError;
    }

    // ---- errors with their own page -------------------------------------------------------

    /** Payment-unlock errors (A00000-512, event 1006): the video needs buying. */
    @Override
    public void pauseOnError(IVideo video, ISdkError sdkError) {
        // Stored so a BUY click can find the album through getAlbum().
        this.video = video;
        showBuy(BUY_TYPE_VIP_ERROR, sdkError);
    }

    /** The account plays elsewhere at the same time (Q00501, A10001, native 10001). */
    @Override
    public void onVideoChanged(IVideo video) {
        this.video = video;
        // The CONCURRENT click opens the concurrent-play page with a receiver that resumes play
        // when that window closes; since this call carries no error, the text is the table's entry
        // for the one from showError.
        show(ClickAction.CONCURRENT, IErrorHandler.ErrorType.VIP,
                serverText(currentError, R.string.player_error_concurrent));
    }

    /** Member-only video refused by the server (Q00302/Q00304/... ). */
    @Override
    public void onVideoError(IVideo video, ISdkError sdkError) {
        this.video = video;
        showBuy(BUY_TYPE_VIP_ERROR, sdkError);
    }

    /** Event 1003: the member's rights don't reach this video. */
    @Override
    public void setVideoError(IVideo video, ISdkError error) {
        this.video = video;
        showBuy(BUY_TYPE_VIP_ERROR, error);
    }

    /** Event 1000: the preview has ended. */
    @Override
    public void pauseVideo(IVideo video) {
        this.video = video;
        // Set before show() because the reset() inside it leaves buyType alone and the click reads
        // it later: a BUY click then opens the buy page with type 5 rather than 46.
        this.buyType = BUY_TYPE_AFTER_PREVIEW;
        show(ClickAction.BUY, IErrorHandler.ErrorType.VIP, text(R.string.player_error_preview_end));
    }

    /** Event 1004: the live programme hasn't started. */
    @Override
    public void hideForVideo(IVideo video) {
        this.video = video;
        show(ClickAction.FINISH, IErrorHandler.ErrorType.COMMON, text(R.string.player_error_live_not_started));
    }

    /** Event 1005: the live programme has started and needs buying. */
    @Override
    public void dismissForVideo(IVideo video) {
        this.video = video;
        // Set back to 46 so that the 5 from an earlier preview end does not carry over.
        this.buyType = BUY_TYPE_VIP_ERROR;
        show(ClickAction.BUY, IErrorHandler.ErrorType.VIP, text(R.string.player_error_live_no_rights));
    }

    /** Membership-account server codes (Q00311, A00005, A10001, A10002). */
    @Override
    public void showMessage(String message) {
        this.buyType = BUY_TYPE_VIP_ERROR;
        // The message is used as the code to look up; when the table has no text for it, the VIP
        // resource is formatted with it.
        show(ClickAction.BUY, IErrorHandler.ErrorType.VIP, codeText(message, R.string.player_error_vip));
    }

    /** Codes that need signing in (A00110, A00111, A00002, A00013). */
    @Override
    public void sendPingbackWithParams(String key, String isError, String expand) {
        // LOGIN makes a click open the sign-in page with type 0; none of the three arguments is
        // read.
        show(ClickAction.LOGIN, IErrorHandler.ErrorType.VIP, text(R.string.player_error_login));
    }

    /** Sign-in expired or a native retryable code (A00110, A00111, 3001): playing again may pass. */
    @Override
    public void reportEvent(boolean isStart, String video, String status, String message) {
        // The string arguments are not read; the text comes from the error stored by showError.
        show(ClickAction.RETRY, IErrorHandler.ErrorType.COMMON, commonText(currentError));
    }

    // ---- errors shown with their code -----------------------------------------------------

    /** Looks the error up in the error-code table; shown when the table has a text for it. */
    @Override
    public boolean shouldRetry(IVideo video, ISdkError sdkError, String subkey) {
        // A null error, or a table entry with no content, returns false and leaves the state and
        // video untouched, so the caller can try its next rule; only a found text stores the video
        // and shows it.
        ErrorCodeModel model = sdkError == null ? null : ErrorHelper.getErrorCodeModel(sdkError);
        if (model == null || StringUtils.isEmpty(model.getContent())) {
            return false;
        }
        this.video = video;
        show(ClickAction.RETRY, IErrorHandler.ErrorType.COMMON, model.getContent());
        return true;
    }

    /** The error no other rule took. */
    @Override
    public void reportError(ISdkError sdkError, String subkey, String dimension) {
        // The passed error is used for the text only; currentError keeps what showError stored.
        show(ClickAction.RETRY, IErrorHandler.ErrorType.COMMON, commonText(sdkError));
    }

    /** Live error with its code. */
    @Override
    public void sendPingbackFull(String key, String isError, String dimension, String expand) {
        // key is used as the code: the table's text for it, else the common resource formatted
        // with it; the other arguments are not read.
        show(ClickAction.RETRY, IErrorHandler.ErrorType.COMMON, codeText(key, R.string.player_error_common));
    }

    /** Native error 6002. */
    @Override
    public void sendPingback(String key, String isError) {
        show(ClickAction.RETRY, IErrorHandler.ErrorType.COMMON, commonText(currentError));
    }

    /** Native error 6001. */
    @Override
    public void logEvent(String key, String status) {
        show(ClickAction.RETRY, IErrorHandler.ErrorType.COMMON, commonText(currentError));
    }

    /** Other native error codes. */
    @Override
    public void showDialogWithCode(String title, String msg, String button, int errorCode) {
        // title is used as the code here; an empty title skips the lookup and formats the resource
        // with an empty code.
        show(ClickAction.RETRY, IErrorHandler.ErrorType.COMMON, codeText(title, R.string.player_error_common));
    }

    /** Android system player errors. */
    @Override
    public void logDetail(String key, String status, String detail) {
        show(ClickAction.RETRY, IErrorHandler.ErrorType.COMMON, codeText(key, R.string.player_error_common));
    }

    /** Device not authorised (E000054) or the concurrency limit of the native player. */
    @Override
    public void showDialog(String title, String msg, String button) {
        // FINISH: a click ends the play through retryCallback.onDismiss instead of playing again.
        show(ClickAction.FINISH, IErrorHandler.ErrorType.COMMON, commonText(currentError));
    }

    /** DRM errors. */
    @Override
    public void dismissDialog(String title, String msg, String button) {
        show(ClickAction.FINISH, IErrorHandler.ErrorType.COMMON, codeText(title, R.string.player_error_common));
    }

    /** The video id is not valid: nothing to play. */
    @Override
    public void dismiss() {
        // The only call here that passes BLOCK to the handler.
        show(ClickAction.FINISH, IErrorHandler.ErrorType.BLOCK, text(R.string.player_error_unavailable));
    }

    /** Live error that needs the app started again. */
    @Override
    public void dismissMessage(String title, String message) {
        show(ClickAction.FINISH, IErrorHandler.ErrorType.COMMON, text(R.string.player_error_restart));
    }

    /** Player error that needs the app started again. */
    @Override
    public void showMessageWithTitle(String title, String message) {
        show(ClickAction.FINISH, IErrorHandler.ErrorType.COMMON, text(R.string.player_error_restart));
    }

    /** Carousel error that needs the app started again (the panel shows the carousel text). */
    @Override
    public void hideMessage(String title, String message) {
        // With NONE, release() does nothing for this panel, so it stays until pause() or another
        // error replaces it.
        show(ClickAction.NONE, IErrorHandler.ErrorType.COMMON, text(R.string.player_error_restart));
    }

    /** Other carousel errors (the panel shows the carousel text; the carousel moves on). */
    @Override
    public void hideDialog(String title, String msg, String button) {
        show(ClickAction.RETRY, IErrorHandler.ErrorType.COMMON, commonText(currentError));
    }

    /** No network (state 0, 3, 4) or a request that timed out without one. */
    @Override
    public void onProgress(int progress) {
        // The progress value is not read. networkError is set after show() because show() calls
        // reset(), which would clear it, and setScreenMode needs the flag to clear the panel when
        // a network comes back.
        show(ClickAction.RETRY, IErrorHandler.ErrorType.COMMON, text(NetStateUtils.getNoNetworkMessageId()));
        networkError = true;
    }

    // ---- state ----------------------------------------------------------------------------

    /**
     * The network state changed: a shown network error goes away and the video plays again once
     * a network (wired 1 or Wi-Fi 2) is back.
     */
    @Override
    public void setScreenMode(int mode) {
        LogUtils.d(tag, "network state ", mode, ", network error shown=", networkError);
        // All three must hold: a panel is shown, it was shown by onProgress (any later show()
        // clears networkError), and mode is 1 or 2. Example: after onProgress, mode 2 hides the
        // panel and calls commonCallback.onAction, while mode 0 or a buy panel changes nothing.
        if (shown && networkError && (mode == 1 || mode == 2)) {
            // pause() comes first so the state is already cleared when onAction starts playing; an
            // error reported during that call then shows normally.
            pause();
            if (commonCallback != null) {
                commonCallback.onAction();
            }
        }
    }

    /** The error no longer stands (video changed, replayed or the error cleared). */
    @Override
    public void pause() {
        // Read before reset() clears it; the overlay is hidden only when a panel was up, so a
        // pause with nothing shown makes no overlay call.
        boolean wasShown = shown;
        reset();
        if (wasShown && overlayContext != null) {
            overlayContext.hideOverlay(32);
        }
    }

    /** A "push_live_error": the live push failed on the phone side; only the panel goes. */
    @Override
    public void hide() {
        pause();
    }

    /** The user clicked the shown error (ErrorHelper.onErrorClicked2). */
    @Override
    public void release() {
        // Read once so the log and the switch see the same action. RETRY is the only case that
        // clears the panel before acting; BUY, LOGIN and CONCURRENT leave it shown behind the
        // opened page, and FINISH leaves it to onDismiss.
        ClickAction action = clickAction;
        LogUtils.i(tag, "onErrorClicked action=", action);
        switch (action) {
            case RETRY:
                // Cleared before onRetry so that an error raised by the new attempt is not wiped
                // by this click.
                pause();
                if (retryCallback != null) {
                    retryCallback.onRetry();
                }
                break;
            case BUY:
                if (dataSource != null) {
                    // buyType and currentError come from the last show; getAlbum() gives null when
                    // neither video nor an IVideo media is known.
                    dataSource.redirectToBuyPage(buyType, null, getAlbum(), null, currentError);
                }
                break;
            case LOGIN:
                if (dataSource != null) {
                    dataSource.redirectToLoginPage(LOGIN_TYPE_PLAY_ERROR, null);
                }
                break;
            case CONCURRENT:
                if (dataSource != null) {
                    // A new receiver on each click; it removes itself on the first broadcast it
                    // gets.
                    dataSource.redirectToConcurrentPage(BUY_TYPE_VIP_ERROR, new ConcurrentWindowReceiver(), getAlbum());
                }
                break;
            case FINISH:
                if (retryCallback != null) {
                    retryCallback.onDismiss();
                }
                break;
            default:
                break;
        }
    }

    /** OK on a shown error is its click; other keys are left to the page. */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Nothing is taken while no panel is up, so the page keeps every key then.
        if (!shown || event == null) {
            return false;
        }
        int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
            // Both the down and the up of OK are consumed, but only the up clicks, so one press
            // makes one click and the down never reaches the page.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                release();
            }
            return true;
        }
        return false;
    }

    /**
     * true from show() until pause(), hide(), a RETRY click, a returning network or the concurrent
     * window closing; FINISH, BUY and LOGIN clicks leave it true.
     */
    public boolean isErrorShown() {
        return shown;
    }

    protected ClickAction getClickAction() {
        return clickAction;
    }

    protected ErrorTextProvider getTextProvider() {
        return textProvider;
    }

    protected EventPayload getEventListener() {
        return eventListener;
    }

    // ---- helpers --------------------------------------------------------------------------

    private void showBuy(int type, ISdkError error) {
        // A null error keeps the earlier currentError for the BUY click, while the text lookup
        // uses only the passed error and falls back to the VIP resource.
        if (error != null) {
            currentError = error;
        }
        buyType = type;
        show(ClickAction.BUY, IErrorHandler.ErrorType.VIP, serverText(error, R.string.player_error_vip));
    }

    protected void show(ClickAction action, IErrorHandler.ErrorType type, String message) {
        LogUtils.i(tag, "show ", type, " action=", action, " message=", message);
        // reset() first, so a flag from the previous error, networkError especially, never sticks
        // to a new one; the state is set before the handler call, so isErrorShown() is already
        // true while onError runs.
        reset();
        clickAction = action;
        shown = true;
        if (errorHandler != null) {
            errorHandler.onError(type, message);
        }
    }

    private void reset() {
        shown = false;
        networkError = false;
        clickAction = ClickAction.NONE;
    }

    private Album getAlbum() {
        // The video from the last handler that passed one, else the media if it is an IVideo, else
        // null, which the redirect then gets as the album.
        IVideo current = video;
        if (current == null && media instanceof IVideo) {
            current = (IVideo) media;
        }
        return current == null ? null : current.getAlbum();
    }

    private String text(int resId) {
        // Empty text when no Context was given, so show() still runs with an empty message.
        return context == null ? "" : context.getString(resId);
    }

    /** The error-code table's text for the error, else the given text. */
    private String serverText(ISdkError error, int fallbackResId) {
        // A null error skips the lookup and goes straight to the resource.
        ErrorCodeModel model = error == null ? null : ErrorHelper.getErrorCodeModel(error);
        if (model != null && !StringUtils.isEmpty(model.getContent())) {
            return model.getContent();
        }
        return text(fallbackResId);
    }

    /** The table's text for the error, else the common text with the error's code. */
    private String commonText(ISdkError error) {
        ErrorCodeModel model = error == null ? null : ErrorHelper.getErrorCodeModel(error);
        if (model != null && !StringUtils.isEmpty(model.getContent())) {
            return model.getContent();
        }
        // Without a table entry, the error's unique code goes to codeText, which tries the table
        // once more by that code and then formats the common resource with it; a null error gives
        // an empty code and so the bare resource.
        return codeText(error == null ? "" : error.toUniqueCode(), R.string.player_error_common);
    }

    /** The table's text for the code, else the given text with the code. */
    private String codeText(String code, int resId) {
        // The source name comes from currentError, not from code, so the passed code is looked up
        // under the stored error's source; for example, a stored error whose server code starts
        // with "Q" files it under "vip". A null or empty code skips the lookup.
        ErrorCodeModel model = StringUtils.isEmpty(code) ? null
                : com.norlelor.video.lib.share.ifmanager.GetInterfaceTools.getErrorCodeProvider()
                .getErrorCodeModel(code, ErrorCodeNameResolver.resolve(currentError));
        if (model != null && !StringUtils.isEmpty(model.getContent())) {
            return model.getContent();
        }
        // getString(resId, code) fills the code into the resource's format argument, and a null
        // code becomes "" there.
        return context == null ? "" : context.getString(resId, code == null ? "" : code);
    }

    /** The concurrent-play window tells the page it closed; the video then plays again. */
    private class ConcurrentWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Unregistered first so this receiver handles only one close; then, as in
            // setScreenMode, the panel is cleared before onAction plays again.
            LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this);
            pause();
            if (commonCallback != null) {
                commonCallback.onAction();
            }
        }
    }
}

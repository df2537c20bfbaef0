/*
 * Builds and posts the account pages' pingbacks. The public methods, several of which are only
 * extra names that forward to another, pick one of three private builders (show, click, error),
 * add fields where needed, and pass the result to post. Every string goes through text first, so
 * each field is always present, empty when no value was given. The only shared state is the
 * eagerly built single instance.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.statistics;

import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback.PingBackParams;

/**
 * The pingbacks of the account pages (sign-in, account management): page and block shows, clicks,
 * sign-in results and the errors of the requests behind them. Types: "22" page show, "21" block
 * show, "20" click, "0" error.
 */
public class AccountStatisticsManager {
    /**
     * Built when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static final AccountStatisticsManager sInstance = new AccountStatisticsManager();

    public static AccountStatisticsManager getInstance() {
        return sInstance;
    }

    /**
     * Maps null to the empty string so that no field value given to PingBackParams is null.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Every pingback takes this single path: the parameters are built once and handed to the
     * long-yuan poster.
     */
    private static void post(PingBackParams params) {
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * Used for page shows ("22") and block shows ("21"); firstFocus becomes "1" or "0".
     */
    private static PingBackParams show(String type, String rpage, String block, boolean first, String s1) {
        return new PingBackParams().add("t", type).add("rpage", text(rpage)).add("block", text(block))
                .add("firstfocus", first ? "1" : "0").add("s1", text(s1));
    }

    /**
     * Always type "20". When a caller omits s1, it is sent as an empty string.
     */
    private static PingBackParams click(String block, String rseat, String rpage, String s1) {
        return new PingBackParams().add("t", "20").add("block", text(block)).add("rseat", text(rseat))
                .add("rpage", text(rpage)).add("s1", text(s1));
    }

    /**
     * Always type "0". errorCode becomes ec, type becomes errtype, and code becomes pfec, so each
     * caller picks what goes into each slot.
     */
    private static PingBackParams error(String errorCode, String type, String api, String code, String message) {
        return new PingBackParams().add("t", "0").add("ec", text(errorCode)).add("errtype", text(type))
                .add("api", text(api)).add("pfec", text(code)).add("errmsg", text(message));
    }

    // -- shows

    public void sendPagePingback(String rpage, String block, boolean firstShow, String s1) {
        post(show("22", rpage, block, firstShow, s1));
    }

    /**
     * Another name for sendPagePingback, with the same page-show fields.
     */
    public void sendPageShow(String rpage, String block, boolean firstShow, String s1) {
        sendPagePingback(rpage, block, firstShow, s1);
    }

    /**
     * A block show also carries extra, which is empty when null.
     */
    public void sendBlockShowPingback(String rpage, String block, boolean firstFocus, String s1, String extra) {
        post(show("21", rpage, block, firstFocus, s1).add("extra", text(extra)));
    }

    // -- clicks

    public void sendClickPingback(String block, String rseat, String rpage) {
        // A click with no s1, forwarded with an empty s1.
        sendClickPingback(block, rseat, rpage, "");
    }

    public void sendClickPingback(String block, String rseat, String rpage, String s1) {
        post(click(block, rseat, rpage, s1));
    }

    /** A click that also names whether a user is signed in. */
    public void recordClick(String block, String rseat, boolean withUser, String rpage) {
        // Built without s1, so this pingback always has an empty s1.
        PingBackParams params = click(block, rseat, rpage, "");
        if (withUser) {
            // The uid is asked for only when withUser is true; if there is no uid, pu is sent
            // empty.
            params.add("pu", text(GetInterfaceTools.getIGalaAccountManager().getUID()));
        }
        post(params);
    }

    /**
     * Another name for recordClick, with the same arguments in the same order.
     */
    public void sendClickPingbackWithFlag(String block, String rseat, boolean withUser, String rpage) {
        recordClick(block, rseat, withUser, rpage);
    }

    /**
     * This overload takes four Strings and sends a click. The ApiException overload below sends an
     * error instead.
     */
    public void trackEvent(String block, String rseat, String rpage, String s1) {
        sendClickPingback(block, rseat, rpage, s1);
    }

    // -- sign-in results

    /** A successful sign-in of that kind ("7" keyboard, "32" new user by sms, ...). */
    public void recordLoginSuccess(String loginType, String rpage) {
        // Type "11" with ct "login_succ". pu is the uid at posting time, so this should be called
        // after the sign-in has taken effect.
        post(new PingBackParams().add("t", "11").add("ct", "login_succ").add("logintype", text(loginType))
                .add("rpage", text(rpage)).add("pu", text(GetInterfaceTools.getIGalaAccountManager().getUID())));
    }

    public void sendLoginSuccessPingback(String loginType, String rpage) {
        // Another name for recordLoginSuccess.
        recordLoginSuccess(loginType, rpage);
    }

    public void recordLoginFailure(String loginType, String code, String api, com.norlelor.tvapi.tv3.ApiException e) {
        // Fills the error builder with ec "login_fail", errtype as the login type and pfec as the
        // given code. errmsg holds e's HTTP code as text, or is empty when e is null.
        post(error("login_fail", loginType, api, code, e == null ? "" : String.valueOf(e.getHttpCode())));
    }

    // -- errors

    public void sendErrorPingback(String block, String errorType, String api, Throwable e) {
        // pfec is always empty here; only the Throwable's message is reported, or an empty errmsg
        // when e is null.
        post(error(block, errorType, api, "", e == null ? "" : e.getMessage()));
    }

    /** The tv3 api's failure (not a Throwable): its wrapped exception's message is reported. */
    public void sendErrorPingback(String block, String errorType, String api, com.norlelor.tvapi.tv3.ApiException e) {
        // The tv3 exception carries its own code and a wrapped cause. Each is reported separately
        // and is empty when missing.
        Exception cause = e == null ? null : e.getException();
        post(error(block, errorType, api, e == null ? "" : e.getCode(), cause == null ? "" : cause.getMessage()));
    }

    public void reportApiException(String errorCode, String type, String api, ApiException e) {
        // With this overload both the code and the message come from e. When e is null, both
        // fields are empty.
        post(error(errorCode, type, api, e == null ? "" : e.getCode(), e == null ? "" : e.getMessage()));
    }

    public void sendError(String errorCode, String code, String api, ApiException e) {
        // With this overload the caller gives the code directly, errtype is always empty, and only
        // the message comes from e.
        post(error(errorCode, "", api, code, e == null ? "" : e.getMessage()));
    }

    /**
     * The ApiException form of trackEvent sends an error pingback through reportApiException, not
     * a click.
     */
    public void trackEvent(String errorCode, String type, String api, ApiException e) {
        reportApiException(errorCode, type, api, e);
    }
}

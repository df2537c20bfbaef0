/*
 * Supplies the ticket address of the classic feedback form, passing the stored URL through
 * DomainProvider each time it is read.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import com.norlelor.report.sdk.domain.DomainProvider;

/**
 * Where the (classic) feedback form's ticket comes from.
 */
public final class FeedbackConfig extends FeedbackUrls {
    /**
     * Package-private and not final, so code in this package can replace it before getTicketUrl
     * reads it.
     */
    static String ticketUrl = "http://feedback.example/f/b/t.html";

    private FeedbackConfig() {
    }

    public static String getTicketUrl() {
        // Runs on every call, so a domain set later in DomainProvider still applies.
        return DomainProvider.getInstance().getReplacedDomain(ticketUrl);
    }
}

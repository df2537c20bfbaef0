/*
 * Keeps the account pages' older pingback entry point working by handing out the single sender
 * under the statistics package, so both names send through one instance.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback;

/**
 * The account pages' pingbacks under their older name: the same sender as
 * ucenter.account.statistics.AccountStatisticsManager, which this hands out.
 */
public class AccountStatisticsManager {

    /**
     * Returns that package's eager singleton rather than a new object, so every caller shares the
     * same sender.
     */
    public static com.norlelor.video.lib.share.ifimpl.ucenter.account.statistics.AccountStatisticsManager getInstance() {
        return com.norlelor.video.lib.share.ifimpl.ucenter.account.statistics.AccountStatisticsManager.getInstance();
    }
}

/*
 * Account contract of the player: log in and out, read the int code for why VIP play is refused,
 * and register listeners for state and benefit changes.
 */
package com.norlelor.sdk.player;

/**
 * The account that the player SDK plays for: log in and out, why VIP play is refused, and the
 * listeners told when the account's state or benefits change.
 */
public interface AccountManager {
    void login(Account account);

    void logout();

    int getVipInvalidReason();

    void addAccountListener(AccountListener listener);

    interface AccountListener {
        void OnStateChanged(Account account, int state, boolean fromPassport);

        void OnBenefitChanged(Account account, int state);
    }
}

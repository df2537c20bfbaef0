/*
 * Differs from MoreEntryCard only in what getType reports, which is TYPE. Item order and click
 * routing are all inherited from MoreEntryCard.
 */
package com.norlelor.video.lib.share.uikit2.card;

/**
 * Card type 104: a card of programmes the user can subscribe to (be reminded of when they go
 * online), with its "more" entry last. Its items (subscribe buttons, 219 setting entries) keep
 * their own subscription state; the card itself only orders them and routes their clicks.
 */
public class SubscribeCard extends MoreEntryCard {
    public static final int TYPE = 104;

    @Override
    public int getType() {
        return TYPE;
    }
}

/*
 * Declares the redirects a player issues when playback is blocked by payment, sign-in or a
 * concurrent play on the same account. Each method takes an int type for the case. The buy
 * redirect also gets the album, the marketing data and the SDK error behind it.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.content.BroadcastReceiver;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;

/**
 * Where the player sends the user when a play needs something first: the buy page, the sign-in
 * page (full, or the small one over the player), or the page about a play going on elsewhere on
 * the same account.
 */
public interface ErrorStrategyEvent {

    void redirectToBuyPage(int type, String buySource, Album album, InteractiveMarketingData marketingData, ISdkError error);

    void redirectToLoginPage(int type, BitStream bitStream);

    void redirectToTinyLoginPage(int type, BitStream bitStream, BroadcastReceiver receiver);

    void redirectToConcurrentPage(int type, BroadcastReceiver receiver, Album album);
}

package com.norvabex.ads.constants;

/**
 * Stand-in for the ad SDK (outside this project): the ad cards of the home page that report their showing.
 */
public enum AdCard {
    AD_CARD_TV_BANNER,
    AD_CARD_MOBILE_FLOW,
    AD_CARD_TV_BLOCK;
}

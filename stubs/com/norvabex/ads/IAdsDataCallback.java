package com.norvabex.ads;

/**
 * Stand-in for the ad SDK (outside this project): told the result id under which an ad request's
 * slots can be read from AdsClient.
 */
public interface IAdsDataCallback {
    void callbackResultId(int resultId);
}

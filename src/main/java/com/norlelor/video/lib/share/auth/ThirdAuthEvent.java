package com.norlelor.video.lib.share.auth;

/**
 * Mutable token holder; userToken stays null until assigned.
 */
public class ThirdAuthEvent
{
    public String userToken;
    @Override
    public String toString() {
        return "ThirdAuthEvent{" +
            "userToken='" + userToken + '\'' +
            '}';
    }
}

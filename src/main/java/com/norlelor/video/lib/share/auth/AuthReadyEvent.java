package com.norlelor.video.lib.share.auth;

/**
 * Immutable token and id pair posted on the bus; either field may be null.
 */
public class AuthReadyEvent
{
    public final String userToken;
    public final String userId;

    public AuthReadyEvent(String usertoken, String userId) {
        userToken = usertoken;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "AuthReadyToStartEvent{" +
            "usertoken='" + userToken + '\'' +
            ", userid='" + userId + '\'' +
            '}';
    }
}

/*
 * A read-only view of one SDK error. Callers read it either field by field or as one of several
 * whole-error string forms.
 */
package com.norlelor.sdk.player;

/**
 * An error reported by the player SDK: the module and code (see ErrorConstants), with http and
 * server details where a request failed.
 */
public interface ISdkError {
    String getUniqueId();
    int getModule();
    int getCode();
    String getMessage();
    String getExtra1();
    String getExtra2();
    String getBacktrace();
    int getHttpCode();
    String getHttpMessage();
    String getServerCode();
    String getServerMessage();
    String getString();
    String toUniqueCode();
    String getErrorTrace();
    int getUniAPIUniqueId();
    String getErrorInfo();
}

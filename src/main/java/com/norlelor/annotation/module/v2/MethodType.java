/*
 * The two kinds of module api call named by Method.type.
 */
package com.norlelor.annotation.module.v2;

public enum MethodType {
    GET,
    SEND
}

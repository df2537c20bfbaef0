/*
 * Names the markets: NORMAL and TAIWAN.
 */
package com.norlelor.tvapi.type;

/**
 * Market the client serves.
 */
public enum PlatformType {
    NORMAL,
    TAIWAN
}

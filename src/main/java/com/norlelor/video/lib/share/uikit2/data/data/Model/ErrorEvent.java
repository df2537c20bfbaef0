/*
 * The constants carry no data. C_SUCCESS is the only one meaning no error, and C_ERROR_E_OTHER
 * covers every error that has no constant of its own.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

/**
 * What went wrong at start-up or while loading the home data (ApiExceptionUtils.toErrorEvent
 * works it out from the answer): nothing, no network, no internet behind the network, one of the
 * server's device errors, a broken answer, a refused MAC address, or another error.
 */
public enum ErrorEvent {
    C_SUCCESS,
    C_ERROR_NONET,
    C_ERROR_INTERNET,
    C_ERROR_E000054,
    C_ERROR_E000012,
    C_ERROR_E000001,
    C_ERROR_JSON,
    C_ERROR_MAC,
    C_ERROR_E_OTHER
}

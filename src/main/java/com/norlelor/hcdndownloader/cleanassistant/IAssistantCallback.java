/*
 * Receives the clean assistant's events as a state code plus its data.
 */
package com.norlelor.hcdndownloader.cleanassistant;

/**
 * Told about the clean assistant's events (what: the state code, object: its data).
 */
public interface IAssistantCallback {

    void onAssistantEvent(int what, Object object);
}

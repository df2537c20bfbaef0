package com.melvirex.mqttv3.internal.trace;

/**
 * One trace record of the client.
 */
public class TracePoint {
}

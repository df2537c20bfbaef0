package com.norlelor.video.lib.share.ifmanager.bussnessIF.operator;

/**
 * Declares no methods. The type is what getDataAnalitics() returns.
 */
public interface OperatorDataAnalitics {
}

package com.norlelor.video;

/**
 * Marks the api interfaces served through the module manager (each also carries @ModuleApi).
 */
public interface IMMApi {
}

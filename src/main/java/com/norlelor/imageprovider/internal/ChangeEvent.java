package com.norlelor.imageprovider.internal;

/**
 * A change of the images a RequestBinder serves.
 */
public class ChangeEvent {
}

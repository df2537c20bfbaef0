/*
 * One-method indirection that InterfaceManager stores per key and returns unchanged.
 */
package com.norlelor.video.lib.share.ifmanager;

/**
 * Wraps a service: getInterface returns the object that callers narrow to the service's type.
 */
public interface IInterfaceWrapper {
    Object getInterface();
}

/*
 * Ordinals are 0, 1 and 2 in the listed order, so reordering changes what the native side
 * receives.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * Server domain family. Sent to the native side as its ordinal.
 */
public enum JAPIDomainType {

JAPI_Domain_Type_PTQY,
JAPI_Domain_Type_GALA,
JAPI_Domain_Type_WAN_IPTV

}

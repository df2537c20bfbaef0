/*
 * The listed order sets each file type's ordinal position.
 */
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * Kind of media file a play check downloads.
 */
public enum JNDFileType {
    FILE_TYPE_F4V,
    FILE_TYPE_HLS,
    FILE_TYPE_MP4,
    FILE_TYPE_TS
}

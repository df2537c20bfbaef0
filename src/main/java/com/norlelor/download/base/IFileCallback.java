/*
 * Callback of loadFile, given the original request along with the local path or the exception.
 */
package com.norlelor.download.base;

/**
 * Answer of a file download: the local path of the file, or what went wrong.
 */
public interface IFileCallback {
    void onSuccess(FileRequest request, String filePath);

    void onFailure(FileRequest request, Exception exception);
}

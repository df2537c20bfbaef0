package com.norlelor.video.app.epg.web.event;

import com.norlelor.video.webview.utils.WebLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public class UrlInputStreamWrapper extends InputStream{
    private InputStream stream;
    private URLConnection connection;
    
    public UrlInputStreamWrapper(InputStream in,URLConnection u){
        stream = in;
        connection = u;
    }
    @Override
    public int read() throws IOException {
        return stream.read();
    }
    @Override
    public int read(byte[] buffer) throws IOException {
        return stream.read(buffer);
    }
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return stream.read(buffer, byteOffset, byteCount);
    }
    // Closes the wrapped stream and disconnects the underlying HTTP connection, if any.
    @Override
    public void close() throws IOException {
        WebLog.e("InputStreamWrapper", "close, mURLConnection is ", connection);
        // Clearing the field after closing means a repeated close() skips the stream instead of
        // closing it twice.
        if (stream != null) {
            stream.close();
            stream = null;
        }
        // Only HTTP connections are disconnected, after the stream is closed; a null or other
        // connection is left alone. Clearing it stops a repeat close from disconnecting again.
        if(connection instanceof HttpURLConnection){
            WebLog.e("InputStreamWrapper", "close, disconnect mURLConnection ");
            ((HttpURLConnection)connection).disconnect();
            connection = null;
        }
    } 
}

package com.norlelor.video.lib.framework.core.network;

import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.DomainPrefixUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建http连接，并可选择是否下载到本地
 */
public class HttpUrlConnectionManager {

    private DownloadListener downloadListener;
    private HttpURLConnection conn;
    private String returnFilePath;

    /**
     * Private; instances come only from Builder.build.
     */
    private HttpUrlConnectionManager(HttpURLConnection connection) {
        conn = connection;
    }

    public void setReturnFilePath(String filePath) {
        this.returnFilePath = filePath;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Returns the connection already created in build, the same one the listener received; it does
     * not open a new one.
     */
    public HttpURLConnection openConnection() {
        return conn;
    }

    /**
     * No-op without a listener; the listener owns reading the response and writing it to
     * returnFilePath.
     */
    public void download() {
        if (downloadListener != null) {
            downloadListener.writeResponseToDisk(returnFilePath, conn);
        }
    }

    public interface DownloadListener {
        /**
         * write http response to disk
         *
         * @param filePath where the http response is written to
         */
        void writeResponseToDisk(String filePath, HttpURLConnection connection);
    }

    public static final class Builder {
        private String returnFilePath;
        private String urlPath;
        private String requestMethod;
        private int connectTimeout;
        private int readTimeout;
        private DownloadListener downloadListener;
        private HashMap<String, String> requestProperty = new HashMap<>();
        private String tag;

        public Builder setUrlPath(String urlPath) {
            this.urlPath = urlPath;
            return this;
        }

        public Builder setReturnFilePath(String filePath) {
            this.returnFilePath = filePath;
            return this;
        }

        public Builder setRequestMethod(String requestMethod) {
            this.requestMethod = requestMethod;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setDownloadListener(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        /**
         * A later call with the same key replaces the earlier value.
         */
        public Builder setRequestProperty(String key, String value) {
            this.requestProperty.put(key, value);
            return this;
        }

        public Builder setLogTag(String tag) {
            this.tag = tag;
            return this;
        }

        public HttpUrlConnectionManager build() throws IOException {
            // Both are required; null or empty fails before any network work.
            if (TextUtils.isEmpty(urlPath) || TextUtils.isEmpty(requestMethod)) {
                throw new IllegalArgumentException("urlPath 或 requestMethod 为空");
            }
            // The domain is rewritten first, so the URL actually opened may differ from the one
            // set.
            urlPath = DomainPrefixUtils.getReplacedDomain(urlPath);
            URL url = new URL(urlPath);
            // Nothing is sent yet; the cast fails for non-HTTP URLs.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(requestMethod);
            // Zero or negative values keep the connection's default timeout.
            if (connectTimeout > 0) {
                conn.setConnectTimeout(connectTimeout);
            }
            if (readTimeout > 0) {
                conn.setReadTimeout(readTimeout);
            }
            if (!requestProperty.isEmpty()) {
                for (Map.Entry<String, String> entry : requestProperty.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            HttpUrlConnectionManager manager = new HttpUrlConnectionManager(conn);
            manager.setDownloadListener(downloadListener);
            manager.setReturnFilePath(returnFilePath);
            // Download runs inside build, so build blocks on the listener's work on the calling
            // thread.
            manager.download();
            return manager;
        }
    }
}

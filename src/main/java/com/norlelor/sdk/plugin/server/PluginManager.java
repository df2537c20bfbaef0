/*
 * Singleton that checks for and fetches plugin packages. checkUpgrade only builds the request
 * parameters and hands them to the fetcher that the host installed, so the host owns the network
 * request and its callback. download runs on the calling thread: it reports the start to the
 * listener, streams the package into a temporary file while hashing it, compares the hash, then
 * renames the file into place and reports completion. Both collaborators are volatile and read
 * once per call into a local, so a concurrent setter cannot swap them mid-call.
 */
package com.norlelor.sdk.plugin.server;

import com.norlelor.sdk.plugin.server.pingback.IPluginDownloadListener;
import com.norlelor.sdk.plugin.server.pingback.PluginPingbackParams;
import com.norlelor.sdk.plugin.server.upgrade.IPluginUpgradeDataCallback;
import com.norlelor.sdk.plugin.server.upgrade.IPluginUpgradeDataFetcher;
import com.norlelor.sdk.plugin.server.upgrade.UpgradeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Upgrades of the player's plugins: asks the upgrade server through the fetcher the host set,
 * downloads a newer package (checking its md5) and tells the download listener.
 */
public final class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    private volatile IPluginUpgradeDataFetcher mFetcher;
    private volatile IPluginDownloadListener mListener;

    private PluginManager() {
    }

    public static PluginManager instance() {
        return INSTANCE;
    }

    public void setUpdateFetcher(IPluginUpgradeDataFetcher fetcher) {
        mFetcher = fetcher;
    }

    public void setDownloadListener(IPluginDownloadListener listener) {
        mListener = listener;
    }

    /**
     * Asks about plugin uri at installedVersion; callback gets the answer (nothing happens
     * without a fetcher).
     */
    public boolean checkUpgrade(String uri, String installedVersion, String option, IPluginUpgradeDataCallback callback) {
        IPluginUpgradeDataFetcher fetcher = mFetcher;
        // false means no request was made and callback is never called; true only means the
        // request was handed on.
        if (fetcher == null) {
            return false;
        }
        // uri and installedVersion go both as arguments and as the "uri" and "version" parameters;
        // option is passed only as an argument.
        Map<String, String> params = new HashMap<>();
        params.put("uri", uri);
        params.put("version", installedVersion);
        fetcher.fetchNetworkData(uri, installedVersion, option, params, callback);
        return true;
    }

    /**
     * Downloads the package info names into dest (blocking); true when it arrived whole and its
     * md5 matches (when info gives one). The listener is told before and after.
     */
    public boolean download(String pluginId, UpgradeInfo info, File dest) {
        // A null url or dest ends here, before the listener hears anything.
        if (info == null || info.getUrl() == null || dest == null) {
            return false;
        }
        // startdownload sees pluginid, version and url; "result" is put on this same object
        // afterwards.
        PluginPingbackParams params = new PluginPingbackParams()
                .put("pluginid", pluginId).put("version", info.getVersion()).put("url", info.getUrl());
        IPluginDownloadListener l = mListener;
        if (l != null) {
            l.startdownload(params);
        }
        boolean ok = fetch(info.getUrl(), dest, info.getMd5());
        // The result is "1" or "0", but a failed download never reaches the listener again, so it
        // sees startdownload only.
        params.put("result", ok ? "1" : "0");
        if (ok && l != null) {
            l.downloaded(params);
        }
        return ok;
    }

    private static boolean fetch(String url, File dest, String md5) {
        HttpURLConnection c = null;
        // Bytes go to dest's path plus ".part" first, so for dest /data/p.apk they land in
        // /data/p.apk.part, and dest only receives a file that was read to the end and passed the
        // hash check.
        File tmp = new File(dest.getPath() + ".part");
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            // Integer division keeps the hundreds digit: 200 and 206 give 2 and pass, while 304 or
            // 404 give 3 or 4 and return false before any file is touched.
            if (c.getResponseCode() / 100 != 2) {
                return false;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // If the directory still cannot be made, opening the output stream throws and the
            // catch returns false.
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // try-with-resources closes both streams before the hash is checked or the file
            // renamed, so every byte is written out first.
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    // Each chunk is written and hashed together, so the hash covers exactly the
                    // bytes saved.
                    digest.update(buf, 0, n);
                }
            }
            // A null or empty md5 skips the check, and any complete download is then accepted.
            if (md5 != null && !md5.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (byte b : digest.digest()) {
                    // Masking to 0..255 gives two hex digits per byte, e.g. "ff" for byte -1 and
                    // "0a" for 10; case is ignored in the comparison below.
                    sb.append(String.format("%02x", b & 0xff));
                }
                if (!sb.toString().equalsIgnoreCase(md5)) {
                    tmp.delete();
                    return false;
                }
            }
            return tmp.renameTo(dest);
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            tmp.delete();
            return false;
        } finally {
            // Runs on every path, including the early return for a non-2xx code.
            if (c != null) {
                c.disconnect();
            }
        }
    }
}

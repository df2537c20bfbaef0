package com.norlelor.video.app.setting.netdiagnose.core;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Checks the network path to the host of a url: resolves its name and opens a connection to its
 * port, timing both, and writes the outcome as a short report.
 */
public class NetDiagnoser {
    private static final int TIMEOUT_MS = 3000;

    public interface DiagnoseSuccessCallback {
        void onSuccess(String netDiagnoserReport);
    }

    public String diagnose(NetDiagnosePingInfo info) {
        StringBuilder report = new StringBuilder();
        report.append("errorCode=").append(info.errorCode)
                .append(";appVersion=").append(info.appVersion)
                .append(";url=").append(info.url);
        String host;
        int port;
        try {
            URI uri = URI.create(info.url);
            host = uri.getHost();
            port = uri.getPort() > 0 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
        } catch (Exception e) {
            return report.append(";error=bad url").toString();
        }
        if (host == null) {
            return report.append(";error=no host").toString();
        }
        long start = System.currentTimeMillis();
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
            report.append(";dns=").append(address.getHostAddress())
                    .append(";dnsMs=").append(System.currentTimeMillis() - start);
        } catch (Exception e) {
            return report.append(";dns=failed:").append(e.getMessage()).toString();
        }
        start = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
            report.append(";connect=ok;connectMs=").append(System.currentTimeMillis() - start);
        } catch (Exception e) {
            report.append(";connect=failed:").append(e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
        return report.toString();
    }
}

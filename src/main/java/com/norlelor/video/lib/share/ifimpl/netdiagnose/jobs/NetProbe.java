/*
 * Static network probes shared by the diagnosis checks: host-list parsing with a fallback to the
 * platform's hosts, DNS lookup, timed TCP connect, HTTP status check, download speed, ping and a
 * ping-based traceroute. Each probe appends readable lines to the caller's StringBuilder and
 * returns a plain result (addresses, milliseconds, KB/s or a boolean), using null or -1 for
 * failure instead of throwing. Ping and traceroute go through run, which starts the system ping
 * command; when that can't start, ping falls back to TCP connects on port 80.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

import com.norlelor.video.lib.share.ifimpl.netdiagnose.servers.ServerHosts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The probes the diagnosis checks are made of, in plain Java (the system ping command where
 * there is one, else TCP connects).
 */
final class NetProbe {
    /**
     * Bounds every socket and HTTP connect; READ_TIMEOUT_MS bounds each HTTP read.
     */
    static final int CONNECT_TIMEOUT_MS = 3000;
    static final int READ_TIMEOUT_MS = 5000;
    /**
     * Picks out the address that a ping output line says the reply came from.
     */
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");
    /**
     * Matches a reply time such as "time=12.3 ms" or "time<1ms"; a line with one means an answer
     * came back.
     */
    private static final Pattern RTT = Pattern.compile("time[=<]([0-9.]+) ?ms");

    private NetProbe() {
    }

    /** The platform's hosts, for checks given none. */
    static String[] defaultHosts() {
        // A new array is built on each call, so callers may change it.
        return new String[]{ServerHosts.itvHost, ServerHosts.passportHost, ServerHosts.dataVideoHost,
                ServerHosts.cacheVideoHost};
    }

    /** "a.com,b.com" → hosts (trimmed, empty parts dropped); none → the default hosts. */
    static String[] hosts(String commaList) {
        List<String> out = new ArrayList<>();
        if (commaList != null) {
            for (String s : commaList.split(",")) {
                // " a.com, ,b.com " gives {"a.com", "b.com"}; null or only blanks gives the
                // defaults.
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out.isEmpty() ? defaultHosts() : out.toArray(new String[0]);
    }

    static String[] hosts(String[] list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String s : list) {
                if (s != null && !s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out.isEmpty() ? defaultHosts() : out.toArray(new String[0]);
    }

    /** "host" of a url or of a bare host name. */
    static String hostOf(String hostOrUrl) {
        try {
            if (hostOrUrl.contains("://")) {
                // MalformedURLException is an IOException, so a bad URL falls through to the slash
                // cut below.
                return new URL(hostOrUrl).getHost();
            }
        } catch (IOException ignored) {
            // not a url
        }
        int slash = hostOrUrl.indexOf('/');
        // "a.com/path" gives "a.com", and a name without a slash is returned whole.
        return slash >= 0 ? hostOrUrl.substring(0, slash) : hostOrUrl;
    }

    /** One line: "host -> addr, addr (n ms)" or "host -> failed: why". Null addresses on failure. */
    static InetAddress[] resolve(String host, StringBuilder report) {
        long t0 = System.currentTimeMillis();
        try {
            InetAddress[] all = InetAddress.getAllByName(host);
            report.append(host).append(" ->");
            for (InetAddress a : all) {
                report.append(' ').append(a.getHostAddress());
            }
            // The time covers only the lookup.
            report.append(" (").append(System.currentTimeMillis() - t0).append(" ms)\n");
            return all;
        } catch (IOException e) {
            report.append(host).append(" -> failed: ").append(e.getMessage()).append('\n');
            return null;
        }
    }

    /** TCP connect time to host:port in ms, -1 when it fails. */
    static long connect(String host, int port) {
        long t0 = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            // A failed or timed-out connect returns -1; the socket is closed in finally either
            // way.
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            return System.currentTimeMillis() - t0;
        } catch (IOException e) {
            return -1;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing
            }
        }
    }

    /**
     * Pings host count times; the lines go to report. Uses the system ping, else TCP connects to
     * port 80. True when any answer came.
     */
    static boolean ping(String host, int count, StringBuilder report) {
        // -W 2 gives each reply two seconds, and a timeout of count*3+2 seconds (14 for count 4)
        // bounds the whole run.
        List<String> lines = run(new String[]{"ping", "-c", String.valueOf(count), "-W", "2", host},
                (count * 3L) + 2);
        // Any output, even with no replies, is taken as the ping result; only a command that can't
        // start or prints nothing falls back to TCP.
        if (lines != null && !lines.isEmpty()) {
            boolean answered = false;
            for (String line : lines) {
                report.append(line).append('\n');
                if (RTT.matcher(line).find()) {
                    answered = true;
                }
            }
            return answered;
        }
        boolean answered = false;
        for (int i = 0; i < count; i++) {
            long ms = connect(host, 80);
            report.append("connect ").append(host).append(":80 ")
                    .append(ms >= 0 ? ms + " ms" : "failed").append('\n');
            // One successful connect out of count is enough.
            answered |= ms >= 0;
        }
        return answered;
    }

    /**
     * Traces the route to host with the system ping (one probe per TTL up to maxHops). False when
     * it can't be traced (no ping command, or the host never answered).
     */
    static boolean tracert(String host, int maxHops, StringBuilder report) {
        report.append("traceroute ").append(host).append('\n');
        for (int ttl = 1; ttl <= maxHops; ttl++) {
            // Each round sends a single ping with its TTL set to ttl through -t and waits at most
            // 4 seconds for output.
            List<String> lines = run(new String[]{"ping", "-c", "1", "-W", "2", "-t", String.valueOf(ttl), host}, 4);
            if (lines == null) {
                report.append("ping command not available\n");
                return false;
            }
            String hop = "*";
            boolean reached = false;
            for (String line : lines) {
                Matcher m = FROM.matcher(line);
                if (m.find()) {
                    // A hop that reported an address but didn't reach the host shows that address;
                    // a round with no such line shows "*".
                    hop = m.group(1);
                }
                if (RTT.matcher(line).find()) {
                    reached = true;
                    // For the final hop, the reply line itself is shown.
                    hop = line.trim();
                }
            }
            report.append(ttl).append("  ").append(hop).append('\n');
            // Stops at the first TTL that reached the host; running out of hops returns false.
            if (reached) {
                return true;
            }
        }
        return false;
    }

    /** GET url: "code, n ms" into report; true for a 2xx/3xx answer. */
    static boolean httpCheck(String url, StringBuilder report) {
        long t0 = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            // Redirects are not followed, so a 301 or 302 from the server counts as its answer and
            // passes.
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            report.append(url).append(" -> ").append(code).append(" (")
                    .append(System.currentTimeMillis() - t0).append(" ms)\n");
            // Codes 200 through 399 pass; e.g. 404 or 500 fail.
            return code >= 200 && code < 400;
        } catch (IOException e) {
            report.append(url).append(" -> failed: ").append(e.getMessage()).append('\n');
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Downloads url (up to maxBytes or maxMillis) and gives the speed in KB/s, -1 when it fails.
     */
    static long downloadSpeed(String url, long maxBytes, long maxMillis, StringBuilder report) {
        HttpURLConnection conn = null;
        long t0 = System.currentTimeMillis();
        long total = 0;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                total += n;
                // The limits are checked after a buffer is added, so total can exceed maxBytes by
                // up to one 16 KB read.
                if (total >= maxBytes || System.currentTimeMillis() - t0 >= maxMillis) {
                    break;
                }
            }
            in.close();
            // At least 1 ms, which avoids dividing by zero on very fast reads.
            long ms = Math.max(1, System.currentTimeMillis() - t0);
            // Bytes per millisecond scaled to KB/s: 1,048,576 bytes in 2000 ms gives
            // 1048576*1000/1024/2000 = 512.
            long kbs = total * 1000 / 1024 / ms;
            report.append(url).append(" -> ").append(total).append(" bytes in ").append(ms)
                    .append(" ms, ").append(kbs).append(" KB/s\n");
            return kbs;
        } catch (IOException e) {
            report.append(url).append(" -> failed: ").append(e.getMessage()).append('\n');
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Runs a command, its output lines; null when it can't be run. */
    static List<String> run(String[] cmd, long timeoutSeconds) {
        Process p = null;
        try {
            // Error output is merged into standard output, so ping's error messages come back as
            // lines too.
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            List<String> lines = new ArrayList<>();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(timeoutSeconds);
            String line;
            // The deadline is checked between lines, so output that arrives after it is dropped.
            while (System.currentTimeMillis() < deadline && (line = r.readLine()) != null) {
                lines.add(line);
            }
            r.close();
            return lines;
        } catch (IOException e) {
            // An IOException, such as a missing ping binary, gives null, which callers treat as
            // "command not available".
            return null;
        } finally {
            if (p != null) {
                // The process is destroyed whether or not it ended, so nothing stays running after
                // the deadline.
                p.destroy();
            }
        }
    }
}

package com.norlelor.report.sdk.config2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class TraceReader {

	/**
	 * stderr is merged into the output, so a missing or unreadable file returns cat's error text.
	 * The exception text appears only when starting or reading the process fails.
	 */
	public static String readAnrTraces() {
		String traces = " ";
		String[] strArgs = new String[] { "/system/bin/cat",
				"/data/anr/traces.txt" };
		try {
			traces = runCommand(strArgs, "/system/bin");
		} catch (Exception e) {
			e.printStackTrace();
			traces = " read trace file exception";
		}

		return traces;
	}

	private static String runCommand(String[] cmd, String directory)
			throws IOException {
		StringBuilder result = new StringBuilder();
		ProcessBuilder builder = new ProcessBuilder(cmd);
		builder.directory(new File(directory));
		builder.redirectErrorStream(true);
		InputStream in = null;
		try {
			Process start = builder.start();
			in = start.getInputStream();
			byte[] re = new byte[1024];
			int count;
			while ((count = in.read(re)) != -1) {
				// Stops appending at maxTempFileSize characters but keeps reading to drain the
				// process output. The last chunk can overshoot by up to 1024 bytes.
				if (result.length() < LogConfig.maxTempFileSize) {
					result.append(new String(re, 0, count, "UTF-8"));
				}
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return result.toString();
	}
}

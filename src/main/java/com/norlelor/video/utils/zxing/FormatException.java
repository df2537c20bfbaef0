package com.norlelor.video.utils.zxing;

/**
 * Outside test runs, one shared instance without a stack trace is reused, so throwing it allocates
 * nothing.
 */
public final class FormatException extends ReaderException {

	private FormatException() {
	}

	private FormatException(Throwable cause) {
		super(cause);
	}

	private static final FormatException FORMAT_INSTANCE = new FormatException();

	static {
		FORMAT_INSTANCE.setStackTrace(NO_STACK_TRACE);
	}

	private static final long serialVersionUID2 = 1L;

	/**
	 * @return Format Exception
	 */
	public static FormatException getFormatInstance() {
		// Under a Surefire run each call gets a fresh instance. Elsewhere the cause is dropped and
		// the shared instance is returned.
		return RUNNING_IN_TEST ? new FormatException() : FORMAT_INSTANCE;
	}

	/**
	 * @param cause
	 *            cause
	 * @return Format Exception
	 */
	public static FormatException getFormatInstance(Throwable cause) {
		return RUNNING_IN_TEST ? new FormatException(cause) : FORMAT_INSTANCE;
	}
}

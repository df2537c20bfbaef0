package com.norlelor.video.utils.zxing;

@SuppressWarnings("serial")
public abstract class ReaderException extends Exception {

	/**
	 * True only when the Surefire test class path property is set.
	 */
	protected static final boolean RUNNING_IN_TEST = System.getProperty("surefire.test.class.path") != null;

	protected static final StackTraceElement[] NO_STACK_TRACE = new StackTraceElement[0];

	private static final long serialVersionUID = 1L;

	ReaderException() {
	}

	ReaderException(Throwable cause) {
		super(cause);
	}

	/**
	 * 不填充堆栈信息
	 */
	@Override
	public final Throwable fillInStackTrace() {
		// No stack is captured, which is what lets one instance be thrown from many places.
		return null;
	}
}

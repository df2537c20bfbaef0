package com.norlelor.video.utils.zxing;

/**
 * The bits values are not in declaration order: M is 0, L is 1, H is 2 and Q is 3.
 */
public enum ErrorCorrectionLevel {

	/** L = ~7% correction */
	L(0x01),
	/** M = ~15% correction */
	M(0x00),
	/** Q = ~25% correction */
	Q(0x03),
	/** H = ~30% correction */
	H(0x02);

	// Bit
	private final int value;

	// L,M,Q,H四种容错级别
	private static final ErrorCorrectionLevel[] LEVELS_BY_BITS = { M, L, H, Q };

	/**
	 * LEVELS_BY_BITS is ordered so that index equals bits, and forBits depends on that.
	 */
	ErrorCorrectionLevel(int bits) {
		value = bits;
	}

	/**
	 * int值获取
	 * 
	 * @return value
	 */
	public final int getBits() {
		return value;
	}

	/**
	 * 对应L,M,Q,H的instance
	 * 
	 * @param bits
	 *            Bit
	 * @return L...H
	 */
	public static ErrorCorrectionLevel forBits(int bits) {
		// Only 0 to 3 are valid, and anything else throws.
		if (bits < 0 || bits >= LEVELS_BY_BITS.length) {
			throw new IllegalArgumentException();
		}
		return LEVELS_BY_BITS[bits];
	}
}

package com.norlelor.video.utils.zxing;

public final class GaloisField {

	public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 4096, 1);

	public static final GaloisField FIELD_1024 = new GaloisField(0x409, 1024, 1);

	public static final GaloisField FIELD_256_BASE0 = new GaloisField(0x011d, 256, 0);

	public static final GaloisField FIELD_256_BASE1 = new GaloisField(0x012d, 256, 1);

	public static final GaloisField FIELD_64 = new GaloisField(0x0043, 64, 1);

	public static final GaloisField FIELD_16 = new GaloisField(0x0013, 16, 1);

	public static final GaloisField DEFAULT_FIELD_256 = FIELD_256_BASE1;

	public static final GaloisField DEFAULT_FIELD_64 = FIELD_64;

	private final int primitive;

	private final int size;

	private final int[] expTable;

	private final int[] logTable;

	private final GaloisPolynomial zero;

	private final GaloisPolynomial one;

	private final int generatorBase;

	/**
	 * @param primitive
	 * @param size
	 * @param generatorBase
	 */
	public GaloisField(int primitive, int size, int generatorBase) {
		this.primitive = primitive;
		this.size = size;
		this.generatorBase = generatorBase;

		expTable = new int[size];
		logTable = new int[size];
		int x = 1;
		// Powers of 2 are built by doubling. On overflow the value is reduced with the primitive
		// polynomial. Example for FIELD_16 with 0x13: 8 doubles to 16, then 16 ^ 0x13 = 3, so
		// expTable[4] is 3.
		for (int i = 0; i < size; ++i) {
			expTable[i] = x;
			x *= 2;
			if (x >= size) {
				x ^= primitive;
				x &= size - 1;
			}
		}
		// Stops at size - 2 because expTable[size - 1] wraps back to 1, and logging it would
		// overwrite log(1) = 0. logTable[0] is left at 0, so log() rejects zero explicitly.
		for (int i = 0; i < size - 1; ++i) {
			logTable[expTable[i]] = i;
		}

		zero = new GaloisPolynomial(this, new int[] { 0 });
		one = new GaloisPolynomial(this, new int[] { 1 });

	}

	/**
	 * @return the 0 element
	 */
	final GaloisPolynomial getZero() {
		return zero;
	}

	/**
	 * @param degree
	 *            degree
	 * @param coefficient
	 *            coefficient
	 * @return the monomial representing coefficient * x^degree
	 */
	final GaloisPolynomial buildMonomial(int degree, int coefficient) {
		if (degree < 0) {
			throw new IllegalArgumentException();
		}
		if (coefficient == 0) {
			return zero;
		}
		int[] coefficients = new int[degree + 1];
		// Index 0 holds the x^degree term and the rest stay zero.
		coefficients[0] = coefficient;
		return new GaloisPolynomial(this, coefficients);
	}

	/**
	 * @param a
	 *            a
	 * @param b
	 *            b
	 * @return sum/difference of two numbers since these are in a field of characteristic 2,
	 *         addition is the same as subtraction
	 */
	static int addOrSubtract(int a, int b) {
		// In characteristic 2, adding and subtracting are the same XOR.
		return a ^ b;
	}

	final int exp(int a) {
		// a must be between 0 and size - 1, because there is no range check.
		return expTable[a];
	}

	/**
	 * @param a
	 *            a
	 * @return base 2 log of a in this field
	 */

	final int log(int a) {
		if (a == 0) {
			throw new IllegalArgumentException();
		}
		return logTable[a];
	}

	/**
	 * @param a
	 *            a
	 * @return multiplicative inverse of a
	 */
	final int inverse(int a) {
		if (a == 0) {
			throw new ArithmeticException();
		}
		// a^-1 = 2^(size - 1 - log a). Example in GF(16): the inverse of 2 is expTable[14],
		// because 2 * 2^14 = 2^15 = 1.
		return expTable[size - logTable[a] - 1];
	}

	final int multiply(int a, int b) {
		if (a == 0 || b == 0) {
			return 0;
		}

		// Log sums reach at most 2 * (size - 2). Reducing them modulo size - 1, the group order,
		// keeps the index in range.
		return expTable[(logTable[a] + logTable[b]) % (size - 1)];
	}

	public final int getGeneratorBase() {
		return generatorBase;
	}

	/**
	 * @return String
	 */
	public final String toString() {
		return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
	}
}

/*
 * Holds a field and a normalized coefficient array. The constructor rejects an empty array and
 * strips leading zero terms.
 */
package com.norlelor.video.utils.zxing;

/**
 * A polynomial over a GaloisField; coefficients run from the highest degree term down to the
 * constant term, with leading zeros dropped (the zero polynomial keeps one 0).
 */
final class GaloisPolynomial {

	private final GaloisField field;

	private final int[] coefficients;

	GaloisPolynomial(GaloisField field, int[] coefficients) {
		if (coefficients.length == 0) {
			throw new IllegalArgumentException();
		}
		this.field = field;
		int first = 0;
		// Stops one short of the end, so an all-zero input keeps its last 0. For example, {0, 0,
		// 3, 1} becomes {3, 1} and {0, 0} becomes {0}.
		while (first < coefficients.length - 1 && coefficients[first] == 0) {
			first++;
		}
		int[] kept = new int[coefficients.length - first];
		System.arraycopy(coefficients, first, kept, 0, kept.length);
		this.coefficients = kept;
	}
}

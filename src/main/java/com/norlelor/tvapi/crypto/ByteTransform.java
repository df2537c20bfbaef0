/*
 * Renders bytes as text for request values: mode 1 returns HexUtils' hex string, and any other
 * mode throws IllegalArgumentException.
 */
package com.norlelor.tvapi.crypto;

/**
 * Writes bytes as text for a request value. Mode 1, the one the apis use, is upper-case hex.
 */
final class ByteTransform {
    private ByteTransform() {
    }

    static CharSequence transform(byte[] data, int mode) {
        if (mode != 1) {
            throw new IllegalArgumentException("unknown mode " + mode);
        }
        return HexUtils.toHex(data);
    }
}

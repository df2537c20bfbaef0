package com.norlelor.sdk.plugin.server.utils;

/**
 * Running CRC-32 state. The register starts at all ones and GetDigest inverts it, so an empty
 * input yields 0.
 */
public class CRC {
    public static int[] Table = new int[256];
    int _value = -1;

    // Lookup table for the reflected CRC-32 polynomial 0xEDB88320
    static {
        int i = 0;
        while (true) {
            if (i >= 256) {
                break;
            }
            int r = i;
            for (int j = 0; j < 8; j++) {
                if ((r & 1) != 0) {
                    r = (r >>> 1) ^ -306674912;
                } else {
                    r >>>= 1;
                }
            }
            Table[i] = r;
            i++;
        }
    }

    /**
     * Resets the register so one instance can checksum another input.
     */
    public void Init() {
        this._value = -1;
    }

    public void Update(byte[] data, int offset, int size) {
        for (int i = 0; i < size; i++) {
            // Masking with 255 drops the sign extension of negative bytes before the table lookup.
            this._value = (this._value >>> 8) ^ Table[(this._value ^ data[offset + i]) & 255];
        }
    }

    public void Update(byte[] data) {
        int size = data.length;
        for (int i = 0; i < size; i++) {
            this._value = (this._value >>> 8) ^ Table[(this._value ^ data[i]) & 255];
        }
    }

    public void UpdateByte(int b) {
        this._value = Table[(this._value ^ b) & 255] ^ (this._value >>> 8);
    }

    public int GetDigest() {
        return this._value ^ -1;
    }
}

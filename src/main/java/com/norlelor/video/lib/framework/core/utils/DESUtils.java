/*
 * Encrypts and decrypts strings with the provider's default "DES" transformation, with ciphertext
 * written as lowercase hex. Both ciphers are built once in the constructor from the first eight
 * bytes of the key string and reused for every call. Text to bytes and back uses the platform
 * default charset.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加解密工具
 *
 */
public class DESUtils {
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    public DESUtils(String key) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        // getBytes uses the platform default charset, so non-ASCII keys may give different bytes
        // on different devices.
        Key newKey = buildKey(key.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, newKey);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, newKey);
    }

    public DESUtils() throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        this("DES_KEY_PLACEHOLDER");
    }

    public String encrypt(String encryptString) throws BadPaddingException,
            IllegalBlockSizeException {
        // Result is two hex characters per ciphertext byte.
        return bytesToHex(encryptBytes(encryptString.getBytes()));
    }

    public String decrypt(String decryptString) throws BadPaddingException,
            IllegalBlockSizeException {
        // Input must be hex text as produced by encrypt; wrong key or tampered input makes doFinal
        // throw BadPaddingException.
        return new String(decryptBytes(hexToBytes(decryptString)));
    }

    /**
     * Synchronized because the Cipher object keeps state between calls and is shared by all
     * callers of this instance.
     */
    private synchronized byte[] encryptBytes(byte[] plaintext)
            throws BadPaddingException, IllegalBlockSizeException {
        return encryptCipher.doFinal(plaintext);
    }

    private synchronized byte[] decryptBytes(byte[] encrypttext)
            throws BadPaddingException, IllegalBlockSizeException {
        return decryptCipher.doFinal(encrypttext);
    }

    // DES uses only the first 8 key bytes; shorter keys are zero-padded
    private Key buildKey(byte[] keyBytes) {
        byte[] key = new byte[8];
        for (int i = 0; i < keyBytes.length && i < key.length; i++) {
            key[i] = keyBytes[i];
        }
        return new SecretKeySpec(key, "DES");
    }

    /**
     * Each byte becomes two lowercase hex digits. Example: -1 → 255 → "ff"; 10 → "0a".
     */
    private String bytesToHex(byte[] array) {
        int j = array.length;
        StringBuffer sb = new StringBuffer(j * 2);
        for (int i = 0; i < j; i++) {
            int b = array[i];
            if (b < 0) {
                b += 256;
            }
            if (b < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(b, 16));
        }
        return sb.toString();
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final int[] HEX_VALUES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
            14, 15};

    /**
     * A trailing odd character is ignored: "0a1" → one byte, 0x0a.
     */
    private static byte[] hexToBytes(String s) {
        int j = s.length();
        byte[] newarray = new byte[j / 2];
        for (int i = 0; i < j / 2; i++) {
            newarray[i] = (byte) hexPairValue(s.charAt(i * 2), s
                    .charAt(i * 2 + 1));
        }
        return newarray;
    }

    /**
     * Matches only '0'-'9' and 'a'-'f'. Example: ('a', 'f') → 15 + 10 * 16 = 175.
     */
    private static int hexPairValue(char s1, char s2) {
        int end = HEX_DIGITS.length;
        int h1 = -1, h2 = -1;
        for (int i = 0; i < end; i++) {
            if (h1 == -1 && HEX_DIGITS[i] == s1) {
                h1 = HEX_VALUES[i];
            }
            if (h2 == -1 && HEX_DIGITS[i] == s2) {
                h2 = HEX_VALUES[i];
            }
            if (h1 != -1 && h2 != -1) {
                break;
            }
        }
        return h2 + h1 * 16;
    }
}

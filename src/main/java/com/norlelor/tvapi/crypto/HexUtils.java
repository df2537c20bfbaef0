/*
 * Converts between byte arrays and uppercase hex text, two characters per byte, high nibble first.
 * It can also render bytes or hex as strings of '0' and '1' through a nibble table. The crypto
 * helpers use toHex and fromHex to carry cipher output as text.
 */
package com.norlelor.tvapi.crypto;

public final class HexUtils
{
	private static String hexDigits = "0123456789ABCDEF";
	private static String[] binaryNibbles = {"0000", "0001", "0010", "0011",
			"0100", "0101", "0110", "0111",
			"1000", "1001", "1010", "1011",
			"1100", "1101", "1110", "1111"};

	public static String toHex(byte[] bytes)
	{
		String result = "";
		for (int i = 0; i < bytes.length; i++)
		{
			// Masking with 240 before shifting drops the sign bits of a negative byte. For
			// example, 0xA5 gives 160 >> 4 = 10, 'A', then 0xA5 & 15 = 5, giving "A5".
			int ni = bytes[i] & 240;
			ni >>= 4;
			String temp = String.valueOf(hexDigits.charAt(ni));
			ni = bytes[i] & 15;
			temp += String.valueOf(hexDigits.charAt(ni));
			result += temp;
		}
		return result;
	}

	public static byte[] fromHex(String hex)
	{
		hex = hex.toUpperCase();
		// An odd-length string loses its last character. A character outside 0-9 and A-F gives
		// indexOf -1. In the second position that makes the whole byte 0xFF; in the first it
		// forces the high nibble to F.
		int numberBytes = hex.length() / 2;
		byte[] result = new byte[numberBytes];
		for (int i = 0; i < numberBytes; i++)
		{
			int leftShifted = hexDigits.indexOf(hex.charAt(i * 2)) << 4;
			leftShifted &= 240;
			byte left = (byte) leftShifted;
			int rightByte = hexDigits.indexOf(hex.charAt(i * 2 + 1));
			byte right = (byte) rightByte;
			result[i] = (byte) (left | right);
		}
		return result;
	}

	private static String hexToBinary(String hex)
	{
		String binary = "";
		byte[] bytes = fromHex(hex);
		byte[] array = bytes;
		int length = bytes.length;
		for (int i = 0; i < length; i++)
		{
			byte c = array[i];
			int nlo = c & 240;
			nlo >>= 4;
			// Each nibble maps to four bits, e.g. byte 0x3C gives "0011" then "1100".
			binary += binaryNibbles[nlo];
			nlo = c & 15;
			binary += binaryNibbles[nlo];
		}
		return binary;
	}

	private static String bytesToBinary(byte[] bytes)
	{
		String binary = "";
		byte[] array = bytes;
		int length = bytes.length;
		for (int i = 0; i < length; i++)
		{
			byte b = array[i];
			int nlo = b & 240;
			nlo >>= 4;
			binary += binaryNibbles[nlo];
			nlo = b & 15;
			binary += binaryNibbles[nlo];
		}
		return binary;
	}
}

/*
 * Wraps AES in CBC mode with PKCS5 padding, turning UTF-8 text into an uppercase hex string
 * through HexUtils and back. encrypt derives both the key and the IV from the same key string by
 * padding it with '0' or cutting it to 16 characters. decrypt instead uses the raw UTF-8 key bytes
 * and supplies no IV. runDemo round-trips a sample string through both methods and logs each
 * stage.
 */
package com.norlelor.tvapi.crypto;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils
{
	/**
	 * Any failure is printed and turned into a null result rather than thrown. This includes a key
	 * whose UTF-8 length is not a valid AES size and malformed hex input.
	 */
	private static String decrypt(String src, String key)
	{
		String result = null;
		try
		{
			byte[] keyBytes = key.getBytes("utf-8");
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			// The input must be hex as produced by HexUtils.toHex, with two characters making one
			// ciphertext byte.
			byte[] encryptedBytes = HexUtils.fromHex(src);
			result = new String(cipher.doFinal(encryptedBytes), "utf-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static String encrypt(String src, String key) throws
			UnsupportedEncodingException,
			InvalidAlgorithmParameterException,
			InvalidKeyException,
			NoSuchAlgorithmException,
			BadPaddingException,
			IllegalBlockSizeException,
			NoSuchPaddingException
	{
		String result = null;
		// A null key yields null instead of an exception, but a null src still throws when its
		// bytes are taken.
		if (key == null)
			result = null;
		else
		{
			SecretKeySpec keySpec = makeKey(key);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// makeIv builds the IV from the same padded string as makeKey, so the IV bytes equal
			// the key bytes.
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, makeIv(key));
			byte[] bytes = cipher.doFinal(src.getBytes("utf-8"));
			result = HexUtils.toHex(bytes);
		}
		return result;
	}

	private static SecretKeySpec makeKey(String key)
	{
		if (key == null)
			key = "";
		StringBuffer sb = new StringBuffer(16);
		sb.append(key);
		// Pads by character count, e.g. "abc" becomes "abc0000000000000", and a longer key is cut
		// to its first 16 characters. Non-ASCII characters take more than one UTF-8 byte, so the
		// resulting key can be longer than 16 bytes.
		for (; sb.length() < 16; sb.append("0"));
		if (sb.length() > 16)
			sb.setLength(16);
		byte[] bytes = null;
		try
		{
			bytes = sb.toString().getBytes("utf-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return new SecretKeySpec(bytes, "AES");
	}

	private static IvParameterSpec makeIv(String key)
	{
		if (key == null)
			key = "";
		StringBuffer sb = new StringBuffer(16);
		sb.append(key);
		for (; sb.length() < 16; sb.append("0"));
		if (sb.length() > 16)
			sb.setLength(16);
		byte[] bytes = null;
		try
		{
			bytes = sb.toString().getBytes("utf-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return new IvParameterSpec(bytes);
	}

	/**
	 * 简单示例
	 */
	private static void runDemo()
	{
		String source = "www.gowhere.so";
		String key = "1234567890123456";
		Log.v("aes", "source is: " + source);

		String encryreString = null;
		try
		{
			encryreString = AesUtils.encrypt(source, key);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Log.v("aes", "加密后的字串是：" + encryreString);

		String decryreString = null;
		try
		{
			decryreString = AesUtils.decrypt(encryreString, key);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Log.v("aes", "解密后的字串是：" + decryreString);
	}
}

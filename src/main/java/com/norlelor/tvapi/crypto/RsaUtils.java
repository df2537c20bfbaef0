/*
 * Performs RSA with PKCS#1 v1.5 padding using keys given as Base64 text, and returns results as
 * uppercase hex via HexUtils. Both encrypt and decrypt parse the key as an X.509 public key.
 * runDemo encrypts a sample string with a fixed public key and logs the hex.
 */
package com.norlelor.tvapi.crypto;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtils
{
	private static String transformation = "RSA/ECB/PKCS1Padding";

	private static PublicKey parsePublicKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException
	{
		byte[] decoded = Base64.decode(key, Base64.DEFAULT);
		X509EncodedKeySpec spec = new X509EncodedKeySpec(decoded);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(spec);
	}

	private static PrivateKey parsePrivateKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException
	{
		byte[] decoded = Base64.decode(key, Base64.DEFAULT);
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(decoded);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePrivate(spec);
	}

	/**
	 * Encodes source with the platform default charset. Any failure, such as a bad key or input
	 * too long for the key, is printed and gives an empty string. With a 1024-bit key the padding
	 * allows at most 117 input bytes, and the output is 128 bytes, or 256 hex characters.
	 */
	public static String encrypt(String source, String publicKey)
	{
		String result = "";
		try
		{
			PublicKey rsaKey = parsePublicKey(publicKey);
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
			byte[] encryptedBytes = cipher.doFinal(source.getBytes());
			result = HexUtils.toHex(encryptedBytes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Decrypting with a public key recovers data encrypted with the matching private key. The
	 * recovered bytes are returned as hex rather than decoded into text, and any failure gives an
	 * empty string.
	 */
	public static String decrypt(String source, String publicKey)
	{
		String result = "";
		try
		{

			PublicKey rsaKey = parsePublicKey(publicKey);
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, rsaKey);
			byte[] decryptedBytes = cipher.doFinal(HexUtils.fromHex(source));
			result = HexUtils.toHex(decryptedBytes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	private static void runDemo()
	{
		String source = "50d7b39fdff34007bea63471274a1529a0:99:9b:0f:9e:5d1493955262";
		Log.v("cocos_rsa", "source is: " + source);

		try
		{
			String encryptedString = encrypt(source, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDk5IhtYLevFQmH8eZXYfBhpGrL2qqtNE2sHpyRlcd1tBU5r/o/9MM2HyEcwPZLcWrjZNEiHZgONxtleU0DbOeRy1RHsReFcv1gNn9jt2IXj/rfJ74b11NaoCFsiG5PIFf39HuR4k/9ocy7VabNDdezGWReO7AXFQQk766FVM+BCQIDAQAB");
			Log.v("cocos_rsa", "加密之后的字符串为：[" + encryptedString + "]");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

package com.norlelor.tvapi.utils;

import android.util.Log;

import com.norlelor.tvapi.crypto.HexUtils;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
	private static String ALGORITHM = "RSA/ECB/PKCS1Padding";
	/**
	 * Expects Base64 of an X.509 SubjectPublicKeyInfo encoding.
	 */
	private static PublicKey getPublicKey(String pub) throws NoSuchAlgorithmException, InvalidKeySpecException{
		byte[] by = android.util.Base64.decode(pub, android.util.Base64.DEFAULT);
		X509EncodedKeySpec ks = new X509EncodedKeySpec(by);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		return kf.generatePublic(ks);
	}

	/**
	 * Expects Base64 of a PKCS#8 encoding.
	 */
	private static PrivateKey getPrivateKey(String pub) throws NoSuchAlgorithmException, InvalidKeySpecException{
		byte[] by = android.util.Base64.decode(pub, android.util.Base64.DEFAULT);
		PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(by);

		KeyFactory kf = KeyFactory.getInstance("RSA");
		return kf.generatePrivate(ks);
	}

	/**
	 * Returns the ciphertext as hex, or "" on any failure, with the error only printed. getBytes
	 * uses the platform default charset. With PKCS#1 padding, input longer than the key size minus
	 * 11 bytes fails and gives "".
	 */
	public static String encrypt(String source, String publicKeyStr)
	{
		String result = "";
		try
		{
			PublicKey publicKey =  getPublicKey(publicKeyStr);

			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] res = cipher.doFinal(source.getBytes());
			result = HexUtils.toHex(res);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Takes hex ciphertext and returns the decrypted bytes as hex, not as text, or "" on failure.
	 */
	public static String decrypt(String bin, String publicKeyStr)
	{
		String result = "";
		try
		{
			PublicKey publicKey =  getPublicKey(publicKeyStr);

			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			byte[] res = cipher.doFinal(HexUtils.fromHex(bin));
			result = HexUtils.toHex(res);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * PKCS#1 encryption padding is random, so the logged ciphertext differs on every run.
	 */
	public static void test() {
		String source = "50d7b39fdff34007bea63471274a1529a0:99:9b:0f:9e:5d1493955262";
		Log.v("cocos_rsa","source is: "+source);
		try {
			Log.v("cocos_rsa","加密之后的字符串为：["+RSAUtils.encrypt(source, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDk5IhtYLevFQmH8eZXYfBhpGrL2qqtNE2sHpyRlcd1tBU5r/o/9MM2HyEcwPZLcWrjZNEiHZgONxtleU0DbOeRy1RHsReFcv1gNn9jt2IXj/rfJ74b11NaoCFsiG5PIFf39HuR4k/9ocy7VabNDdezGWReO7AXFQQk766FVM+BCQIDAQAB")+"]");
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}

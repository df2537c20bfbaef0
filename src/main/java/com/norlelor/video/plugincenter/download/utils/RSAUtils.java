package com.norlelor.video.plugincenter.download.utils;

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

/**
 * RSA加密工具，这里的rsa使用的加密模式是RSA/ECB/PKCS1Padding
 * 对明文字符串进行RSA的公钥加密，以及用公钥对密文字符串进行RSA解密。
 */
public class RSAUtils {

	/**
	 * PKCS#1 v1.5 padding caps each doFinal input at the key size minus 11 bytes. For example, a
	 * 1024-bit key takes at most 117 bytes, and longer content makes encrypt return "".
	 */
	private static String ALGORITHM = "RSA/ECB/PKCS1Padding";


	/**
	 * Expects Base64 text of an X.509 SubjectPublicKeyInfo structure, the form held in RSAKeyUtil.
	 */
	private static PublicKey getPublicKey(String publicKeyStr)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] keyBytes;
		keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec); 
		return publicKey;
	}

	private static PrivateKey getPrivateKey(String privateKeyStr) 
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] keyBytes;
		keyBytes = Base64.decode(privateKeyStr, Base64.DEFAULT);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privateKey = keyFactory.generatePrivate(keySpec); 
		return privateKey;
	}


	/**
	 * Returns the ciphertext as hex. On any failure, such as a bad key, oversize content or a null
	 * argument, it returns "", so callers must check for an empty result. getBytes() uses the
	 * platform default charset.
	 */
	public static String encrypt(String content, String publicKeyStr) {
		String encryContent = "";
		try {
			PublicKey publicKey = RSAUtils.getPublicKey(publicKeyStr);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] enBytes = cipher.doFinal(content.getBytes());
			encryContent = HexUtils.bin2HexStr(enBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryContent;
	}

	/**
	 * Opens ciphertext with a public key and returns the recovered bytes hex-encoded, not as text.
	 * Returns "" on any failure.
	 */
	public static String decrypt(String encryContent, String publicKeyStr) {
		String plainText = "";
		try {
			PublicKey publicKey = RSAUtils.getPublicKey(publicKeyStr);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			byte[] enBytes = HexUtils.hexStr2BinArr(encryContent);
			byte[] deBytes = cipher.doFinal(enBytes);
			plainText = HexUtils.bin2HexStr(deBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plainText;
	}

	public static void test() {
	    String source = "50d7b39fdff34007bea63471274a1529a0:99:9b:0f:9e:5d1493955262";
	    Log.v("cocos_rsa", "source is: " + source);

		try
		{
			   String encryText = RSAUtils.encrypt(source, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDk5IhtYLevFQmH8eZXYfBhpGrL2qqtNE2sHpyRlcd1tBU5r/o/9MM2HyEcwPZLcWrjZNEiHZgONxtleU0DbOeRy1RHsReFcv1gNn9jt2IXj/rfJ74b11NaoCFsiG5PIFf39HuR4k/9ocy7VabNDdezGWReO7AXFQQk766FVM+BCQIDAQAB");
			   Log.v("cocos_rsa", "加密之后的字符串为：[" + encryText + "]");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}

/*
 * Builds the encrypted pieces a request needs. It makes a random 256-bit AES key as NO_WRAP Base64
 * text, encrypts that key with an RSA public key read from a file, and encrypts a cookie string
 * with the AES key. On first use the public key file is copied from the assets into the app files
 * directory, so loadPublicKey depends on KeyFileUtils and on ResourceUtil supplying a context. The
 * public methods return an empty string instead of throwing when input is missing or a crypto step
 * fails, so callers must check for an empty result.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.crypto;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils
{
    private static boolean fileExists(String path)
    {
        // An empty or null path gives false without touching the filesystem.
        return StringUtils.isEmpty(path) ? false : new File(path).exists();
    }

    public static String generateAesKey()
    {
        SecretKey secretKey = null;
        String encodedKey = "";
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // 256 bits is 32 raw bytes, which NO_WRAP Base64 turns into 44 characters: 32 bytes
            // make 11 three-byte groups, counting the padded last group, and each group becomes 4
            // characters.
            keyGenerator.init(256);
            secretKey = keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (secretKey == null) {
            Log.e("SignUtils", "getAESKey SecretKey is null ");
        } else {
            byte[] keyBytes = secretKey.getEncoded();
            // Flag 2 is Base64.NO_WRAP, so the text has no line breaks; all Base64 calls in this
            // class use it.
            encodedKey = Base64.encodeToString(keyBytes, 2);
            Log.i("SignUtils", "<<getAESKey generated");
        }
        // Empty string when no AES KeyGenerator is available.
        return encodedKey;
    }

    private static RSAPublicKey loadPublicKey() {
        RSAPublicKey publicKey = null;
        Context context = ResourceUtil.getContext();
        if (context == null) {
            Log.e("SignUtils", "loadPublicKey context is null ");
            return null;
        }
        String filesDir = context.getFilesDir().getAbsolutePath();
        Log.i("SignUtils", "loadPublicKey filePath : " + filesDir);
        String keyPath = filesDir + "/rsa_public_key.pem";
        // The key file ships in the assets and is copied to the files dir on first use.
        if (!fileExists(keyPath)) {
            KeyFileUtils.copyFileFromAssets2(context, "config/rsa_public_key.pem", keyPath);
        }
        // Checked again because the copy can fail; if the file is still missing, no key is
        // returned.
        if (!fileExists(keyPath)) {
            Log.e("SignUtils", "loadPublicKey keyPath invalid! ");
            return null;
        }
        Log.i("SignUtils", "loadPublicKey keyPath : " + keyPath);
        File keyFile = new File(keyPath);

        byte[] keyBytes;

        try {
            FileInputStream inputStream = new FileInputStream(keyFile);
            inputStream.available();
            // The buffer is sized from available(), and a single read is expected to fill it with
            // the whole file.
            keyBytes = new byte[inputStream.available()];
            inputStream.read(keyBytes);
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            keyBytes = null;
        } catch (IOException e) {
            e.printStackTrace();
            keyBytes = null;
        }
        if (keyBytes == null || keyBytes.length == 0) {
            Log.e("SignUtils", "loadPublicKey keyBytes invalid! ");
            return null;
        }
        // The file bytes are treated as Base64 text of an X.509-encoded key, which
        // X509EncodedKeySpec then parses.
        byte[] publicKeyBytes = Base64.decode(keyBytes, 2);
        Log.i("SignUtils", "loadPublicKey publicKeyBytes :{" + Base64.encodeToString(publicKeyBytes, 2) + "}");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = null;

        try {
            keyFactory = KeyFactory.getInstance("RSA");

             if (keyFactory != null) {
                 publicKey = (RSAPublicKey)keyFactory.generatePublic(keySpec);
              }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        // Null when RSA is unavailable or the decoded bytes are not a valid public key spec.
        return publicKey;
    }

    public static String rsaEncryptAesKey(String aesKey)
    {
        String encryptedKey = "";
        if ((aesKey == null) || (aesKey.isEmpty()))
            Log.e("SignUtils", "getEncryptAESKey aesKey is null ");
        else {
            RSAPublicKey publicKey = loadPublicKey();
            if (publicKey == null)
                Log.e("SignUtils", "getEncryptAESKey rsaPublicKey is null ");
            try {

                Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, publicKey);

                // The AES key text is decoded back to its 32 raw bytes before encryption. With
                // PKCS#1 padding, a 2048-bit RSA key gives 256 ciphertext bytes, or 344 Base64
                // characters.
                byte[] encryptedBytes = cipher.doFinal(Base64.decode(aesKey, 2));
                encryptedKey = Base64.encodeToString(encryptedBytes, 2);

            }
            catch (Exception e) {
                // Any exception from cipher setup or encryption leaves the result as the empty
                // string.
                e.printStackTrace();
            }
            Log.i("SignUtils", "<<getEncryptAESKey encrypt aeskey:{" + encryptedKey + "}");
        }
        return encryptedKey;
    }

    /**
     * The cookie is checked before the key, so when both are empty only the cookie message is
     * logged.
     */
    public static String aesEncryptCookie(String key, String cookie) {
        String encryptedCookie = "";
        if ((cookie == null) || (cookie.isEmpty()))
            Log.e("SignUtils", "getAESCookie cookie is null ");
        else if ((key == null) || (key.isEmpty()))
            Log.e("SignUtils", "getAESCookie key is null ");
        else {
            try {
                // The key must be Base64 text such as the output of generateAesKey. Its decoded
                // length of 16, 24 or 32 bytes selects AES-128, AES-192 or AES-256.
                SecretKeySpec keySpec = new SecretKeySpec(Base64.decode(key, 2), "AES");

                Cipher cipher = Cipher.getInstance("AES");
                // The UTF-8 bytes pass through a Base64 encode/decode round trip before encryption.
                byte[] cookieBytes = cookie.getBytes("UTF-8");
                byte[] encodedCookie = Base64.encodeToString(cookieBytes, 2).getBytes();
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, keySpec);
                byte[] encryptedBytes = cipher.doFinal(Base64.decode(encodedCookie, 2));
                encryptedCookie = Base64.encodeToString(encryptedBytes, 2);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            Log.i("SignUtils", "<<getCookie after encrypt:{" + encryptedCookie + "}");
        }
        // Empty when either input is empty or any crypto step throws.
        return encryptedCookie;
    }
}

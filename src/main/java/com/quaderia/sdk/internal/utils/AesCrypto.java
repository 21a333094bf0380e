/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of a key string as
 * the key, and decrypts that output back to bytes. Each encryption draws a random 16-byte IV and
 * writes it before the cipher text, and decrypt reads the IV back from there.
 */
package com.quaderia.sdk.internal.utils;

import timber.log.Timber;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
	public static byte[] encrypt(String plainText, String key) {
		try {

			// The key bytes are used as they are, so a key that does not encode to a valid AES key
			// length makes init throw and the method return null.
			byte[] bytKey = key.getBytes("UTF-8");

			SecretKeySpec secktKeySpec = new SecretKeySpec(bytKey, "AES");

			SecureRandom rnd = new SecureRandom();
			byte[] ivBytes = new byte[16];
			rnd.nextBytes(ivBytes);

			IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

			Cipher pbeCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			pbeCipher.init(Cipher.ENCRYPT_MODE, secktKeySpec, ivSpec);

			byte[] encdata = pbeCipher.doFinal(plainText.getBytes("UTF-8"));

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			// output is the IV followed by the cipher text
			outputStream.write(ivBytes);
			outputStream.write(encdata);
			outputStream.close();

			return outputStream.toByteArray();

		} catch (Exception e) {

			Timber.d("Unable to encrypt stream!");
			Timber.d(e.toString());
			return null;
		}
	}

	public  static byte[] decrypt(byte[] data, String key) {

		try {

			byte[] bytKey = key.getBytes("UTF-8");

			SecretKeySpec secktKeySpec = new SecretKeySpec(bytKey, "AES");

			byte[] ivBytes = new byte[16];

			// The first 16 bytes are the IV that encrypt wrote, and the rest is the cipher text,
			// so data must hold at least 16 bytes.
			System.arraycopy(data, 0, ivBytes, 0, 16);

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			outputStream.write(data, 16, data.length - 16);

			IvParameterSpec iv = new IvParameterSpec(ivBytes);

			Cipher pbeCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			pbeCipher.init(Cipher.DECRYPT_MODE, secktKeySpec, iv);

			// A wrong key or damaged data usually fails the padding check, which throws a
			// GeneralSecurityException and gives null.
			return  pbeCipher.doFinal(outputStream.toByteArray());

		} catch (GeneralSecurityException e) {
  			return null;
		} catch (UnsupportedEncodingException e) {

			return null;
		}
	}

}

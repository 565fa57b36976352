/*
 * Encrypts text to Base64 and back with DES in ECB mode with PKCS5 padding, under one fixed key.
 * Both public methods share doFinal. It turns the cipher output into Base64 when encrypting and
 * into UTF-8 text when decrypting.
 */
package com.dorderix.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 付款码加解密（DES，Base64 文本）
 */
public class DesUtil {
	private static final byte[] KEY = "dorderix".getBytes(StandardCharsets.US_ASCII);

	private static String doFinal(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "DES"));
		byte[] out = cipher.doFinal(data);
		return mode == Cipher.ENCRYPT_MODE ? Base64.encodeToString(out, Base64.NO_WRAP)
				: new String(out, StandardCharsets.UTF_8);
	}

	public static String encryptString(String text) {
		try {
			return doFinal(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			// Any failure, including null text, gives null instead of an exception.
			return null;
		}
	}

	public static String decryptString(String text) {
		try {
			return doFinal(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.DEFAULT));
		} catch (Exception e) {
			return null;
		}
	}
}

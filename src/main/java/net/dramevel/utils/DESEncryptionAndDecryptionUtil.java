/*
 * Encrypts text with DES under a key taken from a string and writes the result as hex, and decrypt
 * turns that hex back into the text. Both ciphers are built once in the constructor and reused by
 * every call, so a value can only be decrypted by an instance made with the same key.
 */
package net.dramevel.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with the given key (its bytes, padded with zeros to the 8 a DES key takes), for the user
 * record PreferencesCommons keeps: encrypt gives hex text, decrypt reads it back.
 */
public class DESEncryptionAndDecryptionUtil {

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private final Cipher encryptCipher;
	private final Cipher decryptCipher;

	public DESEncryptionAndDecryptionUtil(String key) throws Exception {
		byte[] keyBytes = new byte[8];
		byte[] given = key.getBytes(UTF_8);
		// Copies at most 8 bytes, so a shorter key is zero-filled and a longer one keeps only its
		// first 8; a 10-byte key and its first 8 bytes give the same cipher.
		System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
	}

	public String encrypt(String text) throws Exception {
		// PKCS5 padding rounds the output up to a whole 8-byte block, so 5 bytes of text become 8
		// and 8 bytes become 16.
		byte[] bytes = encryptCipher.doFinal(text.getBytes(UTF_8));
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Each byte becomes two lowercase hex digits, so 8 encrypted bytes give 16 characters.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public String decrypt(String hex) throws Exception {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair of characters is read as one base-16 byte; a non-hex pair throws
			// NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		// Text made under another key, or altered text, makes doFinal throw instead of returning.
		return new String(decryptCipher.doFinal(bytes), UTF_8);
	}
}

package net.dramevel.utils;

/**
 * Encodes a password for the old register and reset requests: Base64, as {@link Base64} does.
 */
public class PasswordEncoder {

	public static byte[] encode(byte[] password) {
		return Base64.encode(password);
	}
}

// Stand-in for the com.eryiche.frame framework library (served nowhere): 3DES (javax.crypto).
package com.eryiche.frame.util.security;

import javax.crypto.Cipher;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DESedeCoder {

	private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";

	/** key: at least 24 bytes */
	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}

	private static Cipher cipher(int mode, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, new SecretKeySpec(new DESedeKeySpec(key).getKey(), "DESede"));
		return cipher;
	}
}

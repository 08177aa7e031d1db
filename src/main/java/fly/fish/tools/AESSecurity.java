/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding under a fixed key, and
 * carries the ciphertext as Base64 text without line breaks. On any failure, such as bad Base64 or
 * bad padding, each method prints the exception and returns null.
 */
package fly.fish.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存的帐号信息用AES加密，结果为Base64文本
 */
public class AESSecurity {
	private static final String KEY = "fly.fish.asdk.16";

	public static String encryptionResult(String content) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The UTF-8 bytes of KEY must be 16, 24 or 32 long, or init throws and null is
			// returned.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("utf-8"), "AES"));
			return Base64.encodeToString(cipher.doFinal(content.getBytes("utf-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decryptResult(String content) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("utf-8"), "AES"));
			return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

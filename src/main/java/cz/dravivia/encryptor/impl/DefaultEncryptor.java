/*
 * Additive character cipher: encrypt adds each key character to the matching text character and
 * puts the type char and version in front, and decrypt strips that header and subtracts the key
 * again. An unknown type char makes either method return null.
 */
package cz.dravivia.encryptor.impl;

import cz.dravivia.bo.EncryptKeyBO;
import cz.dravivia.encryptor.IEncryptor;

public class DefaultEncryptor implements IEncryptor {

	public static final char BASE_ENCRYPT = 'a';

	public static final String ENCRYPTOR_VERSION = "00";

	public String encrypt(char encryptionType, EncryptKeyBO keyBO, String textToEncrypt) {
		String keyContent = keyBO.getKeyContent();
		String encryptResult = null;
		switch (encryptionType) {
		case BASE_ENCRYPT:
			// The output is BASE_ENCRYPT, then version "00", then baseEncrypt's result, which
			// starts with another BASE_ENCRYPT; for example, "hi" with key "ab" gives "a00a"
			// followed by chars 201 and 203.
			encryptResult = new StringBuffer().append(BASE_ENCRYPT).append(ENCRYPTOR_VERSION).append(baseEncrypt(textToEncrypt, keyContent)).toString();
			break;
		}
		return encryptResult;
	}

	public String decrypt(EncryptKeyBO keyBO, String textToDecrypt) {
		String keyContent = keyBO.getKeyContent();
		
		String result = null;
		// The first character selects the cipher, so the text must not be empty.
		char encryptTypeInf = textToDecrypt.charAt(0);
		switch (encryptTypeInf) {
		case BASE_ENCRYPT:
			result = baseDecrypt(textToDecrypt, keyContent);
			break;
		}
		return result;
	}

	private String baseEncrypt(String text, String key) {
		StringBuffer result = new StringBuffer();
		result.append(BASE_ENCRYPT);
		if (key.length() < text.length()) {
			return "ERROR - message is longer than key!";
		}
		for (int i = 0; i < text.length(); i++) {
			char currentChar = text.charAt(i);
			char keyChar = key.charAt(i);
			result.append((char) (currentChar + keyChar));
		}
		return result.toString();
	}

	private String baseDecrypt(String text, String key) {
		//prvni tri znaky obsahuji typ a verzi sifry, ty nas teda v metode nezajimaji
		if (text.length() > 3) {
			text = text.substring(3);
		}
		StringBuffer result = new StringBuffer();
		//prvni znak je oznaceni typu, klic se vztahuje az ke zbytku
		if (key.length() < text.length() - 1) {
			return null;
		}
		// The loop starts at 1 to skip the type char that baseEncrypt wrote; in the example,
		// 201-97 gives 'h' and 203-98 gives 'i'.
		for (int i = 1; i < text.length(); i++) {
			char currentChar = text.charAt(i);
			char keyChar = key.charAt(i - 1);
			currentChar -= keyChar;
			result.append(currentChar);
		}

		return result.toString();
	}

	public char[] getEncryptionTypes() {
		return new char[] { BASE_ENCRYPT };
	}

	public String getEncryptorVersion() {
		return ENCRYPTOR_VERSION;
	}
}

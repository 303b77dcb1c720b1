/*
 * Hands out a new DefaultEncryptor on each call; the private constructor blocks instantiation.
 */
package cz.dravivia.encryptor;

import cz.dravivia.encryptor.impl.DefaultEncryptor;

public class EncryptorFactory {
	
	private EncryptorFactory() {
	}
	
	public static IEncryptor getEncryptor() {
		//return default
		return new DefaultEncryptor();
	}
}

package cz.dravivia.encryptor;

import cz.dravivia.bo.EncryptKeyBO;

public interface IEncryptor {
	
	public String encrypt(char encryptionType, EncryptKeyBO keyBO, String textToEncrypt);
	public String decrypt(EncryptKeyBO keyBO, String textToDecrypt);
	
	/**
	 * vraci znaky ktere oznacuji jednotlive zpusoby sifrovani
	 * @return
	 */
	public char[] getEncryptionTypes();
	
	/**
	 * 
	 * @return vraci verzi sifratoru
	 */
	public String getEncryptorVersion();
}

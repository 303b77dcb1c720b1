/*
 * Key record with a name and the key content in string slots and a use counter in a one-element
 * int slot, all serialized by DBRecordBO. The store name is static and shared by every instance.
 */
package cz.dravivia.bo;

import cz.dravivia.persist.bo.DBRecordBO;

public class EncryptKeyBO extends DBRecordBO {

	private final int KEY_NAME = 0;
	private final int KEY_CONTENT = 1;
	/**
	 * Shares index 0 with KEY_NAME but indexes the separate int array, so the two slots never
	 * collide.
	 */
	private final int KEY_USED_COUNTER = 0;
	private static String dbName;

	public EncryptKeyBO() {
		setStringArray(new String[2]);
		setIntArray(new int[1]);
	}

	public EncryptKeyBO(byte[] data) {
		super(data);
	}

	public String getDbName() {
		return dbName;
	}

	public String getKeyName() {
		return getStringArray()[KEY_NAME];
	}

	public void setKeyName(String keyName) {
		getStringArray()[KEY_NAME] = keyName;
	}

	public String getKeyContent() {
		return getStringArray()[KEY_CONTENT];
	}

	public static void setDbName(String dbNameVal) {
		dbName = dbNameVal;
	}

	public void setKeyContent(String keyContent) {
		getStringArray()[KEY_CONTENT] = keyContent;
	}

	public int getKeyUsedCounter() {
		return getIntArray()[KEY_USED_COUNTER];
	}

	public void setKeyUsedCounter(int keyUsed) {
		getIntArray()[KEY_USED_COUNTER] = keyUsed;
	}
}

/*
 * Contact-list record keeping a name and a phone number in the two string slots that DBRecordBO
 * serializes. The store name is one static field shared by every instance, so setDbName must run
 * before getDbName returns it.
 */
package cz.dravivia.bo;

import cz.dravivia.persist.bo.DBRecordBO;

/**
 * Record from contact list
 * 
 * 
 */
public class ContactBO extends DBRecordBO
{
	/**
	 * ContactFilter compares only this many trailing characters of both numbers.
	 */
	public final static int BASE_LENGTH = 9;

	private final int CONTACT_NAME = 0;

	private final int CONTACT_PHONE = 1;

	private static String dbName;

	public ContactBO()
	{
		setStringArray(new String[2]);
	}

	public ContactBO(byte[] data)
	{
		super(data);
	}

	public String getContactName()
	{
		return getStringArray()[CONTACT_NAME];
	}

	public void setContactName(String contactName)
	{
		getStringArray()[CONTACT_NAME] = contactName;
	}

	public String getContactPhone()
	{
		return getStringArray()[CONTACT_PHONE];
	}

	public void setContactPhone(String contactPhone)
	{
		getStringArray()[CONTACT_PHONE] = contactPhone;
	}

	public String getDbName()
	{
		return dbName;
	}

	public static void setDbName(String dbNameVal)
	{
		dbName = dbNameVal;
	}
}

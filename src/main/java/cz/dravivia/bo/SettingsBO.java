/*
 * Settings record holding the password-required flag as DBRecordBO's YES/NO strings and the
 * password text in a second string slot. A new instance starts with the flag off and a fixed
 * default password.
 */
package cz.dravivia.bo;

import cz.dravivia.persist.bo.DBRecordBO;

public class SettingsBO extends DBRecordBO
{
	private static String dbName;

	private final int PASSWORD_REQUIRED = 0;

	private final int PASSWORD_IDX = 1;

	public SettingsBO()
	{
		setStringArray(new String[2]);
		setPasswordRequired(false);
		// The login password until it is changed.
		setPassword("heslo");
	}

	public SettingsBO(byte[] data)
	{
		super(data);
	}

	public String getDbName()
	{
		return dbName;
	}

	public boolean isPasswordRequired()
	{
		// Any stored value other than YES reads as false; an unset slot would throw, which the
		// default constructor prevents by filling both slots.
		return getStringArray()[PASSWORD_REQUIRED].equals(YES);
	}

	public void setPasswordRequired(boolean isPasswordRequired)
	{
		String isPasswordReqString;
		if (isPasswordRequired)
		{
			isPasswordReqString = YES;
		}
		else
		{
			isPasswordReqString = NO;
		}
		getStringArray()[PASSWORD_REQUIRED] = isPasswordReqString;
	}

	public String getPassword()
	{
		return getStringArray()[PASSWORD_IDX];
	}

	public void setPassword(String password)
	{
		getStringArray()[PASSWORD_IDX] = password;
	}

	public static void setDbName(String dbNameVal)
	{
		dbName = dbNameVal;
	}

}

/*
 * Received-message record storing the sender phone, the text and the receipt time as three strings
 * that DBRecordBO serializes. The time is stored as epoch milliseconds in decimal text and is
 * turned back into a Calendar on read, which MessageComparator relies on to order messages.
 */
package cz.dravivia.bo;

import cz.dravivia.persist.bo.DBRecordBO;

import java.util.Calendar;
import java.util.Date;

/**
 * Record from income messages list
 * 
 * 
 */
public class IncomeMessageBO extends DBRecordBO
{
	private static String dbName;

	final static int MSG_PHONE = 0;

	final static int MSG_CONTENT = 1;

	final static int MSG_TIME = 2;

	public IncomeMessageBO()
	{
		setStringArray(new String[3]);
	}

	public IncomeMessageBO(byte[] data)
	{
		super(data);
	}

	public String getDbName()
	{
		return dbName;
	}

	public static void setDbName(String dbNameVal)
	{
		dbName = dbNameVal;
	}

	public String getMessagePhone()
	{
		return getStringArray()[MSG_PHONE];
	}

	public void setMessagePhone(String phone)
	{
		getStringArray()[MSG_PHONE] = phone;
	}

	public String getMessageContent()
	{
		return getStringArray()[MSG_CONTENT];
	}

	public void setMessageContent(String content)
	{
		getStringArray()[MSG_CONTENT] = content;
	}

	public Calendar getMessageTime()
	{
		// The slot must have been filled by setMessageTime; a null or non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		String messageTimeMillis = getStringArray()[MSG_TIME];

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(Long.parseLong(messageTimeMillis)));
		return calendar;
	}

	public void setMessageTime(Calendar messageTime)
	{
		getStringArray()[MSG_TIME] = String.valueOf(messageTime.getTime().getTime());

	}

}

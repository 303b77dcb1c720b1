/*
 * Base for stored records: subclasses keep their fields in a string array and an int array, which
 * getBytes writes out and the byte[] constructor reads back, so a record survives a round trip
 * through bytes. Each subclass supplies its own store name through getDbName.
 */
package cz.dravivia.persist.bo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class DBRecordBO
{
	public static String YES = "Y";

	public static String NO = "N";

	private String[] stringArray;

	private int[] intArray;

	private int recordId;

	private int itemId;

	public abstract String getDbName();

	public int getRecordId()
	{
		return recordId;
	}

	/**
	 * Reads the layout that getBytes writes: a string count, that many UTF strings, an int count,
	 * then that many ints. On IOException it prints the trace and keeps whatever arrays were built
	 * so far, which may be null.
	 */
	public DBRecordBO(byte[] data)
	{
		try
		{
			ByteArrayInputStream bIs = new ByteArrayInputStream(data);
			DataInputStream dIs = new DataInputStream(bIs);
			int length = dIs.readInt();
			this.stringArray = new String[length];
			for (int j = 0; j < length; j++)
			{
				stringArray[j] = dIs.readUTF();
			}

			length = dIs.readInt();
			this.intArray = new int[length];
			for (int j = 0; j < length; j++)
			{
				intArray[j] = dIs.readInt();
			}

			bIs.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Starts with empty arrays; subclasses replace them with sized arrays in their own
	 * constructors.
	 */
	public DBRecordBO()
	{
		setStringArray(new String[0]);
		setIntArray(new int[0]);
	}

	public void setRecordId(int recordId)
	{
		this.recordId = recordId;
	}

	public byte[] getBytes() throws IOException
	{
		ByteArrayOutputStream bOs = new ByteArrayOutputStream();
		DataOutputStream dOs = new DataOutputStream(bOs);

		if (stringArray != null)
		{
			dOs.writeInt(stringArray.length);
			for (int i = 0; i < stringArray.length; i++)
			{
				// Every slot must be non-null here, since writeUTF dereferences the string.
				dOs.writeUTF(stringArray[i]);
			}
		}

		if (this.intArray != null)
		{
			dOs.writeInt(intArray.length);
			for (int i = 0; i < this.intArray.length; i++)
			{
				dOs.writeInt(intArray[i]);
			}
		}
		bOs.close();
		return bOs.toByteArray();
	}

	public String[] getStringArray()
	{
		return stringArray;
	}

	public void setStringArray(String[] myStringArray)
	{
		this.stringArray = myStringArray;
	}

	public int getItemId()
	{
		return itemId;
	}

	public void setItemId(int itemId)
	{
		this.itemId = itemId;
	}

	public int[] getIntArray()
	{
		return intArray;
	}

	public void setIntArray(int[] myIntArray)
	{
		this.intArray = myIntArray;
	}

}

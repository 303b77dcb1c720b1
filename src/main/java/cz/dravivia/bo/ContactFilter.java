/*
 * RecordStore filter that rebuilds each stored record as a ContactBO and accepts it when its phone
 * number equals the given one, both cut to their last ContactBO.BASE_LENGTH characters.
 */
package cz.dravivia.bo;

import javax.microedition.rms.RecordFilter;

public class ContactFilter implements RecordFilter
{

	private String phone;

	public String getPhone()
	{
		return phone;
	}

	public ContactFilter(String phone)
	{
		setPhone(phone);
	}

	public void setPhone(String phone)
	{
		int length = phone.length();
		if (length > ContactBO.BASE_LENGTH)
		{
			// For example, "00123456789" (11 chars) becomes "123456789".
			phone = phone.substring(length - ContactBO.BASE_LENGTH, length);
		}

		this.phone = phone;
	}

	public boolean matches(byte[] record)
	{
		ContactBO contact = new ContactBO(record);
		String sendersPhone = contact.getContactPhone();
		int length = sendersPhone.length();
		if (length > ContactBO.BASE_LENGTH)
		{
			sendersPhone = sendersPhone.substring(length - ContactBO.BASE_LENGTH,
					length);
		}
		return sendersPhone.equals(phone);
	}
}

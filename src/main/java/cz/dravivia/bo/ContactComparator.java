/*
 * Orders stored contact records by contact name, rebuilding a contact from each record's bytes
 * before comparing.
 */
package cz.dravivia.bo;

import javax.microedition.rms.RecordComparator;

public class ContactComparator implements RecordComparator
{

	public int compare(byte[] record1, byte[] record2)
	{
		ContactBO contact1 = new ContactBO(record1);
		ContactBO contact2 = new ContactBO(record2);
		int compareResult = contact1.getContactName().compareTo(
				contact2.getContactName());
		// Only the sign of compareTo counts, so equal names give EQUIVALENT whatever the phone
		// numbers.
		return compareResult > 0 ? RecordComparator.FOLLOWS
				: (compareResult < 0 ? RecordComparator.PRECEDES : RecordComparator.EQUIVALENT);
	}
}

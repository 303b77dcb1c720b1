package cz.dravivia.bo;

import javax.microedition.rms.RecordComparator;

public class ContactComparator implements RecordComparator
{

	public int compare(byte[] arg0, byte[] arg1)
	{
		ContactBO contact1 = new ContactBO(arg0);
		ContactBO contact2 = new ContactBO(arg1);
		int compareResult = contact1.getContactName().compareTo(
				contact2.getContactName());
		return compareResult > 0 ? RecordComparator.FOLLOWS
				: (compareResult < 0 ? RecordComparator.PRECEDES : RecordComparator.EQUIVALENT);
	}
}

/*
 * Orders stored messages by receipt time, oldest first, rebuilding both records on every
 * comparison.
 */
package cz.dravivia.bo;

import javax.microedition.rms.RecordComparator;

public class MessageComparator implements RecordComparator
{

	public int compare(byte[] record1, byte[] record2)
	{

		IncomeMessageBO message1 = new IncomeMessageBO(record1);

		IncomeMessageBO message2 = new IncomeMessageBO(record2);

		// For example, times of 2000 and 1000 ms give 1000, so record1 FOLLOWS record2.
		long compareResult = message1.getMessageTime().getTime().getTime()
				- message2.getMessageTime().getTime().getTime();

		if (compareResult > 0)
		{
			return RecordComparator.FOLLOWS;
		}
		else if (compareResult < 0)
		{
			return RecordComparator.PRECEDES;
		}
		else
		{
			return RecordComparator.EQUIVALENT;
		}

	}

}

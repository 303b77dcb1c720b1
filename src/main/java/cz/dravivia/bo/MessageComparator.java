package cz.dravivia.bo;

import javax.microedition.rms.RecordComparator;

public class MessageComparator implements RecordComparator
{

	public int compare(byte[] arg0, byte[] arg1)
	{

		IncomeMessageBO message1 = new IncomeMessageBO(arg0);

		IncomeMessageBO message2 = new IncomeMessageBO(arg1);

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

package cz.dravivia.bo;

import javax.microedition.rms.RecordComparator;

public class KeyComparator implements RecordComparator
{

	public int compare(byte[] arg0, byte[] arg1)
	{
		EncryptKeyBO key1 = new EncryptKeyBO(arg0);
		EncryptKeyBO key2 = new EncryptKeyBO(arg1);
		int compareResult = key1.getKeyName().compareTo(key2.getKeyName());
		return compareResult > 0 ? RecordComparator.FOLLOWS
				: (compareResult < 0 ? RecordComparator.PRECEDES : RecordComparator.EQUIVALENT);
	}
}

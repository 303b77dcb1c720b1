/*
 * Orders stored key records by key name, rebuilding a key from each record's bytes before
 * comparing.
 */
package cz.dravivia.bo;

import javax.microedition.rms.RecordComparator;

public class KeyComparator implements RecordComparator
{

	public int compare(byte[] record1, byte[] record2)
	{
		EncryptKeyBO key1 = new EncryptKeyBO(record1);
		EncryptKeyBO key2 = new EncryptKeyBO(record2);
		int compareResult = key1.getKeyName().compareTo(key2.getKeyName());
		// Only the sign of compareTo counts, so keys with equal names but different content are
		// EQUIVALENT.
		return compareResult > 0 ? RecordComparator.FOLLOWS
				: (compareResult < 0 ? RecordComparator.PRECEDES : RecordComparator.EQUIVALENT);
	}
}

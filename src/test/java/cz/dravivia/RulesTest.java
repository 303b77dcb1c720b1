/*
 * Checks, without the emulator, the rules that the screens rely on. The comparators must order by
 * name alone, and the encryptor must round-trip a text and refuse one longer than its key.
 */
package cz.dravivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cz.dravivia.bo.ContactBO;
import cz.dravivia.bo.ContactComparator;
import cz.dravivia.bo.EncryptKeyBO;
import cz.dravivia.bo.KeyComparator;
import cz.dravivia.encryptor.EncryptorFactory;
import cz.dravivia.encryptor.IEncryptor;

import javax.microedition.rms.RecordComparator;

import org.junit.Test;

/** The ordering and cipher rules that the lists and messages rest on. */
public class RulesTest {

	private static EncryptKeyBO key(String name, String content) {
		EncryptKeyBO key = new EncryptKeyBO();
		key.setKeyName(name);
		key.setKeyContent(content);
		return key;
	}

	/**
	 * Returns the serialized record, since the comparators take raw record bytes.
	 */
	private static byte[] contact(String name, String phone) throws Exception {
		ContactBO contact = new ContactBO();
		contact.setContactName(name);
		contact.setContactPhone(phone);
		return contact.getBytes();
	}

	@Test
	public void contactsAreOrderedByNameAndKeysByKeyName() throws Exception {
		ContactComparator contacts = new ContactComparator();
		assertEquals(RecordComparator.PRECEDES, contacts.compare(contact("Adam", "9"), contact("Bara", "1")));
		assertEquals(RecordComparator.FOLLOWS, contacts.compare(contact("Bara", "1"), contact("Adam", "9")));
		// Same name with a different phone: only the name decides, so the result is EQUIVALENT.
		assertEquals(RecordComparator.EQUIVALENT, contacts.compare(contact("Adam", "1"), contact("Adam", "2")));
		KeyComparator keys = new KeyComparator();
		assertEquals(RecordComparator.PRECEDES, keys.compare(key("a", "z").getBytes(), key("b", "a").getBytes()));
		assertEquals(RecordComparator.FOLLOWS, keys.compare(key("b", "a").getBytes(), key("a", "z").getBytes()));
		assertEquals(RecordComparator.EQUIVALENT, keys.compare(key("a", "x").getBytes(), key("a", "y").getBytes()));
	}

	@Test
	public void cipherRoundTripsAndRefusesAKeyShorterThanTheText() {
		IEncryptor encryptor = EncryptorFactory.getEncryptor();
		EncryptKeyBO key = key("k", "klic-delsi-nez-text");
		// The 19-character key is longer than the 10-character text, so encryption succeeds.
		String encrypted = encryptor.encrypt('a', key, "Ahoj svete");
		assertEquals("a00a", encrypted.substring(0, 4));
		assertEquals("Ahoj svete", encryptor.decrypt(key, encrypted));
		// A 3-character key against 4 characters of text yields the error text in place of a
		// ciphertext, still after the a00 prefix.
		assertEquals("a00ERROR - message is longer than key!", encryptor.encrypt('a', key("k", "abc"), "abcd"));
		// Decrypting the 10-character message with a 3-character key gives null.
		assertNull(encryptor.decrypt(key("k", "abc"), encrypted));
	}
}

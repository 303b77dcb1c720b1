/*
 * Tests SMS through the screens, with the phone sending to its own number so that each sent
 * message comes back as received. The spool folder for port 51978 is emptied once before the
 * MIDlet starts. Before each test the phone holds only the contact Ja, with the phone's own
 * number, and one 20-character key named spolecny.
 */
package cz.dravivia;

import static cz.dravivia.Phone.choose;
import static cz.dravivia.Phone.coder;
import static cz.dravivia.Phone.press;
import static cz.dravivia.Phone.rows;
import static cz.dravivia.Phone.shown;
import static cz.dravivia.Phone.type;
import static cz.dravivia.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.dravivia.bo.ContactBO;
import cz.dravivia.bo.EncryptKeyBO;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Writing, sending, receiving, listing and decoding SMS; the phone sends to its own number. */
public class SmsTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		// Leftover messages from earlier runs would otherwise arrive as received SMS and break the
		// list checks.
		new File("target/sms-spool/" + Phone.NUMBER + "/51978").mkdirs();
		File[] old = new File("target/sms-spool/" + Phone.NUMBER + "/51978").listFiles();
		for (int i = 0; i < old.length; i++) {
			old[i].delete();
		}
		Phone.startAndLogin();
	}

	@Before
	public void meAndAKeyOnly() throws Exception {
		Phone.emptyAtMenu();
		ContactBO me = new ContactBO();
		me.setContactName("Ja");
		me.setContactPhone(Phone.NUMBER);
		coder.getDbBackendDAO().addDBRecordBO(me);
		EncryptKeyBO key = new EncryptKeyBO();
		key.setKeyName("spolecny");
		key.setKeyContent("0123456789abcdefghij");
		coder.getDbBackendDAO().addDBRecordBO(key);
	}

	private static void write(String text) throws Exception {
		choose("Napsat SMS");
		waitFor("TextMessageScreen");
		// The message editor is a TextBox, so no label is needed.
		type(null, text);
		press("Poslat");
		waitFor("ContactListScreen");
		// Contact rows read recordId-name, so the row is matched by Ja's record id.
		choose(coder.getDbBackendDAO().getAllContactsBO()[0].getRecordId() + "-Ja");
		waitFor("KeyListScreen");
		choose("spolecny");
		waitFor("SendMessageScreen");
	}

	@Test
	public void sentMessageArrivesAtOnceIsDecodedListedAndDeleted() throws Exception {
		choose("Napsat SMS");
		waitFor("TextMessageScreen");
		// Sending an empty text still moves on to the contact list; Zpet returns to the menu.
		press("Poslat");
		waitFor("ContactListScreen");
		press("Zpet");
		waitFor("MenuScreen");

		write("ahoj");
		press("Send");
		waitFor("SelectMessageScreen");
		assertTrue(shown(), shown().startsWith("Odesilatel: Ja\n"));
		press("Decode");
		waitFor("KeyListScreen");
		press("Dekodovat");
		waitFor("DecodedMessageScreen");
		assertTrue(shown(), shown().endsWith("Zprava: \nahoj\n"));
		press("Zpet");
		waitFor("MessagesListScreen");
		assertEquals("Ja", rows());

		press("Zpet");
		waitFor("MenuScreen");
		write("podruhe");
		press("Send");
		waitFor("SelectMessageScreen");
		// After Delete the list still shows Ja, because the first message remains, and decoding it
		// gives ahoj.
		press("Delete");
		waitFor("MessagesListScreen");
		assertEquals("Ja", rows());
		choose("Ja");
		waitFor("SelectMessageScreen");
		press("Decode");
		waitFor("KeyListScreen");
		choose("spolecny");
		waitFor("DecodedMessageScreen");
		assertTrue(shown(), shown().endsWith("\nahoj\n"));
	}

	@Test
	public void sendTestPutsTheMessageInTheInboxUnderTheContactsName() throws Exception {
		write("test");
		press("Send - Test");
		waitFor("TextMessageScreen");
		press("Zpet");
		waitFor("MenuScreen");
		choose("Prijate SMS");
		waitFor("MessagesListScreen");
		assertEquals("Ja", rows());
	}

	@Test
	public void aMessageOfNearlyTheEditorsLimitIsSent() throws Exception {
		EncryptKeyBO key = coder.getDbBackendDAO().getAllKeysBO()[0];
		// A 500-character key is long enough for the 495-character text; the shown length of 499
		// is four more than the text.
		key.setKeyContent(repeat('k', 500));
		coder.getDbBackendDAO().updateDBRecordBO(key);
		write(repeat('x', 495));
		press("Send");
		waitFor("SelectMessageScreen");
		assertTrue(shown(), shown().indexOf("Length:  499\n") > 0);
	}

	private static String repeat(char c, int times) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < times; i++) {
			sb.append(c);
		}
		return sb.toString();
	}

	@Test
	public void decodingWithNoKeyStoredStaysOnTheKeyList() throws Exception {
		write("bez klice");
		press("Send - Test");
		waitFor("TextMessageScreen");
		// Removes the only key after the message has arrived, so Dekodovat has no key to use and
		// stays on KeyListScreen.
		coder.getDbBackendDAO().deleteDBRecordBO("DB_KEYS", coder.getDbBackendDAO().getAllKeysBO()[0].getRecordId());
		press("Zpet");
		waitFor("MenuScreen");
		choose("Prijate SMS");
		waitFor("MessagesListScreen");
		choose("Ja");
		waitFor("SelectMessageScreen");
		press("Decode");
		waitFor("KeyListScreen");
		press("Dekodovat");
		waitFor("KeyListScreen");
	}

	@Test
	public void aMessageLongerThanItsKeyIsNotEncrypted() throws Exception {
		// The text has 21 characters against the 20-character key, so the encryptor returns its
		// error text as the message.
		write("123456789012345678901");
		assertTrue(shown(), shown().endsWith("Message: a00ERROR - message is longer than key!\n"));
	}
}

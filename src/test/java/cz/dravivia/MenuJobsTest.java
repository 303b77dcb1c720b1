/*
 * Tests the menu jobs end to end on one MIDlet, started and logged in once for the whole class.
 * Before each test the phone is emptied with Smazat vse from the main menu, so tests do not see
 * each other's records. Records are added either through the screens or straight through the DAO.
 * Results are read back from list rows, form text and the DAO.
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

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Contacts, keys, delete all and about, through the screens of the running MIDlet. */
public class MenuJobsTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.startAndLogin();
	}

	@Before
	public void emptyPhoneAtMenu() throws Exception {
		Phone.emptyAtMenu();
	}

	/**
	 * Stores a contact straight through the DAO, without the screens, and returns it.
	 */
	private static ContactBO contact(String name, String phone) throws Exception {
		ContactBO contact = new ContactBO();
		contact.setContactName(name);
		contact.setContactPhone(phone);
		coder.getDbBackendDAO().addDBRecordBO(contact);
		return contact;
	}

	@Test
	public void contactsAreAddedListedByNameEditedAndDeleted() throws Exception {
		choose("Kontakty");
		waitFor("ContactListScreen");
		press("Novy kontakt");
		waitFor("AddContactScreen");
		type("Jmeno:", "Zuzana");
		type("Cislo:", "602111222");
		press("Ulozit");
		waitFor("ContactListScreen");
		press("Novy kontakt");
		waitFor("AddContactScreen");
		type("Jmeno:", "Adam");
		type("Cislo:", "602333444");
		press("Ulozit");
		waitFor("ContactListScreen");
		// Contact rows read recordId-name and are sorted by name, so Adam comes before Zuzana
		// although he was added later.
		assertTrue(rows(), rows().matches("\\d+-Adam\\|\\d+-Zuzana"));

		// Picks the second row, Zuzana's, by its full text; renaming her to Aba then moves her
		// first.
		choose(rows().substring(rows().indexOf('|') + 1));
		waitFor("SelectedContactScreen");
		assertEquals("Jmeno: Zuzana\nCislo: 602111222\n", shown());
		type("Jmeno:", "Aba");
		press("Ulozit");
		waitFor("ContactListScreen");
		assertTrue(rows(), rows().matches("\\d+-Aba\\|\\d+-Adam"));

		// The first row is now Aba's; deleting it leaves only Adam.
		choose(rows().substring(0, rows().indexOf('|')));
		waitFor("SelectedContactScreen");
		press("Odstranit");
		waitFor("ContactListScreen");
		assertTrue(rows(), rows().matches("\\d+-Adam"));
		press("Zpet");
		waitFor("MenuScreen");
	}

	@Test
	public void keysAreAddedByHandAndGeneratedThenEditedAndDeleted() throws Exception {
		choose("Klice");
		waitFor("KeyListScreen");
		press("Novy klic");
		waitFor("AddKeyScreen");
		type("Jmeno:", "Zeta");
		type("Klic:", "tajne");
		press("Ulozit");
		waitFor("KeyListScreen");

		press("Novy klic");
		waitFor("AddKeyScreen");
		press("Vytvorit klic");
		waitFor("GenerateKeyScreen");
		// Pauses let the generator screen settle before each Vybrat; after two presses it reports
		// Delka: 3, and the key saved as Alfa has 3 characters.
		Thread.sleep(300);
		press("Vybrat");
		Thread.sleep(300);
		press("Vybrat");
		assertTrue(shown(), shown().startsWith("Delka: 3 "));
		press("Zpet");
		waitFor("AddKeyScreen");
		type("Jmeno:", "Alfa");
		press("Ulozit");
		waitFor("KeyListScreen");
		// Index 0 is Alfa, the first by key name, as the rows confirm.
		assertEquals(3, coder.getDbBackendDAO().getAllKeysBO()[0].getKeyContent().length());
		assertEquals("Alfa|Zeta", rows());

		choose("Zeta");
		waitFor("SelectKeyScreen");
		assertEquals("Jmeno: Zeta\nDelka: 5(5B)\nKlic: tajne\n", shown());
		type("Jmeno:", "Beta");
		type("Klic:", "jine");
		press("Ulozit");
		waitFor("KeyListScreen");
		assertEquals("Alfa|Beta", rows());
		// After Zeta is renamed Beta, the sort puts it at index 1, after Alfa.
		EncryptKeyBO beta = coder.getDbBackendDAO().getAllKeysBO()[1];
		assertEquals("jine", beta.getKeyContent());

		choose("Alfa");
		waitFor("SelectKeyScreen");
		press("Odstranit");
		waitFor("KeyListScreen");
		assertEquals("Beta", rows());
	}

	@Test
	public void deleteAllRemovesContactsKeysAndMessages() throws Exception {
		contact("Adam", "602333444");
		EncryptKeyBO key = new EncryptKeyBO();
		key.setKeyName("k");
		key.setKeyContent("abc");
		coder.getDbBackendDAO().addDBRecordBO(key);
		choose("Smazat vse");
		// The counts are checked right after the choice, with no screen to wait for.
		assertEquals(0, coder.getDbBackendDAO().getAllContactsBO().length);
		assertEquals(0, coder.getDbBackendDAO().getAllKeysBO().length);
		assertEquals(0, coder.getDbBackendDAO().getAllIncomeMessagesBO().length);
		choose("Kontakty");
		waitFor("ContactListScreen");
		assertEquals("", rows());
	}

	@Test
	public void aboutShowsNameAndVersions() throws Exception {
		choose("O aplikaci");
		waitFor("AboutScreen");
		assertEquals("Name: J2DraviVia\nVersion: 0.0\nEncryptor version: 00\n", shown());
		press("Zpet");
		waitFor("MenuScreen");
	}

	@Test
	public void senderIsNamedByTheLastNineDigitsOfTheNumber() throws Exception {
		contact("Adam", "602333444");
		assertEquals("Adam", coder.getDbBackendDAO().findContact("sms://+420602333444"));
		assertEquals("Adam", coder.getDbBackendDAO().findContact("602333444"));
		assertEquals("602333445", coder.getDbBackendDAO().findContact("602333445"));
	}
}

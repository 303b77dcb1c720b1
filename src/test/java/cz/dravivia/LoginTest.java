/*
 * Tests login, Exit and the password change by driving the MIDlet's screens through Phone. Each
 * test starts Coder afresh, types into fields, presses commands and waits for the named screen. It
 * then checks which screen follows, or the password held in the settings record.
 */
package cz.dravivia;

import static cz.dravivia.Phone.choose;
import static cz.dravivia.Phone.coder;
import static cz.dravivia.Phone.press;
import static cz.dravivia.Phone.type;
import static cz.dravivia.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.dravivia.bo.ContactBO;
import cz.dravivia.screens.LoginScreen;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Login at start, Exit, and the password change; each test starts the MIDlet and exits it. */
public class LoginTest {

	private static void exitEndsTheMidlet() throws Exception {
		press("Exit");
		// Exit ends the MIDlet asynchronously, so this polls up to 100 times 50 ms, about 5 s,
		// until coder is no longer the emulator's current MIDlet.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == coder; i++) {
			Thread.sleep(50);
		}
		assertTrue(MIDletBridge.getCurrentMIDlet() != coder);
	}

	private static String storedPassword() throws Exception {
		return coder.getDbBackendDAO().getSettings().getPassword();
	}

	@Test
	public void onlyTheRightPasswordLeadsToTheMenuAndExitEndsTheMidlet() throws Exception {
		Phone.start();
		type("Password:", "spatne");
		press("Login");
		// A wrong password leaves LoginScreen shown, so waitFor alone would pass at once; the
		// pause gives a wrong switch to the menu time to appear.
		Thread.sleep(300);
		waitFor("LoginScreen");
		type("Password:", "heslo");
		press("Login");
		waitFor("MenuScreen");
		ContactBO contact = new ContactBO();
		contact.setContactName("Adam");
		contact.setContactPhone("602333444");
		coder.getDbBackendDAO().addDBRecordBO(contact);
		((List) Phone.current()).setSelectedIndex(4, true);
		exitEndsTheMidlet();
		assertEquals("Exit with Smazat vse highlighted", 1, coder.getDbBackendDAO().getAllContactsBO().length);
	}

	@Test
	public void exitOnTheLoginScreenEndsTheMidlet() throws Exception {
		Phone.start();
		exitEndsTheMidlet();
	}

	private static void change(String old, String changed, String repeated) throws Exception {
		type("Old password:", old);
		type("New password:", changed);
		type("Re password:", repeated);
		press("Ulozit");
	}

	@Test
	public void passwordChangesOnlyWithTheStoredOldOneAndAMatchingRepeatAndLogsIn() throws Exception {
		Phone.startAndLogin();
		choose("Nastaveni");
		waitFor("SettingsScreen");
		press("Zmenit heslo");
		waitFor("PasswordScreen");
		change("heslo", "prvni", "prvni");
		assertEquals("prvni", storedPassword());
		change("prvni", "druhe", "druhe");
		assertEquals("druhe", storedPassword());
		// The old password given is no longer the stored one, so the change is refused.
		change("prvni", "treti", "treti");
		assertEquals("druhe", storedPassword());
		// The repeat differs from the new password, so nothing changes.
		change("druhe", "treti", "ctvrte");
		assertEquals("druhe", storedPassword());
		press("Zpet");
		waitFor("MenuScreen");
		// Shows a fresh LoginScreen directly; the first password heslo must now fail and druhe
		// succeed.
		coder.setScreen(new LoginScreen(coder));
		waitFor("LoginScreen");
		type("Password:", "heslo");
		press("Login");
		Thread.sleep(300);
		waitFor("LoginScreen");
		type("Password:", "druhe");
		press("Login");
		waitFor("MenuScreen");
		exitEndsTheMidlet();
	}
}

package cz.dravivia;

import static cz.dravivia.Phone.choose;
import static cz.dravivia.Phone.coder;
import static cz.dravivia.Phone.press;
import static cz.dravivia.Phone.shown;
import static cz.dravivia.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.dravivia.bo.EncryptKeyBO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;
import com.intel.bluetooth.MicroeditionConnector;

/**
 * Keys sent between the MIDlet and another phone over BlueCove's emulated radio, in this JVM: the
 * MIDlet has one emulated device, the other phone runs on a thread with a device of its own.
 */
public class BluetoothTest {

	private static final String KEY_SERVICE = "3B9FA89520078C303355AAA694238F07";

	/** what the other phone saw or failed with */
	private static volatile Object other;

	/** the other phone's next work, done on its own device's thread */
	private static Runnable task;

	@BeforeClass
	public static void startRadioAndPhones() throws Exception {
		System.setProperty("bluecove.stack", "emulator");
		EmulatorTestsHelper.startInProcessServer();
		// the MIDlet's device: every thread that has none of its own uses it
		EmulatorTestsHelper.useThreadLocalEmulator();
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
		EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				while (true) {
					Runnable work;
					synchronized (BluetoothTest.class) {
						while (task == null) {
							try {
								BluetoothTest.class.wait();
							} catch (InterruptedException e) {
								return;
							}
						}
						work = task;
					}
					work.run();
					synchronized (BluetoothTest.class) {
						task = null;
						BluetoothTest.class.notifyAll();
					}
				}
			}
		});
		Phone.startAndLogin();
	}

	/** Has the other phone do that and waits until it is done. */
	private static void otherPhone(Runnable work) throws Exception {
		synchronized (BluetoothTest.class) {
			other = null;
			task = work;
			BluetoothTest.class.notifyAll();
			while (task != null) {
				BluetoothTest.class.wait();
			}
		}
	}

	private static void keyServer(boolean running) throws Exception {
		Phone.atMenu();
		choose("Nastaveni");
		waitFor("SettingsScreen");
		javax.microedition.lcdui.ChoiceGroup group = (javax.microedition.lcdui.ChoiceGroup) ((javax.microedition.lcdui.Form) Phone.current()).get(0);
		group.setSelectedIndex(0, running);
		press("Ulozit");
		waitFor("MessageScreen");
		assertEquals(running ? "Server running.." : "Server stopped..", shown());
	}

	/** The other phone finds the MIDlet's key service and sends a key to it. */
	private static final Runnable SEND = new Runnable() {
		public void run() {
			try {
				String url = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(
						new UUID(KEY_SERVICE, false), ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
				StreamConnection connection = (StreamConnection) MicroeditionConnector.open(url);
				DataOutputStream out = connection.openDataOutputStream();
				out.writeUTF("poslany");
				out.writeUTF("obsah-klice");
				out.close();
				connection.close();
				other = "sent";
			} catch (Exception e) {
				other = e;
			}
		}
	};

	@Test
	public void keyServerTakesAKeyUntilItIsStopped() throws Exception {
		keyServer(true);
		otherPhone(SEND);
		assertEquals("sent", other);
		waitFor("ConfirmIncomeKeyScreen");
		assertTrue(shown(), shown().startsWith("Nazev klice poslany\nObsah klice:"));
		press("Ulozit");
		waitFor("SettingsScreen");
		EncryptKeyBO[] keys = coder.getDbBackendDAO().getAllKeysBO();
		assertEquals("obsah-klice", keys[keys.length - 1].getKeyContent());

		keyServer(false);
		otherPhone(SEND);
		assertTrue(String.valueOf(other), other instanceof Exception);
	}

	/** The other phone offers the key service and takes one key; the MIDlet sends it. */
	private static final Runnable RECEIVE = new Runnable() {
		public void run() {
			try {
				StreamConnectionNotifier notifier = (StreamConnectionNotifier) MicroeditionConnector
						.open("btspp://localhost:" + KEY_SERVICE);
				other = LocalDevice.getLocalDevice().getFriendlyName();
				synchronized (BluetoothTest.class) {
					BluetoothTest.class.notifyAll();
				}
				StreamConnection connection = notifier.acceptAndOpen();
				DataInputStream in = connection.openDataInputStream();
				other = in.readUTF() + "=" + in.readUTF();
				connection.close();
				notifier.close();
			} catch (IOException e) {
				other = e;
			}
		}
	};

	@Test
	public void aKeyIsSentToTheDeviceThatOffersTheKeyService() throws Exception {
		EncryptKeyBO key = new EncryptKeyBO();
		key.setKeyName("sdileny");
		key.setKeyContent("tajny-obsah");
		coder.getDbBackendDAO().addDBRecordBO(key);
		synchronized (BluetoothTest.class) {
			other = null;
			task = RECEIVE;
			BluetoothTest.class.notifyAll();
			while (other == null) {
				BluetoothTest.class.wait();
			}
		}
		String device = (String) other;
		Phone.atMenu();
		choose("Klice");
		waitFor("KeyListScreen");
		choose("sdileny");
		waitFor("SelectKeyScreen");
		press("Poslat");
		waitFor("SendKeyScreen");
		press("Poslat");
		waitFor("BluetoothClient");
		for (int i = 0; i < 200 && Phone.rows().indexOf("|" + device) < 0; i++) {
			Thread.sleep(100);
		}
		choose(device);
		waitFor("KeySenderScreen");
		press("Poslat");
		assertTrue(shown(), shown().endsWith("message sent..\n"));
		synchronized (BluetoothTest.class) {
			while (task != null) {
				BluetoothTest.class.wait();
			}
		}
		assertEquals("sdileny=tajny-obsah", other);
	}
}

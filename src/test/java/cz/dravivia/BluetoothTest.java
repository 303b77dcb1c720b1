package cz.dravivia;

import static cz.dravivia.Phone.choose;
import static cz.dravivia.Phone.coder;
import static cz.dravivia.Phone.press;
import static cz.dravivia.Phone.shown;
import static cz.dravivia.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

	/** set once the MIDlet's Poslat has returned: the other phone reads the key only then */
	private static boolean pressed;

	@BeforeClass
	public static void startRadioAndPhones() throws Exception {
		System.setProperty("bluecove.stack", "emulator");
		// a connection that no key server accepts fails within 20 s, not BlueCove's 2 minutes
		System.setProperty("bluecove.connect.timeout", "20000");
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

	/** The other phone looks for the MIDlet's key service and sends a key to it, or hangs up at once. */
	private static Runnable send(final boolean key) {
		return new Runnable() {
			public void run() {
				try {
					String url = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(
							new UUID(KEY_SERVICE, false), ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
					if (url == null) {
						other = "no key service";
						return;
					}
					StreamConnection connection = (StreamConnection) MicroeditionConnector.open(url);
					if (key) {
						DataOutputStream out = connection.openDataOutputStream();
						out.writeUTF("poslany");
						out.writeUTF("obsah-klice");
						out.close();
					}
					connection.close();
					other = "sent";
				} catch (Exception e) {
					other = e;
				}
			}
		};
	}

	@Test
	public void keyServerTakesAKeyUntilItIsStopped() throws Exception {
		keyServer(true);
		otherPhone(send(false));
		// the key server is back after its pause, and the key reaches it
		Thread.sleep(2000);
		otherPhone(send(true));
		assertEquals("sent", other);
		waitFor("ConfirmIncomeKeyScreen");
		assertTrue(shown(), shown().startsWith("Nazev klice poslany\nObsah klice:"));
		press("Ulozit");
		waitFor("SettingsScreen");
		EncryptKeyBO[] keys = coder.getDbBackendDAO().getAllKeysBO();
		assertEquals("obsah-klice", keys[keys.length - 1].getKeyContent());

		keyServer(false);
		otherPhone(send(true));
		assertEquals("no key service", other);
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
				synchronized (BluetoothTest.class) {
					for (int i = 0; i < 50 && !pressed; i++) {
						BluetoothTest.class.wait(100);
					}
				}
				DataInputStream in = connection.openDataInputStream();
				other = in.readUTF() + "=" + in.readUTF();
				connection.close();
				notifier.close();
			} catch (Exception e) {
				other = e;
			}
		}
	};

	/** A third phone that offers the key service too; its name, then its notifier. */
	private static Object[] thirdPhone() throws Exception {
		final Object[] third = new Object[2];
		EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				try {
					StreamConnectionNotifier notifier = (StreamConnectionNotifier) MicroeditionConnector
							.open("btspp://localhost:" + KEY_SERVICE);
					synchronized (third) {
						third[0] = LocalDevice.getLocalDevice().getFriendlyName();
						third[1] = notifier;
						third.notifyAll();
					}
					notifier.acceptAndOpen();
				} catch (IOException e) {
					// closed at the end of the test
				}
			}
		});
		synchronized (third) {
			while (third[1] == null) {
				third.wait();
			}
		}
		return third;
	}

	@Test
	public void aKeyIsSentToTheDeviceThatOffersTheKeyService() throws Exception {
		EncryptKeyBO key = new EncryptKeyBO();
		key.setKeyName("sdileny");
		key.setKeyContent("tajny-obsah");
		coder.getDbBackendDAO().addDBRecordBO(key);
		Object[] third = thirdPhone();
		synchronized (BluetoothTest.class) {
			other = null;
			pressed = false;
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
		for (int i = 0; i < 200 && Phone.rows().split("service finding finished").length < 3; i++) {
			Thread.sleep(100);
		}
		((StreamConnectionNotifier) third[1]).close();
		assertTrue(Phone.rows(), Phone.rows().indexOf("|" + third[0]) > 0);
		choose(device);
		waitFor("KeySenderScreen");
		press("Poslat");
		assertFalse("Poslat waits for the other phone", shown().endsWith("message sent..\n"));
		synchronized (BluetoothTest.class) {
			pressed = true;
			BluetoothTest.class.notifyAll();
		}
		for (int i = 0; i < 100 && !shown().endsWith("message sent..\n"); i++) {
			Thread.sleep(50);
		}
		assertTrue(shown(), shown().endsWith("message sent..\n"));
		synchronized (BluetoothTest.class) {
			while (task != null) {
				BluetoothTest.class.wait();
			}
		}
		assertEquals("sdileny=tajny-obsah", other);
	}
}

package cz.dravivia.bluetooth;

import cz.dravivia.Coder;
import cz.dravivia.bo.EncryptKeyBO;
import cz.dravivia.screens.keys.ConfirmIncomeKeyScreen;
import cz.dravivia.screens.messages.MessageScreen;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;

import javax.bluetooth.DataElement;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public class BluetoothServer implements Runnable {

	/*
	 * Default parameters;
	 */
	private String serversConnString = "btspp://localhost:3B9FA89520078C303355AAA694238F07;authenticate=true;encrypt=true";

	private Coder owner;

	private Thread serverThread;

	/**
	 * Static, so "Server running.." is shown only once per MIDlet run, across all server
	 * instances.
	 */
	private static boolean showInfo = true;

	private static final int KEY_SERVICE_ATTRIBUTE_ID = 0x4321;

	private boolean stop;

	/**
	 * The notifier that keyServerRun is waiting on; onRun(false) closes it.
	 */
	private StreamConnectionNotifier notifier;

	public boolean isStop() {
		return stop;
	}

	public BluetoothServer(Coder owner) {
		this.owner = owner;

		// Starts stopped: the thread goes straight to wait().
		this.stop = true;

		serverThread = new Thread(this);

		serverThread.start();
	}

	public void run() {

		try {
			// The thread holds this monitor for its whole life. wait() releases it, and onRun
			// wakes it by interrupting rather than by notify.
			synchronized (this) {
				while (true) {
					if (this.stop) {
						try {
							// The interrupt from onRun lands in the catch below, and the loop then
							// re-checks stop.
							wait();
						} catch (InterruptedException ee) {
							owner.setScreen(new MessageScreen(owner,
									"Server running.."));
						}
					} else {
						try {
							// Each pass opens a new notifier and serves one connection. While stop
							// stays false, the loop immediately serves again.
							keyServerRun();
						} catch (InterruptedIOException e) {
							owner
									.setScreen(new MessageScreen(owner,
											"Server stopped.."));
						} catch (Exception e) {
							// Any other exception is swallowed and the loop retries.
							if (e instanceof InterruptedException) {
								owner.setScreen(new MessageScreen(owner,
										"Server stopped.."));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void keyServerRun() throws InterruptedIOException {

		StreamConnection connection = null;
		DataInputStream dataInput = null;
		try {
			notifier = (StreamConnectionNotifier) Connector
					.open(serversConnString);

			ServiceRecord record = LocalDevice.getLocalDevice().getRecord(
					notifier);

			record.setAttributeValue(KEY_SERVICE_ATTRIBUTE_ID,
					new DataElement(DataElement.DATSEQ));

			if (showInfo) {
				owner.setScreen(new MessageScreen(owner, "Server running.."));
				showInfo = !showInfo;
			}

			// Blocks until a client connects. The client must send the key name and then the key
			// content, both as UTF strings.
			connection = notifier.acceptAndOpen();

			dataInput = connection.openDataInputStream();

			EncryptKeyBO keyBO = new EncryptKeyBO();

			keyBO.setKeyName(dataInput.readUTF());
			keyBO.setKeyContent(dataInput.readUTF());

			dataInput.close();
			connection.close();
			notifier.close();

			owner.setScreen(new ConfirmIncomeKeyScreen(owner, null, keyBO,
					false));
		} catch (InterruptedIOException e) {
			// managed above
			throw e;
		} catch (IOException e) {
			// On a read or open failure no key screen is shown. What was opened is closed, and the
			// loop tries again after a pause.
			owner.setMessageContent("Error..");
			try {
				if (dataInput != null)
					dataInput.close();
				if (connection != null)
					connection.close();
				if (notifier != null)
					notifier.close();
			} catch (IOException e1) {
				owner.showError(e1);
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				// started again meanwhile
			}
		}
	}

	/**
	 * Acts only when the requested state differs from the current one. Starting interrupts the
	 * waiting server thread; stopping closes the notifier, which ends a blocked acceptAndOpen()
	 * with InterruptedIOException, so the thread re-checks stop.
	 */
	public void onRun(boolean run) {

		if (run) {
			if (stop) {
				stop = !stop;
				serverThread.interrupt();
			}
		} else {
			if (!stop) {
				stop = !stop;
				try {
					if (notifier != null)
						notifier.close();
				} catch (IOException e) {
					owner.showError(e);
				}
			}
		}
	}
}

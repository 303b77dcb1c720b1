package cz.dravivia.screens.keys;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;
import cz.dravivia.bo.KeyTosendBO;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/** Screen allow send keys */
public class KeySenderScreen extends BaseFormScreen implements CommandListener {

	/** Button for sending action */
	private Command cmdSend;

	/** Key we want to send */
	private KeyTosendBO keyTosend;

	/**
	 * Creates the screen showing receiver name and key name
	 */
	public KeySenderScreen(Coder coder, KeyTosendBO kts) {

		super(coder);
		
		this.keyTosend = kts;

		cmdSend = new Command("Poslat", Command.OK, 1);

		this.addCommand(cmdSend);

		ServiceRecord sr = kts.getReceiverService();

		try {

			// getFriendlyName(true) asks the remote device over Bluetooth and can block. On
			// IOException the form shows the error text instead of the labels.
			String addr = sr.getHostDevice().getFriendlyName(true);
			append("Adress:");
			append(addr);
			append("Key:");
			append(kts.getKeyBO().getKeyName());

		} catch (IOException e) {

			append(e.getMessage());

		}
	}

	/** Handle all relevant lcdui events */
	public void commandAction(Command c, Displayable d) {
		if (c == cmdBack) {
			owner.setScreen(new KeyListScreen(owner));
		}
		if (c == cmdSend) {
			// Removed before sending so the key cannot be sent twice. It is not added back, so
			// after a failure this screen offers no retry. The key is sent on a thread of its own,
			// so that this event thread is free while the connection is opened.
			removeCommand(cmdSend);
			new Thread() {
				public void run() {
					sendKey(keyTosend);
				}
			}.start();
		}
	}

	/**
	 * Sending key to one selected receiver
	 * 
	 * @param kts
	 *            key to send
	 */
	private void sendKey(KeyTosendBO kts) {
		/**
		 * Get connection URL of the receiver service, with authentication
		 * and encryption
		 */
		String url = kts.getReceiverService().getConnectionURL(
				ServiceRecord.AUTHENTICATE_ENCRYPT, false);
		// The URL requests authentication and encryption; false means this side need not be
		// master.
		StreamConnection conn = null;
		DataOutputStream out = null;
		try {
			/**
			 * Open connection to the MIDlet on the other device (MIDlet client)
			 */
			conn = (StreamConnection) Connector.open(url);
			/**
			 * Send the key on the connection using an OutputStream.
			 * Only send data if the connection was established.
			 */
			out = conn.openDataOutputStream();
			// writeUTF writes a 2-byte length and then modified UTF-8, name first and content
			// second. The receiver must call readUTF twice in the same order. Text over 65535
			// encoded bytes throws UTFDataFormatException.
			out.writeUTF(kts.getKeyBO().getKeyName());
			out.writeUTF(kts.getKeyBO().getKeyContent());
			out.flush();
			out.close();
			/** Report that the key was sent */
			append("message sent..");
			conn.close();
		} catch (IOException e) {
			// Any failure while opening or writing is shown as text appended to the form, and
			// what was opened is closed.
			append(e.getMessage());
			try {
				if (out != null)
					out.close();
				if (conn != null)
					conn.close();
			} catch (IOException e1) {
				owner.showError(e1);
			}
		}
	}
}

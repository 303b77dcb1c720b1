/*
 * Stand-in for a phone's SMS service (JSR-120), which no registry serves. It carries text
 * messages between phones on this machine through a spool folder: the setting sms.spool (default
 * java.io.tmpdir/sms-spool) holds a folder for each number and port. This phone's own number is
 * the setting sms.number.
 *   sms://NUMBER:PORT  sends: send() puts the message into NUMBER/PORT.
 *   sms://:PORT        receives: the listener is told of each waiting message in OWN/PORT, and
 *                      receive() takes the oldest, addressed sms://SENDER.
 */
package org.microemu.cldc.sms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection, Runnable {

	private static final String PREFIX = "sms://";

	private static int sequence;

	private String name;

	private String host;

	private File inbox;

	private volatile boolean closed;

	private MessageListener listener;

	/** messages the listener was told of and that receive() has not taken yet */
	private int notified;

	public javax.microedition.io.Connection open(String name) throws IOException {
		if (!name.startsWith(PREFIX) || name.indexOf(':', PREFIX.length()) < 0) {
			throw new IllegalArgumentException("Not an sms://[NUMBER]:PORT address: " + name);
		}
		this.name = name;
		host = name.substring(PREFIX.length(), name.indexOf(':', PREFIX.length()));
		if (host.length() == 0) {
			inbox = folder(name);
			inbox.mkdirs();
		}
		return this;
	}

	/** NUMBER/PORT under the spool folder for sms://NUMBER:PORT; this phone's number if empty */
	private static File folder(String address) {
		int colon = address.indexOf(':', PREFIX.length());
		String number = address.substring(PREFIX.length(), colon);
		if (number.length() == 0) {
			number = System.getProperty("sms.number", "0");
		}
		File spool = new File(System.getProperty("sms.spool",
				new File(System.getProperty("java.io.tmpdir"), "sms-spool").getPath()));
		return new File(new File(spool, number), address.substring(colon + 1));
	}

	public Message newMessage(String type) {
		Text message = new Text();
		message.setAddress(name);
		return message;
	}

	public void send(Message msg) throws IOException {
		if (host.length() == 0) {
			throw new IOException("A receiving connection does not send");
		}
		File folder = folder(msg.getAddress());
		folder.mkdirs();
		long time = System.currentTimeMillis();
		String sender = System.getProperty("sms.number", "0");
		String name;
		synchronized (Connection.class) {
			name = time + "-" + sender + "-" + (sequence++);
		}
		File part = new File(folder, name + ".part");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(part));
		try {
			out.writeUTF(sender);
			out.writeLong(time);
			out.writeUTF(((TextMessage) msg).getPayloadText());
		} finally {
			out.close();
		}
		if (!part.renameTo(new File(folder, name + ".sms"))) {
			throw new IOException("Cannot spool " + part);
		}
	}

	/** waiting messages, oldest first */
	private File[] waiting() {
		File[] files = inbox.listFiles();
		if (files == null) {
			return new File[0];
		}
		int count = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(".sms")) {
				files[count++] = files[i];
			}
		}
		File[] result = new File[count];
		System.arraycopy(files, 0, result, 0, count);
		Arrays.sort(result);
		return result;
	}

	public Message receive() throws IOException {
		if (inbox == null) {
			throw new IOException("A sending connection does not receive");
		}
		while (!closed) {
			File[] files = waiting();
			if (files.length > 0) {
				DataInputStream in = new DataInputStream(new FileInputStream(files[0]));
				Text message = new Text();
				try {
					message.setAddress(PREFIX + in.readUTF());
					message.timestamp = new Date(in.readLong());
					message.setPayloadText(in.readUTF());
				} finally {
					in.close();
				}
				files[0].delete();
				synchronized (this) {
					if (notified > 0) {
						notified--;
					}
				}
				return message;
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
		}
		throw new InterruptedIOException("Connection closed");
	}

	public void setMessageListener(MessageListener listener) throws IOException {
		if (inbox == null) {
			throw new IOException("A sending connection has no listener");
		}
		boolean start = this.listener == null;
		this.listener = listener;
		if (start && listener != null) {
			Thread thread = new Thread(this, "sms listener " + inbox);
			thread.setDaemon(true);
			thread.start();
		}
	}

	/** tells the listener of one more waiting message on each pass */
	public void run() {
		while (!closed && listener != null) {
			boolean tell;
			synchronized (this) {
				tell = waiting().length > notified;
				if (tell) {
					notified++;
				}
			}
			if (tell) {
				listener.notifyIncomingMessage(this);
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void close() {
		closed = true;
	}

	private static class Text implements TextMessage {

		private String address;

		private Date timestamp;

		private String text;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return timestamp;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String data) {
			this.text = data;
		}
	}
}

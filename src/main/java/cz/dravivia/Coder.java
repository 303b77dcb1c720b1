/*
 * MIDlet that receives SMS text messages and shows each one to the user. The constructor opens the
 * push-registered message connections with this as listener, creates the Bluetooth key server and
 * starts a worker thread; that thread runs init(), which sets display and shows LoginScreen, then
 * loops. notifyIncomingMessage, on the messaging thread, turns each received text into an
 * IncomeMessageBO and queues it; the loop stores the head through the DAO, shows it in a
 * SelectMessageScreen and dequeues it. exit() ends the loop, after which the connections are
 * closed and the MIDlet reports itself destroyed. setScreen and showAlert need display, which
 * exists only once init() has run.
 */
package cz.dravivia;

import cz.dravivia.bluetooth.BluetoothServer;
import cz.dravivia.bo.IncomeMessageBO;
import cz.dravivia.encryptor.EncryptorFactory;
import cz.dravivia.encryptor.IEncryptor;
import cz.dravivia.persist.dao.IDBBackendDAO;
import cz.dravivia.persist.impl.DBBackendImpl;
import cz.dravivia.screens.LoginScreen;
import cz.dravivia.screens.messages.SelectMessageScreen;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * MIDlet SMS Coding
 */
public class Coder extends MIDlet implements MessageListener, Runnable {

	private Display display;

	private String title;

	private String messageContent;

	/**
	 * Cleared by exit() and read by the loop in run(); volatile so the loop thread sees a change
	 * made on another thread.
	 */
	private volatile boolean run;

	/**
	 * Received messages that the run loop has not stored and shown yet, oldest first.
	 */
	private Vector incomingMessages = new Vector();

	/**
	 * Each MessageConnection the constructor opened successfully; destroyApp closes them all.
	 */
	private Vector listeners;

	private IDBBackendDAO dbBackendDAO;

	private BluetoothServer bluetoothServer;

	/**
	 * Screen recorded by setCurrentScreen, such as a BaseFormScreen during its construction, and
	 * shown again by reloadLastScreen().
	 */
	private Displayable currentScreen;

	private IEncryptor encryptor = EncryptorFactory.getEncryptor();

	/**
	 * True - is run
	 */
	public boolean isKeyServerRunning() {
		// The server starts with stop set, so this stays false until onRunKeyServer(true) is
		// called.
		return !bluetoothServer.isStop();
	}

	public void reloadLastScreen() {
		setScreen(currentScreen);
	}

	public Displayable getCurrentScreen() {
		return currentScreen;
	}

	protected void setCurrentScreen(Displayable currentScreen) {
		this.currentScreen = currentScreen;
	}

	private void showError(String s) {
	}

	public IEncryptor getEncryptor() {
		return this.encryptor;
	}

	public void onRunKeyServer(boolean start) {
		bluetoothServer.onRun(start);
	}

	public Coder() {

		dbBackendDAO = new DBBackendImpl();

		run = true;

		MessageConnection connection = null;
		listeners = new Vector();

		// With true, only connections that have input waiting are listed, so a non-empty result
		// means a push launch; either branch then opens each listed connection with this as
		// listener, and one that fails to open is skipped.
		String[] connections = PushRegistry.listConnections(true);
		if (connections.length == 0) {
			// Start of the application by the user

			String[] conns = PushRegistry.listConnections(false);
			showError(" User started the application. " + conns.length
					+ " connections registered.\n");

			for (int i = conns.length - 1; i >= 0; i--) {
				try {
					connection = (MessageConnection) Connector.open(conns[i]);
					connection.setMessageListener(this);
					listeners.addElement(connection);
				} catch (SecurityException se) {
					showError("Access to receive message is refused. Will not be able to receive the anser");
				} catch (IOException ex) {
					showError(" Error reading SMS\n");
				}
			}
		} else {
			for (int i = connections.length - 1; i >= 0; i--) {
				try {
					connection = (MessageConnection) Connector
							.open(connections[i]);
					connection.setMessageListener(this);
					listeners.addElement(connection);
				} catch (SecurityException se) {
					showError(" Access to receive message is refused. Will not be able to receive the anser");
				} catch (IOException ex) {
					showError(" Error reading SMS\n");
				}
			}
		}

		// creates instance of server
		bluetoothServer = new BluetoothServer(this);

		// The worker thread calls init() before polling, so display is assigned there rather than
		// in startApp().
		Thread t = new Thread(this);
		t.start();
	}

	public void init() {
		display = Display.getDisplay(this);
		display.setCurrent(new LoginScreen(this));
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		// A connection that fails to close is reported and the rest are still closed.
		for (int i = 0; i < listeners.size(); i++) {
			try {
				((MessageConnection) listeners.elementAt(i)).close();
			} catch (IOException e) {
				showError(e);
			}
		}
	}

	protected void pauseApp() {
	}

	protected void startApp() throws MIDletStateChangeException {
	}

	public void exit() {
		this.run = false;
	}

	public void setScreen(Displayable screen) {
		display.setCurrent(screen);
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	/**
	 * Called on the messaging thread. It only adds the message to incomingMessages, which the run
	 * loop polls.
	 */
	public void notifyIncomingMessage(MessageConnection messageConnection) {

		try {
			// A message that is not a TextMessage fails this cast and is dropped by the catch
			// below, so it is never queued.
			TextMessage textMessage = (TextMessage) messageConnection.receive();

			// Filled before it is handed to the run loop, which polls incomingMessages.
			IncomeMessageBO message = new IncomeMessageBO();

			message.setMessagePhone(textMessage.getAddress());

			Date date = textMessage.getTimestamp();
			Calendar calendar = Calendar.getInstance();
			// Calendar.getInstance() uses the default time zone, so the timestamp is kept in local
			// time.
			calendar.setTime(date);

			message.setMessageTime(calendar);

			message.setMessageContent(textMessage.getPayloadText());

			// A null payload is replaced so later screens always have text to show.
			if (message.getMessageContent() == null) {
				message.setMessageContent("--empty--");
			}
			incomingMessages.addElement(message);
		} catch (SecurityException e) {
			showError(e);
		} catch (Exception e) {
			showError(e);
		}
	}

	/**
	 * Main application loop
	 */
	public void run() {
		this.init();

		// Polls incomingMessages continuously until exit() clears run.
		while (run) {

			// Handles one message per pass, always the oldest at index 0.
			if (!incomingMessages.isEmpty()) {
				IncomeMessageBO incomingMessage = (IncomeMessageBO) incomingMessages.elementAt(0);
				try {
					// A storage failure is only reported; the message is still shown and dequeued,
					// so it is not kept in storage.
					getDbBackendDAO().addDBRecordBO(incomingMessage);
				} catch (RecordStoreFullException e) {
					showError(e);
				} catch (RecordStoreNotFoundException e) {
					showError(e);
				} catch (RecordStoreException e) {
					showError(e);
				} catch (IOException e) {
					showError(e);
				}

				SelectMessageScreen screen = new SelectMessageScreen(this, incomingMessage);
				display.setCurrent(screen);
				// Removed after display so each received message is stored and shown once.
				incomingMessages.removeElementAt(0);
			}
		}

		try {
			// Reached only after exit(): closes the message connections, then tells the platform
			// the MIDlet has ended.
			destroyApp(false);
			notifyDestroyed();
		} catch (MIDletStateChangeException e) {
			showError(e);
		}
	}

	public String getTitle() {
		return title;
	}

	public IDBBackendDAO getDbBackendDAO() {
		return dbBackendDAO;
	}

	/**
	 * quick error show
	 * 
	 * @param exception
	 */
	public void showError(Exception exception) {
		exception.printStackTrace();
	}

	/**
	 * Shows the alert, then switches to the given screen.
	 * 
	 * @param alert
	 */
	public void showAlert(Alert alert, Displayable nextDisplayable) {
		// 4000 ms, so the alert stays up four seconds before nextDisplayable replaces it.
		alert.setTimeout(4000);
		display.setCurrent(alert, nextDisplayable);
	}

	public String getPort() {
		// The shared Utils.PORT constant, as text.
		return String.valueOf(Utils.PORT);
	}
}

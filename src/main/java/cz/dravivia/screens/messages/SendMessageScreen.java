/*
 * Encrypts a plaintext for one contact with the chosen key as soon as the screen is built, then
 * shows the recipient, the key name, the ciphertext length and the ciphertext. Send delivers that
 * ciphertext as an SMS text message to the contact's phone on the owner's port. Send - Test stores
 * it as an incoming message from the same contact instead. Both then reopen the plaintext editor,
 * and back returns to the contact list. The plaintext is kept in messageContent so each of these
 * screens gets it again.
 */
package cz.dravivia.screens.messages;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;
import cz.dravivia.bo.ContactBO;
import cz.dravivia.bo.EncryptKeyBO;
import cz.dravivia.bo.IncomeMessageBO;
import cz.dravivia.encryptor.impl.DefaultEncryptor;
import cz.dravivia.screens.contacts.ContactListScreen;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SendMessageScreen extends BaseFormScreen implements CommandListener {
	private ContactBO contact;
	private String messageContent;
	private String encryptedMessageContent;
	private Command cmdSend;
	private Command cmdSendTest;

	public SendMessageScreen(Coder owner, ContactBO contact, EncryptKeyBO keyBO, String message) {
		super(owner);
		
		this.contact=contact;
		this.messageContent=message;		
		// Encryption runs once here, and the same string is shown, sent and stored by the test
		// command.
		this.encryptedMessageContent=owner.getEncryptor().encrypt(DefaultEncryptor.BASE_ENCRYPT, keyBO, message);
	
		this.append(new StringItem("Name:", contact.getContactName()));
		this.append(new StringItem("Phone:", contact.getContactPhone()));
		this.append(new StringItem("Key name:", keyBO.getKeyName()));
		// Characters first, then bytes in the default encoding. The two are equal only for text
		// made of ASCII characters.
		this.append(new StringItem("Length:", encryptedMessageContent.length()+" ("+
											  encryptedMessageContent.getBytes().length+")"));
		this.append(new StringItem("Message:", encryptedMessageContent));
		
		this.cmdSend=new Command("Send", Command.OK, 2);
		this.cmdSendTest=new Command("Send - Test", Command.OK, 3);
		this.addCommand(cmdSend);
		this.addCommand(cmdSendTest);
	}
	
	/**
	 * Returns whether the message was sent; a failure is reported here.
	 */
	private boolean sendSms() {
		boolean sent = false;
		MessageConnection connection = null;
		try {
			String dest = "sms://" + this.contact.getContactPhone() +":"+owner.getPort();
	
			connection = (MessageConnection) Connector
					.open(dest);
			
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setAddress(dest);
			message.setPayloadText(encryptedMessageContent);
			
			// SecurityException is unchecked and is thrown when sending is not permitted. Catching
			// it here reports it, leaves sent false and still reaches close.
			try {
				connection.send(message);
				sent = true;
			} catch (SecurityException e) {
				this.owner.showError(e);
			}
			// An IOException from send skips this close, so the outer handler closes the
			// connection instead.
			connection.close();
		} catch (IOException e) {
			this.owner.showError(e);
			// The connection is null if open itself failed. A second failure while closing is
			// reported as well.
			try {
				if (connection != null)
					connection.close();
			} catch (IOException e1) {
				this.owner.showError(e1);
			}
		}
		return sent;
	}

	public void commandAction(Command cmd, Displayable displayable) {
		if (cmd==this.cmdBack) {
			// The plaintext goes back with the contact list so another recipient can be chosen for
			// it.
			this.owner.setScreen(new ContactListScreen(owner, 0, messageContent));
		}
		if (cmd==cmdSend) {
			boolean sent = this.sendSms();
			// This screen opens whatever the send outcome, because sendSms reports its own errors.
			// "(sent)" is added to the plaintext only when the message was sent.
			this.owner.setScreen(new TextMessageScreen(owner, messageContent+(sent ? "(sent)" : "")));
		}
		if (cmd==cmdSendTest) {
			//just to test message receive
			IncomeMessageBO io=new IncomeMessageBO();
			io.setMessageContent(encryptedMessageContent);
			io.setMessagePhone(contact.getContactPhone());
			
			// The current time becomes the received time, wrapped in a Calendar because
			// setMessageTime takes one.
			Date date = new Date(System.currentTimeMillis());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			io.setMessageTime(cal);			
			
			try {
				this.owner.getDbBackendDAO().addDBRecordBO(io);
			} catch (RecordStoreFullException e) {
				this.owner.showError(e);
			} catch (RecordStoreNotFoundException e) {
				this.owner.showError(e);
			} catch (RecordStoreException e) {
				this.owner.showError(e);
			} catch (IOException e) {
				this.owner.showError(e);
			}

			// The editor reopens with the plaintext unchanged, whether or not the record was
			// stored.
			this.owner.setScreen(new TextMessageScreen(owner, messageContent));
		}
	}

}

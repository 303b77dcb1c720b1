/*
 * Builds the main menu list and sends each chosen row to its screen. The row positions are
 * recorded when the rows are appended. Choosing a row opens the matching screen on owner, except
 * for the delete-all row, which wipes the stores and leaves the menu showing. Other screens build
 * a fresh MenuScreen when they go back, so each instance only has to know its own row positions.
 */
package cz.dravivia.screens;

import cz.dravivia.BaseListScreen;
import cz.dravivia.Coder;
import cz.dravivia.persist.dao.IDBBackendDAO;
import cz.dravivia.screens.contacts.ContactListScreen;
import cz.dravivia.screens.keys.KeyListScreen;
import cz.dravivia.screens.messages.MessagesListScreen;
import cz.dravivia.screens.messages.TextMessageScreen;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class MenuScreen extends BaseListScreen implements
          CommandListener {

      static int counter = 0;
      private Command cmdExit;

	/**
	 * These hold the positions that append returned, in the order the rows were added.
	 * commandAction compares the selected index with them.
	 */
	private int messagesIdx;
	private int inboxIdx;
	private int contactsIdx;
	private int keysIdx;
	private int deleteAllIdx;
	private int settingsIdx;
	private int aboutIdx;

	public int getMessagesIdx() {
		return messagesIdx;
	}

	public int getInboxIdx() {
		return inboxIdx;
	}

	public int getContactsIdx() {
		return contactsIdx;
	}

	public int getKeysIdx() {
		return keysIdx;
	}

	public int getSettingsIdx() {
		return settingsIdx;
	}


	public MenuScreen(Coder owner) {
		super(owner, Choice.IMPLICIT);
		
		// The main menu has no screen to go back to, so the inherited Back command is removed.
		// Exit is the only way out.
		this.removeCommand(cmdBack);
		
		messagesIdx = this.append("Napsat SMS",null);
		inboxIdx = this.append("Prijate SMS",null);
		contactsIdx = this.append("Kontakty",null);
		keysIdx = this.append("Klice",null);
		deleteAllIdx = this.append("Smazat vse",null);
		settingsIdx = this.append("Nastaveni",null);
		aboutIdx = this.append("O aplikaci",null);

		cmdExit = new Command("Exit", Command.EXIT, 1);
		this.addCommand(cmdExit);
	}

	public void commandAction(Command command, Displayable displayable) {
		// Only picking a row (List.SELECT_COMMAND, SCREEN type) acts on it; Exit acts on no row.
		int selectedIndex = command.getCommandType() == Command.SCREEN ? this.getSelectedIndex() : -1;
		
		// These are separate checks, not else-if. An index of -1 matches none of them, so the Exit
		// command reaches only the cmdExit branch.
		if (selectedIndex == messagesIdx)		
			owner.setScreen(new TextMessageScreen(owner,"text"));
		
		if (selectedIndex == inboxIdx)		
			owner.setScreen(new MessagesListScreen(owner));

		if (selectedIndex == contactsIdx)		
			owner.setScreen(new ContactListScreen(owner,0));

		if (selectedIndex == keysIdx)		
			owner.setScreen(new KeyListScreen(owner));

		if (selectedIndex == deleteAllIdx){
			// Each store on its own, so one that was never created does not keep the others.
			String[] stores = { IDBBackendDAO.DB_CONTACTS, IDBBackendDAO.DB_INCOME_MESSAGES, IDBBackendDAO.DB_KEYS };
			for (int i = 0; i < stores.length; i++)
			try {
				RecordStore.deleteRecordStore(stores[i]);
			} catch (RecordStoreNotFoundException e) {
				owner.showError(e);
			} catch (RecordStoreException e) {
				owner.showError(e);
			}
		}
		
		if (selectedIndex == settingsIdx)		
			owner.setScreen(new SettingsScreen(owner));

		if (selectedIndex == aboutIdx)		
			owner.setScreen(new AboutScreen(owner));
				

			if (command == cmdExit) {
				owner.exit();
			}
	}
	/**
	 * Empty handler: events that reach the menu do nothing.
	 */
	public void eventOccured(String event) {
	
	}
}

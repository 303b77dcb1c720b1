package cz.dravivia.screens.contacts;

import cz.dravivia.BaseListScreen;
import cz.dravivia.Coder;
import cz.dravivia.bo.ContactBO;
import cz.dravivia.persist.dao.DatabaseException;
import cz.dravivia.persist.dao.IDBBackendDAO;
import cz.dravivia.screens.MenuScreen;
import cz.dravivia.screens.keys.KeyListScreen;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/** List of all contacts */
public class ContactListScreen extends BaseListScreen implements
		CommandListener {
	/** Select action on selected contact */
	public static final short SELECT = 0;

	/** Delete action on selected contact */
	public static final short DELETE = 1;

	/** If screen operate in context of selecting send address for message */
	public static final short TYPE_SELECT = 0;

	/** If screen operate in context of contact editing */
	public static final short TYPE_EDIT = 1;
	
	/**Type of screen TYPE_SELECT || TYPE_EDIT */
	private short type;

	/** "Add new contact"button */
	private Command cmdAdd;

	/** List of contacts ID */
	private Vector mappingId;

	/** If screen operate as select address */
	private String messageContent;

	/** Create contact list */
	public ContactListScreen(Coder coder, int index) {
		super(coder, List.IMPLICIT);
		cmdAdd = new Command("Novy kontakt", Command.OK, 3);
		addCommand(cmdAdd);

		// In edit mode, choosing an entry opens SelectedContactScreen for that record.
		type = TYPE_EDIT;
		loadContacts();
	}

	/** Load contacts while user selecting contacts of message receiver */
	public ContactListScreen(Coder coder, int index, String messageContent) {
		// This constructor adds no "Add" command, so cmdAdd stays null and the cmdAdd branch never
		// matches in select mode.
		super(coder, List.IMPLICIT);
		this.messageContent = messageContent;
		type = TYPE_SELECT;
		loadContacts();
	}

	/** Load all contacts into the list */
	public void loadContacts() {
		try {
			ContactBO[] all = owner.getDbBackendDAO()
					.getAllContactsBO();
			// mappingId is rebuilt on every load. Element i holds the record id of list row i, so
			// rows and ids must be appended in the same order.
			mappingId = new Vector();
			for (int i = 0; i < all.length; i++) {
				ContactBO bo = all[i];
				mappingId.addElement(new Integer(bo.getRecordId()));
				// Row label is "recordId-name", e.g. id 7 and name "Jmeno" give "7-Jmeno".
				append(bo.getRecordId() + "-" + bo.getContactName(), null);
			}
		} catch (DatabaseException e) {
			owner.showError(e);
		}
	}

	/** Handle lcdui command event */
	public void commandAction(Command c, Displayable d) {

		if (c == cmdBack) {
			MenuScreen menu = new MenuScreen(owner);	
			menu.setSelectedIndex(menu.getContactsIdx());
			owner.setScreen(menu);			
		}
		if (c == cmdAdd)
			owner.setScreen(new AddContactScreen(owner));

		/** event from selectAction button */
		if (c.getCommandType() == Command.SCREEN && type == TYPE_EDIT && getSelectedIndex() >= 0) {
			// In an IMPLICIT list, picking a row fires List.SELECT_COMMAND, whose type is SCREEN.
			// With an empty list getSelectedIndex() is -1, and there is no row to open.
			int id = ((Integer) mappingId.elementAt(getSelectedIndex()))
					.intValue();
			owner.setScreen(new SelectedContactScreen(owner, id));
		}
		/** event from select contact for message */
		if (c.getCommandType() == Command.SCREEN && type == TYPE_SELECT && getSelectedIndex() >= 0) {
			int contactID = ((Integer) mappingId.elementAt(getSelectedIndex()))
					.intValue();
			try {
				ContactBO bo = (ContactBO) owner.getDbBackendDAO().
						getDBRecordBO(IDBBackendDAO.DB_CONTACTS, contactID);
				owner.setScreen(new KeyListScreen(owner, bo, messageContent));
			} catch (RecordStoreFullException e) {
				owner.showError(e);
			} catch (RecordStoreNotFoundException e) {
				owner.showError(e);
			} catch (RecordStoreException e) {
				owner.showError(e);
			}
		}
	}
}

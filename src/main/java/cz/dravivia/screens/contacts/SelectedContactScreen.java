/*
 * Form for viewing, editing and deleting one stored contact, identified by its record id. The
 * constructor loads the record, fills a name field and a numeric field with its values, and adds
 * Save and Delete commands. Saving reads the record again, writes the field values into it and
 * updates it through the DAO. Delete removes the record by the same id. Each command, including
 * Back, ends by opening a new ContactListScreen, so the list reflects the stored contacts.
 */
package cz.dravivia.screens.contacts;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;
import cz.dravivia.bo.ContactBO;
import cz.dravivia.persist.dao.IDBBackendDAO;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Form show info about selected contact and allow to edit it
 */
public class SelectedContactScreen extends BaseFormScreen implements
		CommandListener {

	/** fields of contact */
	private TextField phoneName;

	private TextField phoneNumber;

	/** buttons */
	private Command cmdSave, cmdDelete;

	/**
	 * Record id of the contact in DB_CONTACTS, as taken from ContactListScreen's id mapping; load,
	 * update and delete all go through it.
	 */
	private int idx;
	
	private ContactBO contact = null;

	/**
	 * LOAD contact data from BD
	 */
	public SelectedContactScreen(Coder owner, int idx) {
		super(owner);
		// If loading fails the error is shown, contact stays null and the fields below start
		// empty.
		try {
			this.contact = (ContactBO) owner.getDbBackendDAO().
					getDBRecordBO(IDBBackendDAO.DB_CONTACTS, idx);
		} catch (RecordStoreFullException e) {
			owner.showError(e);
		} catch (RecordStoreNotFoundException e) {
			owner.showError(e);
		} catch (RecordStoreException e) {
			owner.showError(e);
		}

		this.idx = idx;
		/** Initialize all edit fields */

		phoneName = new TextField("Jmeno:", contact == null ? null : contact.getContactName(), 12,
				TextField.ANY);
		phoneNumber = new TextField("Cislo:", contact == null ? null : contact.getContactPhone(), 12,
				TextField.NUMERIC);

		append(phoneName);
		append(phoneNumber);

		cmdSave = new Command("Ulozit", Command.OK, 2);
		// Both commands are OK type; the lower priority value marks Save as more important than
		// Delete when the device orders them.
		cmdDelete = new Command("Odstranit", Command.OK, 3);
		this.addCommand(cmdSave);
		this.addCommand(cmdDelete);

		setTitle("Edit");

	}

	/** Handle lcdui events */
	public void commandAction(Command c, Displayable d) {
		if (c == cmdBack) {
			owner.setScreen(new ContactListScreen(owner, idx));	
		}
		if (c == cmdSave) {
			try {
				// Reads the stored record again instead of using the contact field. The update
				// then starts from the record's current stored state, and only the name and phone
				// are replaced.
				ContactBO bo = (ContactBO) owner.getDbBackendDAO()
						.getDBRecordBO(IDBBackendDAO.DB_CONTACTS, idx);
				bo.setContactName(phoneName.getString());
				bo.setContactPhone(phoneNumber.getString());
				// Writes the requested id and the loaded record's own id to standard output.
				System.out.println(idx + " / " + bo.getRecordId());
				owner.getDbBackendDAO()
						.updateDBRecordBO(bo);
			} catch (RecordStoreFullException e) {
				owner.showError(e);
			} catch (RecordStoreNotFoundException e) {
				owner.showError(e);
			} catch (RecordStoreException e) {
				owner.showError(e);
			} catch (IOException e) {
				owner.showError(e);
			}
			owner.setScreen(new ContactListScreen(owner, idx));
		}
		if (c == cmdDelete) {
			try {
				// Removes the record by id without a confirmation step; the list opened afterwards
				// is reloaded, so the entry is gone there.
				owner.getDbBackendDAO().deleteDBRecordBO(IDBBackendDAO.DB_CONTACTS,idx);
			} catch (RecordStoreFullException e) {
				owner.showError(e);
			} catch (RecordStoreNotFoundException e) {
				owner.showError(e);
			} catch (RecordStoreException e) {
				owner.showError(e);
			}
			owner.setScreen(new ContactListScreen(owner, idx));
		}
	}
}

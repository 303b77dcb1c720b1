/*
 * Form for entering a new contact's name and phone number and storing it. Saving copies both
 * fields into a new ContactBO, passes it to the owner's database DAO, and then opens a freshly
 * built ContactListScreen; Back opens that list without storing anything.
 */
package cz.dravivia.screens.contacts;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;
import cz.dravivia.bo.ContactBO;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Form for adding a new contact
 */
public class AddContactScreen extends BaseFormScreen implements CommandListener {

	/** fields of contact */
	private TextField phoneName = new TextField("Jmeno:", "Jmeno", 12,TextField.ANY);

	private TextField phoneNumber;

	/** buttons */
	private Command cmdSave;

	/**
	 * @param owner
	 */
	public AddContactScreen(Coder owner) {
		super(owner);
		// Numeric field, up to 12 characters, starting empty, unlike the name field, which starts
		// with preset text.
		phoneNumber = new TextField("Cislo:", "", 12, TextField.NUMERIC);
		append(phoneName);
		append(phoneNumber);

		cmdSave = new Command("Ulozit", Command.OK, 2);
		this.addCommand(cmdSave);

		setTitle("Add");

	}

	/** Handle lcdui events */
	public void commandAction(Command c, Displayable d) {
		if (c == cmdBack)
			owner.setScreen(new ContactListScreen(owner, 0));
		if (c == cmdSave) {
			ContactBO bo = new ContactBO();
			bo.setContactName(phoneName.getString());
			bo.setContactPhone(phoneNumber.getString());
			try {
				owner.getDbBackendDAO().addDBRecordBO(bo);
			} catch (RecordStoreFullException e) {
				owner.showError(e);
			} catch (RecordStoreNotFoundException e) {
				owner.showError(e);
			} catch (RecordStoreException e) {
				owner.showError(e);
			} catch (IOException e) {
				owner.showError(e);
			}
			// Reached both after a successful add and after showError, so the list is rebuilt from
			// storage in either case.
			owner.setScreen(new ContactListScreen(owner, 0));
		}
	}
}

package cz.dravivia.screens.keys;

import cz.dravivia.BaseListScreen;
import cz.dravivia.Coder;
import cz.dravivia.bo.ContactBO;
import cz.dravivia.bo.EncryptKeyBO;
import cz.dravivia.bo.IncomeMessageBO;
import cz.dravivia.persist.dao.DatabaseException;
import cz.dravivia.persist.dao.IDBBackendDAO;
import cz.dravivia.screens.MenuScreen;
import cz.dravivia.screens.messages.DecodedMessageScreen;
import cz.dravivia.screens.messages.SendMessageScreen;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * List form for navigating between keys.
 * There are 3 types of list, each type of list 
 * it is conected with action user want to do
 *
 */
public class KeyListScreen extends BaseListScreen implements CommandListener {
	/**
	 * These codes apply only in this class. ContactListScreen uses other values for its TYPE_EDIT
	 * and TYPE_SELECT.
	 */
	final short  TYPE_EDIT   = 0;
	final short  TYPE_SELECT_ENCODE   = 1;
	final short  TYPE_SELECT_DECODE   = 2;
	
	/**
	 * Each constructor overwrites this default.
	 */
	private short type = TYPE_EDIT;

	/** Create new key */
	private Command cmdNewkey;
	/** Decode key*/
	private Command cmdDecode;
	
	/** List of keys id*/
	private Vector mappingId;
	
	/** If screen operate in the context of encoding message */
	private ContactBO contact;
	private String messageContent;
	
	/** If screen operate in the conext of decoding message */
	private IncomeMessageBO incomeMessage;

	/** Constructs Keys List screen of EDIT type */
	public KeyListScreen(Coder coder) {
		super(coder, List.IMPLICIT);
    	type = TYPE_EDIT;
		loadKeys();
		// Only the edit list gets "Novy klic"; in the other modes cmdNewkey stays null.
		cmdNewkey = new Command("Novy klic", Command.OK, 3);
		this.addCommand(cmdNewkey);
	}

	/** Load keys at SELECT_ENCODE type */
	public KeyListScreen(Coder coder, ContactBO contact, String messageContent) {
		super(coder, List.IMPLICIT);
		type = TYPE_SELECT_ENCODE;
		this.contact = contact;
		this.messageContent = messageContent;
		loadKeys();
	}
	
	/** Load keys at SELECT_DECODE type */
	public KeyListScreen(Coder coder, IncomeMessageBO incomeMessage) {
		super(coder,List.IMPLICIT);
		type=TYPE_SELECT_DECODE;
		this.incomeMessage = incomeMessage;
		loadKeys();
		// This command is BACK type, not SCREEN; commandAction lets it into the selection branch.
		cmdDecode = new Command("Dekodovat", Command.BACK, 1);
		this.addCommand(cmdDecode);
	}

	/** Load all keys into the list */
	private void loadKeys() {
		try {
			EncryptKeyBO[] all = owner.getDbBackendDAO()
					.getAllKeysBO();
			mappingId = new Vector();
			for (int i = 0; i < all.length; i++) {
				EncryptKeyBO bo = all[i];
				// The row and its record id are added in the same iteration, so list index i maps
				// to mappingId element i.
				append(bo.getKeyName(), null);
				mappingId.addElement(new Integer(bo.getRecordId()));
			}
		} catch (DatabaseException e) {
			// On failure only a stack trace is printed and the list keeps whatever rows were
			// already appended.
			e.printStackTrace();
		}
	}

	/** Handle lcdui events */
	public void commandAction(Command c, Displayable d) {
		if (c == cmdBack) {
			MenuScreen menu = new MenuScreen(owner);	
			// Returns to the menu with the keys entry preselected.
			menu.setSelectedIndex(menu.getKeysIdx());
			owner.setScreen(menu);			
		}
		if (c == cmdNewkey) {
			owner.setScreen(new AddKeyScreen(owner));
		}
		
		// Picking a row in an IMPLICIT list fires List.SELECT_COMMAND, which has SCREEN type. With
		// an empty list getSelectedIndex() is -1, and there is no key to use.
		if ((c.getCommandType() == Command.SCREEN || c == cmdDecode) && getSelectedIndex() >= 0){
			if (type == TYPE_EDIT) {
				int keyId = ((Integer) mappingId
						.elementAt(getSelectedIndex())).intValue();
				owner
						.setScreen(new SelectKeyScreen(
								owner, keyId));
			}
			if (type == TYPE_SELECT_ENCODE) {
				int keyId = ((Integer) mappingId
						.elementAt(getSelectedIndex())).intValue();
				try {
					EncryptKeyBO keyBO = (EncryptKeyBO) owner
							.getDbBackendDAO().getDBRecordBO(
									IDBBackendDAO.DB_KEYS, keyId);
					// The contact and message text come from the contact-selection step.
					owner.setScreen(new SendMessageScreen(owner, contact,
							keyBO, messageContent));
				} catch (RecordStoreFullException e) {
								owner.showError(e);
				} catch (RecordStoreNotFoundException e) {
								owner.showError(e);
				} catch (RecordStoreException e) {
								owner.showError(e);
				}
			}
			if (type == TYPE_SELECT_DECODE){
				int keyId = ((Integer) mappingId
						.elementAt(getSelectedIndex())).intValue();
				try {
					EncryptKeyBO keyBO = (EncryptKeyBO) owner.getDbBackendDAO().getDBRecordBO(
							IDBBackendDAO.DB_KEYS, keyId);
					owner.setScreen(new DecodedMessageScreen(owner, keyBO,incomeMessage));					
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
}

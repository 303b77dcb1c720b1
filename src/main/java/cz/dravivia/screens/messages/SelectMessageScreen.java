/*
 * Shows one received message, taken either from an object already in hand or loaded by record id
 * from the incoming-messages store. The object-based constructor shows the sender as a contact
 * name and adds a length line. The id-based one shows the raw phone number. Decode passes the
 * message object to the key list to choose a key. Delete removes the record by id and returns to
 * the message list, as back does.
 */
package cz.dravivia.screens.messages;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;
import cz.dravivia.Utils;
import cz.dravivia.bo.IncomeMessageBO;
import cz.dravivia.persist.dao.IDBBackendDAO;
import cz.dravivia.screens.keys.KeyListScreen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class SelectMessageScreen extends BaseFormScreen implements CommandListener {
	private Command cmdDelete;
	private Command cmdDecode;
	private int recordId;
	private IncomeMessageBO incomeMessage;
	
	/**
	 * This constructor takes the message object directly, with the record id it was stored under.
	 */
	public SelectMessageScreen(Coder owner, IncomeMessageBO inc) {
		super(owner);
		this.incomeMessage=inc;
		// The id is read from inc before the null check below, and delete later acts on this id.
		this.recordId=inc.getRecordId();
		
		if (incomeMessage!=null) {
    		String name=owner.getDbBackendDAO().findContact(incomeMessage.getMessagePhone());
    		this.append(new StringItem("Odesilatel:", name));
    		this.append(new StringItem("Time:", Utils.formatDate(incomeMessage.getMessageTime())));
    		// Shows the content length in characters, after a leading space.
    		this.append(new StringItem("Length:", " "+incomeMessage.getMessageContent().length()));
    		this.append(new StringItem("Zprava:", incomeMessage.getMessageContent()));
    	}
    	
    	cmdDelete=new Command("Delete", Command.OK, 2);
    	cmdDecode=new Command("Decode", Command.OK, 3);
    	this.addCommand(cmdDelete);
    	this.addCommand(cmdDecode);
	}
	
	public SelectMessageScreen(Coder owner, int recordId) {
		super(owner);
		
		this.recordId=recordId;
    	
    	try {
    		// If this throws or returns null, no fields are added and the screen shows only its
    		// commands.
    		incomeMessage=(IncomeMessageBO) owner.getDbBackendDAO().getDBRecordBO(IDBBackendDAO.DB_INCOME_MESSAGES, recordId);
	    	if (incomeMessage!=null) {
	    		this.append(new StringItem("Sender:", incomeMessage.getMessagePhone()));
	    		String date=Utils.formatDate(incomeMessage.getMessageTime());
	    		this.append(new StringItem("Time:",date));
	    		this.append(new StringItem("Message:",incomeMessage.getMessageContent()));
	    	}
		} catch (RecordStoreFullException e) {
			owner.showError(e);
		} catch (RecordStoreNotFoundException e) {
			owner.showError(e);
		} catch (RecordStoreException e) {
			owner.showError(e);
		}
    	
    	cmdDelete=new Command("Delete", Command.OK, 2);
    	cmdDecode=new Command("Decode", Command.OK, 3);
    	this.addCommand(cmdDelete);
    	this.addCommand(cmdDecode);
    	this.setCommandListener(this);
	}

	public void commandAction(Command cmd, Displayable displayable) {
		if (cmd==this.cmdBack) {
			this.owner.setScreen(new MessagesListScreen(owner));
		}		
		if (cmd==this.cmdDecode) {
			// The message object itself, not its id, goes to the key list, which picks the key
			// used for decoding.
			this.owner.setScreen(new KeyListScreen(owner, incomeMessage));
		}
		if (cmd==this.cmdDelete) {
			try {
				// The message list opens after this try even when deletion failed and the error
				// was shown.
				this.owner.getDbBackendDAO().deleteDBRecordBO(IDBBackendDAO.DB_INCOME_MESSAGES, recordId);
			} catch (RecordStoreFullException e) {
				this.owner.showError(e);
			} catch (RecordStoreNotFoundException e) {
				this.owner.showError(e);
			} catch (RecordStoreException e) {
				this.owner.showError(e);
			}
			
			this.owner.setScreen(new MessagesListScreen(owner));			
		}
	}
	
}

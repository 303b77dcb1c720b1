/*
 * Shows one stored encryption key for editing: the constructor loads the record by id from the
 * keys store into a name field and a content field, with a length line between them. Save reloads
 * the same record, overwrites its name and content from the fields and stores it. Delete removes
 * the record. Send hands the key as loaded to the send screen. Save and delete both end on the key
 * list, and keyBO is read only by send.
 */
package cz.dravivia.screens.keys;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;
import cz.dravivia.bo.EncryptKeyBO;
import cz.dravivia.persist.dao.IDBBackendDAO;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class SelectKeyScreen extends BaseFormScreen implements CommandListener {
	private Command cmdSave;
	private Command cmdDelete;
	
	private TextField keyName;
	private TextField keyContent;
	private int recordId;
	private Command cmdSend;

	private EncryptKeyBO keyBO;

	private StringItem strLength;
	
	public SelectKeyScreen(Coder owner, int recordId) {
		super(owner);
		
		this.recordId=recordId;
		
		keyName=new TextField("Jmeno:", null, 100, TextField.ANY);
		keyContent=new TextField("Klic:", null, 500, TextField.ANY);
		
		try {
			// If this throws, the error is shown and construction goes on with empty fields and a
			// null keyBO, which disables send.
			keyBO=(EncryptKeyBO) owner.getDbBackendDAO().getDBRecordBO(IDBBackendDAO.DB_KEYS, recordId);
			if (keyBO!=null) {
				keyName.setString(keyBO.getKeyName());
				keyContent.setString(keyBO.getKeyContent());
			}			
		} catch (RecordStoreFullException e) {
			owner.showError(e);
		} catch (RecordStoreNotFoundException e) {
			owner.showError(e);
		} catch (RecordStoreException e) {
			owner.showError(e);
		}
		
		// Computed once here, so it does not follow later typing: content "abc" shows 3(3B), while
		// characters outside ASCII can take more than one byte each under the default encoding.
		strLength=new StringItem("Delka:", ""+keyContent.getString().length()+"("+keyContent.getString().getBytes().length+"B)");
		
		
		this.append(keyName);
		this.append(strLength);
		this.append(keyContent);
		
		// The priorities 1, 2 and 3 order these commands when the device lays them out, with the
		// lower value ranked as more important.
		cmdSend=new Command("Poslat", Command.OK, 1);
		this.cmdSave=new Command("Ulozit", Command.OK, 2);
		this.cmdDelete=new Command("Odstranit", Command.OK, 3);
		this.addCommand(cmdSend);
		this.addCommand(cmdSave);
		this.addCommand(cmdDelete);
	}

	public void commandAction(Command cmd, Displayable displayable) {
		if (cmd==this.cmdBack) {
			this.owner.setScreen(new KeyListScreen(owner));
		}
		if (cmd==cmdSave) {
			try {
				// Reloads the record instead of reusing keyBO, so the stored record is updated
				// under the same record id. The list opens only when the update succeeds; on any
				// caught exception the error is shown and this screen stays.
				EncryptKeyBO bo=(EncryptKeyBO) this.owner.getDbBackendDAO().getDBRecordBO(IDBBackendDAO.DB_KEYS, this.recordId);
				bo.setKeyContent(keyContent.getString());
				bo.setKeyName(keyName.getString());
				this.owner.getDbBackendDAO().updateDBRecordBO(bo);
				
				this.owner.setScreen(new KeyListScreen(owner));
			} catch (RecordStoreFullException e) {
				this.owner.showError(e);
			} catch (RecordStoreNotFoundException e) {
				this.owner.showError(e);
			} catch (RecordStoreException e) {
				this.owner.showError(e);
			} catch (IOException e) {
				this.owner.showError(e);
			}
		}		
		if (cmd==cmdSend && keyBO!=null) {
			// Sends keyBO as loaded in the constructor, so unsaved edits in the fields are not
			// included. A key that failed to load is not sent.
			this.owner.setScreen(new SendKeyScreen(owner, keyBO));
		}
		if (cmd==cmdDelete) {
			try {
				// Deletion is keyed only by recordId, and the key list opens after this try even
				// when it threw and the error was shown.
				this.owner.getDbBackendDAO().deleteDBRecordBO(IDBBackendDAO.DB_KEYS, this.recordId);
			} catch (RecordStoreFullException e) {
				this.owner.showError(e);
			} catch (RecordStoreNotFoundException e) {
				this.owner.showError(e);
			} catch (RecordStoreException e) {
				this.owner.showError(e);
			} 
			this.owner.setScreen(new KeyListScreen(owner));
		}
	}
	
}

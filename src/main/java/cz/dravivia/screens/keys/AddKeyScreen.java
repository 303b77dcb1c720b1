package cz.dravivia.screens.keys;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;
import cz.dravivia.bo.EncryptKeyBO;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Form contains two TextFields for saving new enc key.
 * Add key into database using KeyBO -> DBBackendDAO.
 */
public class AddKeyScreen extends BaseFormScreen implements CommandListener{
	/** Save the key */
	private Command cmdSave;
	/** Random key generator */
	private Command cmdGenerateKey;

	/** Fields contain key name */
	private TextField keyName;

	/** Fields contain key itself */
	private TextField keyContent;

	/**
	 * Constructs save key screen
	 */
	public AddKeyScreen(Coder coder) {
		super(coder);
		// Save is ITEM type and Generate is OK with priority 1, so the device may place them
		// differently.
		cmdSave = new Command("Ulozit", Command.ITEM, 2);
		// A null initial text gives an empty field. Names are limited to 100 chars, keys to 500.
		keyName = new TextField("Jmeno:",null,100,TextField.ANY);
		keyContent = new TextField("Klic:", null, 500, TextField.ANY);
	
		append(keyName);
		append(keyContent);
	
		cmdGenerateKey = new Command("Vytvorit klic", Command.OK, 1);
	
		addCommand(cmdGenerateKey);
		addCommand(cmdSave);
	}

	/** 
	 * Constructs save key screen with preset content
	 * @param content --> pre-set content of key
	 */
	public AddKeyScreen(Coder owner, String content) {
		this(owner);
		// TextField.setString throws IllegalArgumentException if content is longer than the
		// 500-char maximum.
		this.keyContent.setString(content);
	}

	/** Handle lcdui events */
    public void commandAction(Command c, Displayable d) {
    	/** Back to previous screen */
        if (c == cmdBack) {
        	// Each branch returns so that only one action runs per command.
        	owner.setScreen(new KeyListScreen(owner));
        	return;
        }
        /** Generate key event */
        if (c == cmdGenerateKey) {
        	// The generated key comes back through a new AddKeyScreen(owner, content), so a name
        	// typed here is not carried over.
        	owner.setScreen(new GenerateKeyScreen(owner));
        	return;
        }
        /** Save the key */
        if (c == cmdSave) {
        	EncryptKeyBO bo = new EncryptKeyBO();
        	bo.setKeyName(keyName.getString());
        	bo.setKeyContent(keyContent.getString());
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
        	// The key list is reopened whether or not the save succeeded.
        	owner.setScreen(new KeyListScreen(owner));
        	return;
        }
    }
}

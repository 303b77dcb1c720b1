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
 * Form show Key of incoming shared key,
 * you can preview and confirm saving key into db
 */
public class ConfirmIncomeKeyScreen extends BaseFormScreen implements CommandListener{
    private EncryptKeyBO incomeKey;
    private Command cmdSave;
    private TextField keyName;
    
    /** Create the ConfirmIncomeKeyScreen with confrimation to save key into DB */
	public ConfirmIncomeKeyScreen(Coder owner, Displayable prevScreen, EncryptKeyBO incomeKey, boolean modal) {
		// modal is passed through to the base form.
		super(owner,modal);            
        this.incomeKey = incomeKey;
        cmdSave   = new Command("Ulozit", Command.OK, 2);
        this.addCommand(cmdSave);
        // Saving stores incomeKey under the name in this field, which the user may edit.
        keyName = new TextField("Nazev klice",incomeKey.getKeyName(),100, TextField.ANY);
        append(keyName);
        append("Obsah klice:");
        append(incomeKey.getKeyContent());	
	}   

   /** Envents handling */
   public void commandAction(Command c, Displayable d){
        if (c == cmdBack) {
        	
        }
        if (c == cmdSave){
        	incomeKey.setKeyName(keyName.getString());
        	try {
				owner.getDbBackendDAO().addDBRecordBO(incomeKey);
			} catch (RecordStoreFullException e) {
				owner.showError(e);
			} catch (RecordStoreNotFoundException e) {
				owner.showError(e);
			} catch (RecordStoreException e) {
				owner.showError(e);
			} catch (IOException e) {
				owner.showError(e);
			}
        }
        // Every command, including Back and a failed save, ends by reloading the last screen.
        owner.reloadLastScreen();            
   }
}

/*
 * Changes the login password. The old password must equal the one in the settings record, and the
 * two new entries must be equal. Only then is the new value written back through updateSettings.
 * If either check fails, nothing visible happens and the form stays open. Store errors are only
 * printed.
 */
package cz.dravivia.screens;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;
import cz.dravivia.Utils;
import cz.dravivia.bo.SettingsBO;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class PasswordScreen extends BaseFormScreen {
	private TextField oldPassword;
	private TextField newPassword;
	private TextField rePassword;
	private Command cmdSave;

	public PasswordScreen(Coder owner) {
		super(owner);
		oldPassword = new TextField("Old password:", "", Utils.PASSWORD_LENGTH, TextField.PASSWORD );
		newPassword = new TextField("New password:", "", Utils.PASSWORD_LENGTH, TextField.PASSWORD );
		rePassword = new TextField("Re password:", "", Utils.PASSWORD_LENGTH, TextField.PASSWORD );
		
		this.append(this.oldPassword);
		this.append(this.newPassword);
		this.append(this.rePassword);
		
		cmdSave = new Command("Ulozit", Command.OK, 1);
		this.addCommand(cmdSave);  
	}

	/**
	 * Back goes to a new menu without saving, and any text typed is dropped.
	 */
	public void commandAction(Command command, Displayable disp) {
		if (command == cmdBack) 
			owner.setScreen(new MenuScreen(owner));
			
		if (command == cmdSave) 
			try {
				SettingsBO settings = owner.getDbBackendDAO().getSettings();
				// Both checks must pass. For example, a correct old password with new "ab" and
				// repeat "abc" leaves the stored password unchanged.
				if (oldPassword.getString().equals(settings.getPassword()) &&
					newPassword.getString().equals(rePassword.getString())){
					
					settings.setPassword(newPassword.getString());
					// updateSettings handles its own failures, so a failed write leaves this form
					// with no sign of it.
					owner.getDbBackendDAO().updateSettings(settings);
				}						
			} catch (RecordStoreFullException e1) {
				e1.printStackTrace();
			} catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
}

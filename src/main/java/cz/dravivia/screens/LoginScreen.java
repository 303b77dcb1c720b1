/*
 * Guards the menu with a password. A masked field, capped at Utils.PASSWORD_LENGTH characters, is
 * compared with the password in the settings record, and a match replaces this screen with
 * MenuScreen. A wrong password leaves the form as it is and shows no message. Errors while reading
 * the store go to owner.showError, and Exit ends the application.
 */
package cz.dravivia.screens;

import cz.dravivia.Coder;
import cz.dravivia.Utils;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

public class LoginScreen extends Form implements CommandListener{
	private Coder owner;
	private Command cmdLogin;
	private TextField passwordField;
	private Command cmdExit;
	
	public LoginScreen(Coder owner){
		super(owner.getTitle());
		this.owner = owner;	
		
		passwordField = new TextField("Password:", "", Utils.PASSWORD_LENGTH, TextField.PASSWORD );
		
		this.append(passwordField);
		
		cmdLogin = new Command("Login", Command.OK, 1);			
		cmdExit = new Command("Exit", Command.EXIT, 1);
		
		this.addCommand(cmdExit);
		this.addCommand(cmdLogin);
		
		this.setCommandListener(this);
	}

	/**
	 * getSettings creates a default settings record on the first login. So the first comparison is
	 * against whatever password a new SettingsBO holds.
	 */
	public void commandAction(Command c, Displayable s) {
		if (c == cmdLogin){
			try {
				// The stored password, which PasswordScreen changes.
				if (passwordField.getString().equals(owner.getDbBackendDAO().getSettings().getPassword()) ) {
					owner.setScreen(new MenuScreen(owner));
				}
			} catch (RecordStoreException e) {
				owner.showError(e);
			} catch (IOException e) {
				owner.showError(e);
			}
		}
			
			if (c == cmdExit){
				owner.exit();				
			}
	}
}

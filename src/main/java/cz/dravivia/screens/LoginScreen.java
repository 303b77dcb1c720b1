package cz.dravivia.screens;

import cz.dravivia.Coder;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class LoginScreen extends Form implements CommandListener{
	private Coder owner;
	private Command cmdLogin;
	private TextField passwordField;
	private Command cmdExit;
	
	public LoginScreen(Coder owner){
		super(owner.getTitle());
		this.owner = owner;	
		
		passwordField = new TextField("Password:", "", 20, TextField.PASSWORD );
		
		this.append(passwordField);
		
		cmdLogin = new Command("Login", Command.OK, 1);			
		cmdExit = new Command("Exit", Command.EXIT, 1);
		
		this.addCommand(cmdExit);
		this.addCommand(cmdLogin);
		
		this.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable s) {
		if (c == cmdLogin){
			if (passwordField.getString().equals("heslo") ) {
				owner.setScreen(new MenuScreen(owner));
			}
		}
			
			if (c == cmdExit){
				owner.exit();				
			}
	}
}

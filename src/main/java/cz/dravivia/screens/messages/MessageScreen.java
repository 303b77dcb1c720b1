/*
 * Shows a text in an editable box of at most 500 characters. Its one command returns to the main
 * menu with the messages entry preselected.
 */
package cz.dravivia.screens.messages;

import cz.dravivia.Coder;
import cz.dravivia.screens.MenuScreen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class MessageScreen extends TextBox implements CommandListener {
	private Command backCmd;
	private Coder owner;

	
	public MessageScreen(Coder owner, String text) {
		// A TextBox rejects text longer than its maximum size with IllegalArgumentException, so
		// callers pass at most 500 characters.
		super(owner.getTitle(), text, 500, TextField.ANY);
		this.owner=owner;
		
    	backCmd=new Command("Zpet", Command.EXIT, 1);
    	this.addCommand(backCmd);
    	setCommandListener(this);
	}
	
	public void commandAction(Command cmd, Displayable displayable) {
		if (cmd==backCmd) {
			MenuScreen screen=new MenuScreen(owner);
			screen.setSelectedIndex(screen.getMessagesIdx());
			owner.setScreen(screen);
		}
	}

}

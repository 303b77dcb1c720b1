package cz.dravivia.screens.messages;

import cz.dravivia.Coder;
import cz.dravivia.Utils;
import cz.dravivia.screens.MenuScreen;
import cz.dravivia.screens.contacts.ContactListScreen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Editor for the plaintext before a recipient is chosen, limited to 500 characters, or to the
 * length of a longer text it is given (a sent text with "(sent)" added).
 */
public class TextMessageScreen extends TextBox implements CommandListener {
	private Command backCmd;
	private Command sendCmd;
	private Coder owner;

	
	public TextMessageScreen(Coder owner, String text) {
		super(owner.getTitle(), text, Math.max(Utils.SMS_MESSAGE_LENGTH, text.length()), TextField.ANY);
		this.owner=owner;
		
    	sendCmd=new Command("Poslat", Command.OK, 2);
    	// Back has priority 1, so it sorts ahead of Send (2).
    	backCmd=new Command("Zpet", Command.EXIT, 1);
    	this.addCommand(backCmd);
    	this.addCommand(sendCmd);
    	setCommandListener(this);
	}
	
	public void commandAction(Command cmd, Displayable displayable) {
		if (cmd==backCmd) {
			owner.setScreen(new MenuScreen(owner));
		}
		if (cmd==sendCmd) {
			// The text is kept on the owner and also passed to the contact list. Both get the same
			// current string.
			owner.setMessageContent(this.getString());
			this.owner.setScreen(new ContactListScreen(owner, 0, this.getString()));
		}
	}

}

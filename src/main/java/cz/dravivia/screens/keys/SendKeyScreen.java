/*
 * Confirms which key is about to be sent by showing its name. Send opens the Bluetooth client with
 * that key, and back returns to the key list.
 */
package cz.dravivia.screens.keys;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;
import cz.dravivia.bluetooth.BluetoothClient;
import cz.dravivia.bo.EncryptKeyBO;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

public class SendKeyScreen extends BaseFormScreen implements CommandListener {
	private EncryptKeyBO keyBO;
	private Command cmdSend;
	
	public SendKeyScreen(Coder owner, EncryptKeyBO bo) {
		super(owner);
		this.keyBO=bo;
		
		cmdSend=new Command("Poslat", Command.OK, 1);
		this.addCommand(cmdSend);

		// The key's name is read at once, so callers pass a non-null key, as SelectKeyScreen does
		// by checking keyBO first.
		append(new StringItem("Poslat klic:", bo.getKeyName()));
	}

	public void commandAction(Command cmd, Displayable displayable) {
		if (cmd==this.cmdBack) {
			this.owner.setScreen(new KeyListScreen(owner));			
		}		
		if (cmd==cmdSend) {
			this.owner.setScreen(new BluetoothClient(owner, keyBO));
		}
	}


}

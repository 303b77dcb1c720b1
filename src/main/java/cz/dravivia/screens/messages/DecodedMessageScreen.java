/*
 * Decrypts a received message's content with the chosen key through the owner's encryptor as soon
 * as the screen is built. It then shows the sender's number, the key name and the decrypted text.
 * Back returns to the message list.
 */
package cz.dravivia.screens.messages;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;
import cz.dravivia.bo.EncryptKeyBO;
import cz.dravivia.bo.IncomeMessageBO;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

public class DecodedMessageScreen extends BaseFormScreen implements CommandListener {
	public DecodedMessageScreen(Coder owner, EncryptKeyBO keyBO, IncomeMessageBO message) {
		super(owner);
		
		String decrypted=owner.getEncryptor().decrypt(keyBO, message.getMessageContent());
		
		this.append(new StringItem("Odesilatel:", message.getMessagePhone()));
		this.append(new StringItem("Nazev klice:", keyBO.getKeyName()));
		this.append(new StringItem("Zprava:", ""));
		// The decrypted text goes in as its own string item after the empty "Zprava:" label, so it
		// is shown below that label.
		this.append(decrypted);
	}

	public void commandAction(Command cmd, Displayable displayable) {
		if (cmd==this.cmdBack) {
			this.owner.setScreen(new MessagesListScreen(owner));
		}
	}
}

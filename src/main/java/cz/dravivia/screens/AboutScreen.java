/*
 * Shows a read-only form with the application name, a fixed version string and
 * DefaultEncryptor.ENCRYPTOR_VERSION. Its only handled command, the inherited Back, opens a new
 * main menu.
 */
package cz.dravivia.screens;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;
import cz.dravivia.encryptor.impl.DefaultEncryptor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

public class AboutScreen extends BaseFormScreen {

	public AboutScreen(Coder owner) {
		super(owner);
		
		append(new StringItem("Name:","J2DraviVia"));
		append(new StringItem("Version:","0.0"));
		append(new StringItem("Encryptor version:",DefaultEncryptor.ENCRYPTOR_VERSION));
	}

	   public void commandAction(Command command, Displayable d) {
		     if (command==cmdBack)
		     			owner.setScreen(new MenuScreen(owner));
		   }
}

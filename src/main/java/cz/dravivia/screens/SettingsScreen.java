/*
 * Shows a form with one checkbox, "Key server", preset from owner.isKeyServerRunning(). Save
 * passes the checkbox state to owner.onRunKeyServer. The password command opens PasswordScreen,
 * and Back goes to the menu.
 */
package cz.dravivia.screens;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class SettingsScreen extends BaseFormScreen {
	private Command cmdSave;

	private Command cmdPassword;

	private int keyServerIdx;

	/**
	 * A MULTIPLE group, so the single row acts as an independent on/off checkbox.
	 */
	private ChoiceGroup choiceGroup = new ChoiceGroup("Select",Choice.MULTIPLE); 

	public SettingsScreen(Coder owner) {
		super(owner);
		this.keyServerIdx = choiceGroup.append("Key server", null);
		this.append(choiceGroup);
		choiceGroup.setSelectedIndex(this.keyServerIdx,owner.isKeyServerRunning());
		
		cmdSave = new Command("Ulozit", Command.OK, 1);
		this.addCommand(cmdSave);  

		// Both commands are OK type. The lower priority number 1 marks Save as more important than
		// this command, which has 2.
		cmdPassword = new Command("Zmenit heslo", Command.OK, 2);
		this.addCommand(cmdPassword);
	}

	public void commandAction(Command command, Displayable disp) {
		if (command == cmdSave){
			owner.onRunKeyServer(choiceGroup.isSelected(keyServerIdx));
		}
		
		if (command == cmdPassword){
			owner.setScreen(new PasswordScreen(owner));
		}
		
		if (command == cmdBack){
			MenuScreen ms = new MenuScreen(owner);
			// Preselects the Settings row, so the menu reopens on the item the user came from.
			ms.setSelectedIndex(ms.getSettingsIdx());
			owner.setScreen(ms);
			return;
		}		
	}
}

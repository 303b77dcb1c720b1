/*
 * Base for list screens: each takes its title from the Coder owner, gets a Zpet back command and
 * listens to its own commands, so a subclass supplies commandAction and its items.
 */
package cz.dravivia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.List;

public abstract class BaseListScreen extends List implements CommandListener {

	protected Coder owner;

	protected Command cmdBack;

	public BaseListScreen(Coder owner, int selectionType) {
		this(owner, selectionType, 0);
	}

	public BaseListScreen(Coder owner, int selectionType, int selectedIndex) {
		super(owner.getTitle(), selectionType);

		this.owner = owner;

		setSelectedIndex(selectedIndex);

		cmdBack = new Command("Zpet", Command.EXIT, 1);

		addCommand(cmdBack);

		setCommandListener(this);
	}

	/**
	 * Ignores any index not below size(), so the index passed in the constructor, where the list
	 * is still empty, is dropped.
	 */
	public void setSelectedIndex(int selectedIndex) {
		int size = size();
		if (selectedIndex < size)
			setSelectedIndex(selectedIndex, true);
	}
}

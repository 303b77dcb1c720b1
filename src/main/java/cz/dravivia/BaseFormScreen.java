package cz.dravivia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;

public abstract class BaseFormScreen extends Form implements CommandListener {

	protected Coder owner;

	protected Command cmdBack;

	/**
	 * Registers this form as the owner's current screen before the owner field is set, so
	 * reloadLastScreen() can show it again.
	 */
	public BaseFormScreen(Coder owner) {
		super(owner.getTitle());

		owner.setCurrentScreen(this);

		this.owner = owner;

		cmdBack = new Command("Zpet", Command.EXIT, 1);

		addCommand(cmdBack);

		setCommandListener(this);
	}

	/**
	 * Same as the one-argument constructor, but registers this form as the current screen only
	 * when ownerDone is true.
	 */
	public BaseFormScreen(Coder owner, boolean ownerDone) {
		super(owner.getTitle());

		if (ownerDone) {
			owner.setCurrentScreen(this);
		}

		this.owner = owner;

		cmdBack = new Command("Zpet", Command.EXIT, 1);

		addCommand(cmdBack);

		setCommandListener(this);
	}

	public void eventOccured(String event) {

	}

	public void setTitleTEST(String title) {
		this.setTitle(title);
	}
}

/*
 * Lists every received message under a sender name looked up from its phone number. Selecting a
 * row opens that message by record id. The list rows and mappingId are filled together in one
 * loop, and that shared order is what links a row to its record.
 */
package cz.dravivia.screens.messages;

import cz.dravivia.BaseListScreen;
import cz.dravivia.Coder;
import cz.dravivia.bo.IncomeMessageBO;
import cz.dravivia.persist.dao.DatabaseException;
import cz.dravivia.screens.MenuScreen;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Displays list of all received messages.
 */
public class MessagesListScreen extends BaseListScreen implements CommandListener {
	/**
	 * Holds Integer record ids in the same order as the list rows, so the id of row 2 is element
	 * 2.
	 */
	private Vector mappingId;
	
	public MessagesListScreen(Coder owner) {
		super(owner, List.IMPLICIT);
		loadMessages();
	}

	private void loadMessages() {
		try {
			IncomeMessageBO[] messages=this.owner.getDbBackendDAO().getAllIncomeMessagesBO();
			// If loading throws before this line, mappingId stays null, but the list is then
			// empty, so the selection check in commandAction keeps it from being read.
			mappingId=new Vector();
			for (int i = 0; i < messages.length; i++) {
				IncomeMessageBO message = messages[i];
				String phone=message.getMessagePhone();
				String name=this.owner.getDbBackendDAO().findContact(phone);
				
				// The row text is the name found for the phone. The record id is added right
				// after, which keeps both sequences the same length.
				this.append(name, null);
				this.mappingId.addElement(new Integer(message.getRecordId()));
			}

		} catch (DatabaseException e) {
			this.owner.showError(e);
		}
		
	}
	
	public void commandAction(Command cmd, Displayable displayable) {
		if (cmd==this.cmdBack) {
			MenuScreen screen=new MenuScreen(owner);
			screen.setSelectedIndex(screen.getInboxIdx());
			owner.setScreen(screen);
		}
		
		// An implicit list reports a selection with its select command, whose type is SCREEN. The
		// index check skips an empty list, where the selected index is -1.
		if (cmd.getCommandType()==Command.SCREEN && this.getSelectedIndex() >= 0) {
			int selectedId=((Integer) mappingId.elementAt(this.getSelectedIndex())).intValue();
			owner.setScreen(new SelectMessageScreen(owner, selectedId));
		}		
	}
}

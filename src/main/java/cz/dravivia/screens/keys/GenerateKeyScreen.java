package cz.dravivia.screens.keys;

import cz.dravivia.BaseFormScreen;
import cz.dravivia.Coder;
import cz.dravivia.keygen.IKeyGenListener;
import cz.dravivia.keygen.KeyGenerator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

/**
 * Generate encryption keys using KeyGen.
 * You can generate keys or just random strings, this choice is up to you
 */
public class GenerateKeyScreen extends BaseFormScreen implements
		CommandListener, IKeyGenListener {
	/** Generate single key */
	private Command cmdSelect;
	
	/** Key in string form */
	private StringItem keyContent;
	
	/** Length of key */
	private StringItem strLength;
	
	/** Thread generating keys sequently*/
	private KeyGenerator keyGenerator;

	/** Content of keys */
	StringBuffer strBuffer;

	/**If key is already generated*/
	private boolean generated;	
	
	/**Single key generated, handeled by charGenerated method*/
	private char generatedChar;

	/**
	 *  Constructs GenerateKeyScreen
	 */
	public GenerateKeyScreen(Coder coder) {
		super(coder);
		strLength = new StringItem("Delka:","0");
		append(strLength);
		keyGenerator = null;
		/** Initialize key */
		strBuffer = new StringBuffer();
		/** StringItem is printed only once when screen is called, you need to
		 * re initialize item by setText() */
		keyContent = new StringItem("Klic:", " - ");
		cmdSelect = new Command("Vybrat", Command.OK, 1);
		append(keyContent);
		addCommand(cmdSelect);
		/** Stet up keyGenerator */
		keyGenerator = new KeyGenerator(this);
		// The generator starts at once and calls charGenerated from its own thread.
		keyGenerator.start();
	}

	/**
	 * Handle lcdui events
	 */
	public void commandAction(Command c, Displayable d) {
		/** Back to previous screen */
		if (c == cmdBack) {
			/** Wait until generator stops*/
			while (keyGenerator.requestStop() != true) {
			}
			// The handed-over text includes the trailing preview char. AddKeyScreen rejects more
			// than 500 chars.
			owner.setScreen(new AddKeyScreen(owner, strBuffer.toString()));
			return;
		}
		/** Takes new generated char and add it to key; the generator thread waits meanwhile */
		synchronized (this) {
			if (generated) {
				// Clearing the flag means a second Select without a new char adds nothing.
				generated = false;
				strBuffer.append(generatedChar);
				// Shows the char count and the byte count in the platform default encoding, e.g. "ab"
				// gives "2 (2B)". Multibyte chars make the bytes exceed the count.
				strLength.setText(String.valueOf(strBuffer.length())+" ("+strBuffer.toString().getBytes().length+"B)");
			}
		}
	}

	/** Implementation of IKeyGenListener interface */
	public synchronized void charGenerated(char generatedChar) {
		/** Make sure enter(new line) is filtered */
		if (generatedChar == '\n')
			return;
		// The last char of strBuffer is a live preview that each new char overwrites. Select
		// appends a copy, which keeps the char and opens a new preview slot. Example: "a", Select
		// gives "aa", then a generated 'b' gives "ab".
		this.generatedChar = generatedChar;
		generated = true;
		if (strBuffer.length() == 0) {
			strBuffer.append(this.generatedChar);
		}
		/** Replace the last char with the new generated one */
		strBuffer.setCharAt(strBuffer.length() - 1, this.generatedChar);
		/** Reinitialize keyContent */
		keyContent.setText(strBuffer.toString());
	}

}

package cz.dravivia;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import cz.dravivia.screens.MenuScreen;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives the MIDlet as a user would: MicroEmulator runs it headless in this JVM, and commands
 * reach its screens the way the emulator hands on a pressed key.
 */
public class Phone {

	public static final String NUMBER = "420777123456";

	public static Coder coder;

	/** Starts Coder as the README's start command does, with record stores in memory. */
	public static void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		System.setProperty("sms.number", NUMBER);
		System.setProperty("sms.spool", "target/sms-spool");
		Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory",
				"--impl", "org.microemu.microedition.io.JadPushRegistry",
				"--propertiesjad", "src/main/resources/Coder.jad", "cz.dravivia.Coder" });
		for (int i = 0; i < 100 && (MIDletBridge.getCurrentMIDlet() == coder
				|| !(MIDletBridge.getCurrentMIDlet() instanceof Coder)); i++) {
			Thread.sleep(50);
		}
		coder = (Coder) MIDletBridge.getCurrentMIDlet();
		waitFor("LoginScreen");
	}

	/** Starts Coder and logs in to the main menu. */
	public static void startAndLogin() throws Exception {
		start();
		type("Password:", "heslo");
		press("Login");
		waitFor("MenuScreen");
	}

	/** Shows the main menu. */
	public static void atMenu() throws Exception {
		coder.setScreen(new MenuScreen(coder));
		waitFor("MenuScreen");
	}

	/** Shows the main menu and empties the phone with Smazat vse. */
	public static void emptyAtMenu() throws Exception {
		atMenu();
		choose("Smazat vse");
	}

	/** The screen shown; asks the MIDlet's display without creating one, as the emulator does. */
	public static Displayable current() {
		DisplayAccess display = MIDletBridge.getMIDletAccess(coder).getDisplayAccess();
		return display == null ? null : display.getCurrent();
	}

	/** Waits until the screen of that class name is shown, and returns it. */
	public static Displayable waitFor(String screen) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Displayable d = current();
			if (d != null && d.getClass().getName().endsWith("." + screen)) {
				return d;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Not shown: " + screen + ", but " + current());
	}

	/** Presses the command with that label on the current screen. */
	public static void press(String label) throws Exception {
		Displayable d = current();
		Method method = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
		method.setAccessible(true);
		Vector commands = (Vector) method.invoke(d, new Object[0]);
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				fire(c, d);
				return;
			}
		}
		throw new AssertionError("No command " + label + " on " + d);
	}

	private static void fire(Command c, Displayable d) {
		MIDletBridge.getMIDletAccess(coder).getDisplayAccess().commandAction(c, d);
	}

	/** Selects the row of the current list that starts with that text. */
	public static void choose(String row) {
		List list = (List) current();
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).startsWith(row)) {
				list.setSelectedIndex(i, true);
				fire(List.SELECT_COMMAND, list);
				return;
			}
		}
		throw new AssertionError("No row " + row + " in " + rows());
	}

	public static String rows() {
		List list = (List) current();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			sb.append(i == 0 ? "" : "|").append(list.getString(i));
		}
		return sb.toString();
	}

	/** Types into the field with that label, or into the text box shown. */
	public static void type(String label, String text) {
		if (current() instanceof TextBox) {
			((TextBox) current()).setString(text);
			return;
		}
		Form form = (Form) current();
		for (int i = 0; i < form.size(); i++) {
			if (label.equals(form.get(i).getLabel())) {
				((TextField) form.get(i)).setString(text);
				return;
			}
		}
		throw new AssertionError("No field " + label);
	}

	/** What the current form shows, "label text" an item, one item a line. */
	public static String shown() {
		if (current() instanceof TextBox) {
			return ((TextBox) current()).getString();
		}
		Form form = (Form) current();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < form.size(); i++) {
			Item item = form.get(i);
			String label = item.getLabel() == null ? "" : item.getLabel() + " ";
			String text = item instanceof StringItem ? ((StringItem) item).getText()
					: ((TextField) item).getString();
			sb.append(label).append(text).append('\n');
		}
		return sb.toString();
	}
}

/*
 * Czech user-interface labels written without diacritics and grouped by the screen that uses them.
 * Every field is a static constant, so screens read them without creating an instance.
 */
package cz.dravivia.messages;

public class Messages {
	
	/**
	 * Not tied to any one screen group below.
	 */
	public static final String BACK = "Zpet";
	
	//MAIN MENU
	public static final String NEW_MESSAGE = "Napsat SMS";
	public static final String INCOME_MESSAGES = "Prijate SMS";
	public static final String CONTACTS = "Kontakty";
	public static final String KEYS = "Klice";
	public static final String SETTINGS = "Nastaveni";
	public static final String ABOUT = "O aplikaci";
	
	
	//NEW MESSAGE
	public static final String DELETE_ALL = "Smazat vse";
	
	//NEW KEY
	public static final String GENERATE_KEY = "Vytvorit klic";
	/**
	 * Listed under the new-key group, but these are plain constants that any screen may reuse.
	 */
	public static final String SAVE = "Ulozit";
	public static final String SEND = "Poslat";
	public static final String KEY_NAME = "Nazev klice";
	public static final String NEW_KEY = "Novy klic";
	 
	//INCOME MESSAGES
	public static final String DECODE = "Dekodovat";
	public static final String DELETE = "Odstranit";
	
	//CONTACTS
	public static final String ADD_CONTACT = "Novy kontakt";
	public static final String NAME = "Jmeno";
	public static final String NUMBER = "Cislo";
	
	//KEYS
	public static final String KEY = "Klic";
	public static final String LENGTH = "Delka";
	
	//BLUETOOTH
	public static final String SELECT = "Vybrat";
	public static final String SEND_KEY = "Poslat klic";
	
	//INCOME KEY START
	public static final String SENDER = "Odesilatel";
	public static final String MESSAGE = "Zprava";
	public static final String KEY_CONTENT = "Obsah klice";
}

/*
 * Defines the persistence contract the screens use. It covers add, update, fetch and delete of
 * single records in named record stores, typed sorted reads of contacts, keys and received
 * messages, reading and writing the settings record, and turning a phone number into a contact
 * name. The bulk readers wrap store failures in DatabaseException. The record-level and
 * settings-read methods pass the RMS exceptions through unchanged.
 */
package cz.dravivia.persist.dao;

import cz.dravivia.bo.ContactBO;
import cz.dravivia.bo.EncryptKeyBO;
import cz.dravivia.bo.IncomeMessageBO;
import cz.dravivia.bo.SettingsBO;
import cz.dravivia.persist.bo.DBRecordBO;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public interface IDBBackendDAO {
	
	/**
	 * These are the record store names. DBBackendImpl compares the given name with these strings
	 * to choose which record class to build, so each store holds one record type.
	 */
	public static String DB_CONTACTS = "DB_CONTACTS";
	public static String DB_KEYS = "DB_KEYS";
	public static String DB_INCOME_MESSAGES = "DB_INCOME_MESSAGES";
	public static String DB_SETTINGS = "DB_SETTINGS";
		
	public void addDBRecordBO(DBRecordBO dbRecord)
			throws RecordStoreFullException, RecordStoreNotFoundException,
			RecordStoreException, IOException;
	
	public void updateDBRecordBO(DBRecordBO dbRecord)
			throws RecordStoreFullException, RecordStoreNotFoundException,
			RecordStoreException, IOException;
	
	/**
	 * In DBBackendImpl, this creates and saves a default settings record when none exists yet.
	 */
	public SettingsBO getSettings() throws RecordStoreFullException,
	RecordStoreNotFoundException, RecordStoreException, IOException;
	
	/**
	 * Declares no exceptions, so an implementation has to deal with its own store failures.
	 */
	public void updateSettings(SettingsBO settings);
	
	
	public IncomeMessageBO[] getAllIncomeMessagesBO()
	throws DatabaseException;
	
	public ContactBO[] getAllContactsBO()
	throws DatabaseException;
	/**
	 * Returns a string to display for a phone number: the contact name on a match, or else the
	 * number.
	 */
	public String findContact(String contact);

	public EncryptKeyBO[] getAllKeysBO()
	throws DatabaseException;
	

	

	/**
	 * The id must come from an earlier add or load in the same store.
	 */
	public DBRecordBO getDBRecordBO(String nameOfDB, int id)
	throws RecordStoreFullException, RecordStoreNotFoundException,
	RecordStoreException;
	
	
	public void deleteDBRecordBO(String nameOfDB, int recordId)
	throws RecordStoreFullException, RecordStoreNotFoundException,
	RecordStoreException;
	
	
}

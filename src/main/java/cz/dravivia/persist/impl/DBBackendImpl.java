/*
 * Implements the DAO on MIDP record stores. Every method opens its store with create-if-missing,
 * works on it and closes it again, so nothing stays open between calls. Loading goes through an
 * enumeration and one of four typed loaders. Each loader turns raw record bytes into a record
 * object stamped with its record id. Those ids are what updateDBRecordBO and deleteDBRecordBO
 * later use to address records.
 */
package cz.dravivia.persist.impl;

import cz.dravivia.bo.ContactBO;
import cz.dravivia.bo.ContactComparator;
import cz.dravivia.bo.ContactFilter;
import cz.dravivia.bo.EncryptKeyBO;
import cz.dravivia.bo.IncomeMessageBO;
import cz.dravivia.bo.KeyComparator;
import cz.dravivia.bo.MessageComparator;
import cz.dravivia.bo.SettingsBO;
import cz.dravivia.persist.bo.DBRecordBO;
import cz.dravivia.persist.dao.DatabaseException;
import cz.dravivia.persist.dao.IDBBackendDAO;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class DBBackendImpl implements IDBBackendDAO {
	
	/**
	 * Passes each store name to its record class through a static setter. Every construction sets
	 * the same values again.
	 */
	public DBBackendImpl(){
		ContactBO.setDbName(IDBBackendDAO.DB_CONTACTS);
		EncryptKeyBO.setDbName(IDBBackendDAO.DB_KEYS);
		IncomeMessageBO.setDbName(IDBBackendDAO.DB_INCOME_MESSAGES);		
		SettingsBO.setDbName(IDBBackendDAO.DB_SETTINGS);
	}
	
		
	
	/**
	 * Loads every record of the named store, unsorted. Any name other than the four constants
	 * leaves the result null. An empty store gives an empty array, not null.
	 */
	public DBRecordBO[] getAllDBRecordBO(String dbName)
	throws RecordStoreFullException, RecordStoreNotFoundException,
	RecordStoreException {
		   RecordStore recordStore = RecordStore.openRecordStore(dbName, true);	   
		   DBRecordBO[] resultBO = null;
	
		   // No filter or comparator, so the order is whatever the store enumeration yields. The
		   // true argument keeps the enumeration in step with the store.
		   RecordEnumeration re = recordStore.enumerateRecords(null, null, true);		
		   Vector vec = new Vector();
	
		   // Exactly one of these checks can match, because the four names differ.
		   if (dbName.equals(DB_CONTACTS))
			   resultBO = loadContacts(recordStore, re, vec);
	
		   if (dbName.equals(DB_INCOME_MESSAGES))
			   resultBO = loadMessages(recordStore, re, vec);
	
		   
		   if (dbName.equals(DB_KEYS))
			   resultBO = loadKeys(recordStore, re, vec);
		   
		   
		   if (dbName.equals(DB_SETTINGS))
			   resultBO = loadSettings(recordStore, re, vec);
	
		   recordStore.closeRecordStore();
	
		   return resultBO;
	}
	
	/**
	 * Shared pattern for all four loaders: it walks the enumeration and appends to the caller's
	 * Vector, so the Vector must start empty. It then copies the Vector into an array of the exact
	 * type, so callers can cast the elements.
	 */
	private SettingsBO[] loadSettings(RecordStore recordStore,
			RecordEnumeration re, Vector vec)
			throws RecordStoreNotOpenException, RecordStoreException {
	   int result;
	
	   while (re.hasNextElement()) {
		   result = re.nextRecordId();
		   // Before the object is built, the id is taken from the enumeration, because the bytes
		   // alone do not carry it.
		   SettingsBO settingsBO = new SettingsBO(recordStore.getRecord(result));
		   settingsBO.setRecordId(result);
		   vec.addElement(settingsBO);
	   }
	
	   SettingsBO[] resultBO = new SettingsBO[vec.size()];		
	   vec.copyInto(resultBO);
	   return resultBO;
	}
	
	
	private EncryptKeyBO[] loadKeys(RecordStore recordStore,
			RecordEnumeration re, Vector vec)
			throws InvalidRecordIDException, RecordStoreNotOpenException,
			RecordStoreException {
	   int result;
	
	   while (re.hasNextElement()) {
		   result = re.nextRecordId();
		   EncryptKeyBO keyBO = new EncryptKeyBO(recordStore.getRecord(result));
		   keyBO.setRecordId(result);
		   vec.addElement(keyBO);
	   }
	
	   EncryptKeyBO[] resultBO = new EncryptKeyBO[vec.size()];		
	   vec.copyInto(resultBO);
	   return resultBO;
	}
	
	private IncomeMessageBO[] loadMessages(RecordStore recordStore,
			RecordEnumeration re, Vector vec)
			throws InvalidRecordIDException, RecordStoreNotOpenException,
			RecordStoreException {
	   int result;
	
	   while (re.hasNextElement()) {
		   result = re.nextRecordId();
		   IncomeMessageBO messageBO = new IncomeMessageBO(recordStore.getRecord(result));
		   messageBO.setRecordId(result);
		   vec.addElement(messageBO);
	   }
	
	   IncomeMessageBO[] resultBO = new IncomeMessageBO[vec.size()];
	
	   vec.copyInto(resultBO);
	   return resultBO;
	}
	
	private ContactBO[] loadContacts(RecordStore recordStore,
			RecordEnumeration re, Vector vec)
			throws InvalidRecordIDException, RecordStoreNotOpenException,
			RecordStoreException {
	   int result;
	
	   while (re.hasNextElement()) {
		   result = re.nextRecordId();
		   ContactBO contactBO = new ContactBO(recordStore.getRecord(result));	
		   contactBO.setRecordId(result);
		   vec.addElement(contactBO);
	   }
	
	   ContactBO[] resultBO = new ContactBO[vec.size()];
	   vec.copyInto(resultBO);
	   return resultBO;
	}
	
	/**
	 * Saves a new record in the store the record object names. The store is created if it is
	 * missing.
	 */
	public void addDBRecordBO(DBRecordBO dbRecord)
	throws RecordStoreFullException, RecordStoreNotFoundException,
	RecordStoreException, IOException {
		RecordStore recordStore = RecordStore.openRecordStore(dbRecord.getDbName(), true);	   	   
		try {
			// addRecord returns the id the store assigned. Storing it back on the object lets a
			// later updateDBRecordBO overwrite this same record.
			dbRecord.setRecordId(recordStore.addRecord(dbRecord.getBytes(), 0, dbRecord.getBytes().length));	
		} finally {
			// The finally block closes the store even when addRecord throws, for example because
			// the store is full.
			recordStore.closeRecordStore();
		}
	}
	
	/**
	 * Deleting an id that is not in the store makes deleteRecord throw InvalidRecordIDException, a
	 * RecordStoreException.
	 */
	public void deleteDBRecordBO(String nameOfDB, int recordId)
	throws RecordStoreFullException, RecordStoreNotFoundException,
	RecordStoreException {	
	   RecordStore recordStore = RecordStore.openRecordStore(nameOfDB, true);	
	   recordStore.deleteRecord(recordId);	  
	   recordStore.closeRecordStore();
	}
	
	/**
	 * Reads one record and builds the record class that matches the store name. It then sets the
	 * record id, because the bytes do not hold it.
	 */
	public DBRecordBO getDBRecordBO(String nameOfDB, int id)
	throws RecordStoreFullException, RecordStoreNotFoundException,
	RecordStoreException {
	   RecordStore recordStore = RecordStore.openRecordStore(nameOfDB, true);	   	   
	   DBRecordBO resultBO = null;
	   if (nameOfDB.equals(IDBBackendDAO.DB_CONTACTS))
		   resultBO = new ContactBO(recordStore.getRecord(id) );
	
	   if (nameOfDB.equals(IDBBackendDAO.DB_INCOME_MESSAGES))
		   resultBO = new IncomeMessageBO(recordStore.getRecord(id) );
	
	   if (nameOfDB.equals(IDBBackendDAO.DB_KEYS))
		   resultBO = new EncryptKeyBO(recordStore.getRecord(id) );
	
	   if (nameOfDB.equals(IDBBackendDAO.DB_SETTINGS))
		   resultBO = new SettingsBO(recordStore.getRecord(id) );
	
	   recordStore.closeRecordStore();
	   resultBO.setRecordId(id);
	   return resultBO;
	
	}
	
	/**
	 * Returns every contact, ordered by ContactComparator. Store failures come back wrapped in
	 * DatabaseException.
	 */
	public ContactBO[] getAllContactsBO() throws DatabaseException {
	ContactBO[] toRet = null;
	try {
	RecordStore recordStore = RecordStore.openRecordStore(DB_CONTACTS,
		true);
	RecordEnumeration re = recordStore.enumerateRecords(null,
		  new ContactComparator(), true);
	// A fresh Vector each time, because loadContacts appends to whatever it is given.
	toRet = loadContacts(recordStore, re, new Vector());
	recordStore.closeRecordStore();
	} catch (RecordStoreFullException e) {
	throw new DatabaseException(e);
	} catch (RecordStoreNotFoundException e) {
	throw new DatabaseException(e);
	} catch (RecordStoreException e) {
	throw new DatabaseException(e);
	}
	return toRet;
	}
	
	/**
	 * Same steps as getAllContactsBO, but for received messages, ordered by MessageComparator.
	 */
	public IncomeMessageBO[] getAllIncomeMessagesBO() throws DatabaseException {
	IncomeMessageBO[] toRet = null;
	try {
	RecordStore recordStore = RecordStore.openRecordStore(
		DB_INCOME_MESSAGES, true);
	RecordEnumeration re = recordStore.enumerateRecords(null,
		  new MessageComparator(), true);
	toRet = loadMessages(recordStore, re, new Vector());
	recordStore.closeRecordStore();
	} catch (RecordStoreFullException e) {
	throw new DatabaseException(e);
	} catch (RecordStoreNotFoundException e) {
	throw new DatabaseException(e);
	} catch (RecordStoreException e) {
	throw new DatabaseException(e);
	}
	return toRet;
	}

	
	/**
	 * Same steps as getAllContactsBO, but for keys, ordered by KeyComparator.
	 */
	public EncryptKeyBO[] getAllKeysBO() throws DatabaseException {
		EncryptKeyBO[] toRet = null;
		try {
		RecordStore recordStore = RecordStore.openRecordStore(
			DB_KEYS, true);
		RecordEnumeration re = recordStore.enumerateRecords(null,
			  new KeyComparator(), true);
		toRet = loadKeys(recordStore, re, new Vector());
		recordStore.closeRecordStore();
		} catch (RecordStoreFullException e) {
		throw new DatabaseException(e);
		} catch (RecordStoreNotFoundException e) {
		throw new DatabaseException(e);
		} catch (RecordStoreException e) {
		throw new DatabaseException(e);
		}
		return toRet;		
	}
	
	/**
	 * Never throws a DatabaseException. On a lookup failure, and when nothing matches, it returns
	 * the number, possibly shortened to its suffix.
	 */
	public String findContact(String number) {
	try {
	// contacts are matched on the last 9 digits of the number
	if (number.length() > ContactBO.BASE_LENGTH) {
		// For example, with BASE_LENGTH 9, "+420123456789" (13 characters) becomes substring(4,
		// 13), which is "123456789". Only that suffix is passed to the lookup.
		int index = number.length();
		number = number.substring(index - ContactBO.BASE_LENGTH, index);
	}
	ContactBO contact = findContactBO(number);
	if (contact != null)
		return contact.getContactName();
	return number;
	} catch (DatabaseException e) {
	return number;
	}
	}
	
	/**
	 * Returns the first record that ContactFilter accepts, or null if none does. The returned
	 * contact gets no record id here, unlike the loaders.
	 */
	private ContactBO findContactBO(String number) throws DatabaseException {
	ContactBO toRet = null;
	try {
	RecordStore recordStore = RecordStore.openRecordStore(DB_CONTACTS,
		true);
	// If several contacts pass the filter, the comparator decides which one comes first.
	RecordEnumeration re = recordStore.enumerateRecords(
		new ContactFilter(number), new KeyComparator(), true);
	if (re.hasNextElement())
		toRet = new ContactBO(re.nextRecord());
	recordStore.closeRecordStore();
	} catch (RecordStoreFullException e) {
	throw new DatabaseException(e);
	} catch (RecordStoreNotFoundException e) {
	throw new DatabaseException(e);
	} catch (RecordStoreException e) {
	throw new DatabaseException(e);
	}
	return toRet;
	}
	
	
	/**
	 * Only the first settings record is used. On first use the store is empty, so a default
	 * SettingsBO is saved; addDBRecordBO gives it a record id for later updates.
	 */
	public SettingsBO getSettings() throws RecordStoreFullException,
	RecordStoreNotFoundException, RecordStoreException, IOException {
		DBRecordBO[] stored = this.getAllDBRecordBO(DB_SETTINGS);
		if (stored.length == 0){
			SettingsBO settingsBO = new SettingsBO();
			this.addDBRecordBO(settingsBO);
			return settingsBO;
		}
		
		return (SettingsBO) stored[0];
	}

	/**
	 * Failures are only printed. The caller cannot tell whether the settings were saved.
	 */
	public void updateSettings(SettingsBO settings) {
		try {
			this.updateDBRecordBO(settings);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites the whole record stored under the object's record id. The id must come from an
	 * earlier add or load in this same store.
	 */
	public void updateDBRecordBO(DBRecordBO dbRecord)
	throws RecordStoreFullException, RecordStoreNotFoundException,
	RecordStoreException, IOException {
	RecordStore recordStore = RecordStore.openRecordStore(dbRecord.getDbName(), true);	   	   
	try {
		recordStore.setRecord(dbRecord.getRecordId(), dbRecord.getBytes(), 0, dbRecord.getBytes().length);	
	} finally {
		// The finally block closes the store even when setRecord fails, for example on an unknown
		// id.
		recordStore.closeRecordStore();
	}
	}
	
}

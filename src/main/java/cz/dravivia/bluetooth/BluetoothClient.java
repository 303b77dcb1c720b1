/*
 * List screen that looks for nearby devices offering the key service and lets the user pick one to
 * send a key to. The constructor starts a thread that begins a device inquiry; found devices are
 * collected, and when the inquiry ends each is searched for services, one at a time. Every list
 * row has a matching entry in coderKeyServices: the ServiceRecord for a found service, null for
 * status rows. Choosing a service row wraps it with the key in a KeyTosendBO and opens
 * KeySenderScreen; Back returns to KeyListScreen.
 */
package cz.dravivia.bluetooth;

import cz.dravivia.BaseListScreen;
import cz.dravivia.Coder;
import cz.dravivia.bo.EncryptKeyBO;
import cz.dravivia.bo.KeyTosendBO;
import cz.dravivia.screens.keys.KeyListScreen;
import cz.dravivia.screens.keys.KeySenderScreen;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class BluetoothClient extends BaseListScreen implements
		DiscoveryListener, Runnable {

	private LocalDevice localDevice;

	private Thread clientThread;

	private DiscoveryAgent discoveryAgent;

	private Vector remoteDevices;

	private Vector deviceClasses;

	/**
	 * Kept index-aligned with the list rows, so every append adds exactly one element here, null
	 * for rows that are not services.
	 */
	private Vector coderKeyServices;
	
	private EncryptKeyBO keyBO;
	
	/**
	 * The same attribute id BluetoothServer sets on its service record; each service search asks
	 * for it.
	 */
	private static final int KEY_SERVICE_ATTRIBUTE_ID = 0x4321;
	
	public BluetoothClient(Coder owner, EncryptKeyBO keyBO) {
		super(owner, Choice.IMPLICIT);

		this.keyBO = keyBO;
		
		this.remoteDevices = new Vector();

		this.deviceClasses = new Vector();
		
		this.coderKeyServices = new Vector();

		this.append("Devices:", null);
		// Pairs the header row with null so row indices match.
		this.coderKeyServices.addElement(null);
		this.clientThread = new Thread(this);

		clientThread.start();
	}

	public void deviceDiscovered(RemoteDevice remoteDevice,
			DeviceClass deviceClass) {

		this.remoteDevices.addElement(remoteDevice);

		this.deviceClasses.addElement(deviceClass);

	}

	public void inquiryCompleted(int discType) {

		if (discType == DiscoveryListener.INQUIRY_COMPLETED) {

			append("Device searching finished", null);
			this.coderKeyServices.addElement(null);
		}

		if (discType == DiscoveryListener.INQUIRY_TERMINATED) {
			append("Device searching terminated", null);
			this.coderKeyServices.addElement(null);
		}

		if (discType == DiscoveryListener.INQUIRY_ERROR) {
			append("Device searching failed", null);
			this.coderKeyServices.addElement(null);
		}
		
		UUID uuidSet [] = new UUID[2];
		
		// A service must carry both the serial-port class UUID 0x1101 and the 128-bit UUID in the
		// server's connection string.
		uuidSet[0] = new UUID(0x1101);
		UUID encryptorServiceUUID = new UUID("3B9FA89520078C303355AAA694238F07", false);
		
		uuidSet[1] = encryptorServiceUUID;
		
		// Searches every collected device, even after the inquiry was terminated or failed, one
		// at a time, as a stack may allow only one search: serviceSearchCompleted wakes this loop.
		for (int i = 0; i < this.remoteDevices.size(); i++) {
			try {
				// searchServices is called while holding the monitor, so serviceSearchCompleted
				// cannot notify before wait() releases it and the wake-up is not missed.
				synchronized (this) {
					discoveryAgent.searchServices(
							new int[] { KEY_SERVICE_ATTRIBUTE_ID }, uuidSet,
							(RemoteDevice) this.remoteDevices.elementAt(i), this);
					wait();
				}

			} catch (BluetoothStateException e) {

				append(e.getMessage(), null);
				// A search that cannot start becomes a row and the loop moves on without waiting.
				this.coderKeyServices.addElement(null);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void serviceSearchCompleted(int transID, int respCode) {
		append("service finding finished", null);
		this.coderKeyServices.addElement(null);
		synchronized (this) {
			notify();
		}
	}

	public void servicesDiscovered(int transID, ServiceRecord[] serviceRecord) {

		// Only the first record of each batch becomes a row, labelled with the host's name as
		// asked of the remote device.
		ServiceRecord record = serviceRecord[0];
		try {
			append(record.getHostDevice().getFriendlyName(true), null);
			this.coderKeyServices.addElement(record);
		} catch (IOException e) {

			append(e.getMessage(), null);
			this.coderKeyServices.addElement(null);
		}
	}

	public void run() {
		try {
			localDevice = LocalDevice.getLocalDevice();
			discoveryAgent = localDevice.getDiscoveryAgent();

			// startInquiry returns at once; results arrive through deviceDiscovered and
			// inquiryCompleted.
			discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);
		} catch (BluetoothStateException e) {
			append("Error in run()", null);
			this.coderKeyServices.addElement(null);
		}
	}

	public void commandAction(Command c, Displayable d) {
		
		if (c == cmdBack) {
			owner.setScreen(new KeyListScreen(this.owner));
			return;
		}
		
		int index = this.getSelectedIndex();
		
		ServiceRecord record = (ServiceRecord)this.coderKeyServices.elementAt(index);
		
		// Status rows map to null and are ignored.
		if (record == null) {
			return;
		}

		KeyTosendBO keyToSendBO = new KeyTosendBO();
		keyToSendBO.setReceiverService(record);
		keyToSendBO.setKey(keyBO);
		
		owner.setScreen(new KeySenderScreen(this.owner, keyToSendBO));
	}
}

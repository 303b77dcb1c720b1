/*
 * Pairs a key with the Bluetooth service record of the device it is to be sent to.
 */
package cz.dravivia.bo;

import javax.bluetooth.ServiceRecord;

public class KeyTosendBO {

	private ServiceRecord receiverService;

	private EncryptKeyBO keyBO;

	public ServiceRecord getReceiverService() {
		return receiverService;
	}

	public void setReceiverService(ServiceRecord receiverService) {
		this.receiverService = receiverService;
	}

	/**
	 * Writes the same field as setKeyBO.
	 */
	public void setKey(EncryptKeyBO key) {
		this.keyBO = key;
	}

	public EncryptKeyBO getKeyBO() {
		return keyBO;
	}

	public void setKeyBO(EncryptKeyBO keyBO) {
		this.keyBO = keyBO;
	}
}

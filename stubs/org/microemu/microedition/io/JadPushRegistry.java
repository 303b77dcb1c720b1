/*
 * Stand-in for a phone's push registry: MicroEmulator's own names no connection. Registered with
 * --impl org.microemu.microedition.io.JadPushRegistry, it lists the connections that the JAD
 * (--propertiesjad) declares as MIDlet-Push-n: "CONNECTION, MIDLET, FILTER". No MIDlet is
 * launched by an incoming message here, so no connection has input waiting at launch.
 */
package org.microemu.microedition.io;

import java.util.Map;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import org.microemu.MIDletBridge;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.Implementation;
import org.microemu.microedition.ImplementationInitialization;

public class JadPushRegistry implements PushRegistryDelegate, Implementation,
		ImplementationInitialization {

	public void registerImplementation(Map parameters) {
		ImplFactory.register(PushRegistryDelegate.class, this);
	}

	public void notifyMIDletStart() {
	}

	public void notifyMIDletDestroyed() {
	}

	public String[] listConnections(boolean available) {
		Vector connections = new Vector();
		if (!available) {
			for (int i = 1; MIDletBridge.getAppProperty("MIDlet-Push-" + i) != null; i++) {
				String push = MIDletBridge.getAppProperty("MIDlet-Push-" + i);
				int comma = push.indexOf(',');
				connections.addElement((comma < 0 ? push : push.substring(0, comma)).trim());
			}
		}
		String[] result = new String[connections.size()];
		connections.copyInto(result);
		return result;
	}

	/* Coder calls only listConnections; the rest of the interface does nothing here. */

	public String getMIDlet(String connection) {
		return null;
	}

	public String getFilter(String connection) {
		return null;
	}

	public void registerConnection(String connection, String midlet, String filter) {
		throw new SecurityException("Connections are registered in the JAD only");
	}

	public boolean unregisterConnection(String connection) {
		return false;
	}

	public long registerAlarm(String midlet, long time) throws ConnectionNotFoundException {
		throw new ConnectionNotFoundException("No alarms on this host");
	}
}

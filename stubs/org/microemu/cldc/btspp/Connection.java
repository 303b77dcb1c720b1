/*
 * Stand-in: the bridge that no served package provides between MicroEmulator's Connector and
 * BlueCove. MicroEmulator hands a btspp:// URL to this class; BlueCove opens it (a client
 * connection or a server's notifier on BlueCove's stack, the emulated radio here).
 */
package org.microemu.cldc.btspp;

import java.io.IOException;

import org.microemu.cldc.ClosedConnection;

import com.intel.bluetooth.MicroeditionConnector;

public class Connection implements ClosedConnection {

	public javax.microedition.io.Connection open(String name) throws IOException {
		return MicroeditionConnector.open(name);
	}
}

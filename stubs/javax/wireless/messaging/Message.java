/*
 * Stand-in for the JSR-120 Wireless Messaging API, which no registry serves: only the members
 * that Coder calls.
 */
package javax.wireless.messaging;

import java.util.Date;

public interface Message {

	public String getAddress();

	public void setAddress(String address);

	public Date getTimestamp();
}

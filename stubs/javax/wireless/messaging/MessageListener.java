/*
 * Stand-in for the JSR-120 Wireless Messaging API, which no registry serves: only the members
 * that Coder calls.
 */
package javax.wireless.messaging;

public interface MessageListener {

	public void notifyIncomingMessage(MessageConnection conn);
}

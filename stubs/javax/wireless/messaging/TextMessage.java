/*
 * Stand-in for the JSR-120 Wireless Messaging API, which no registry serves: only the members
 * that Coder calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

	public String getPayloadText();

	public void setPayloadText(String data);
}

/* Stand-in for the phone's WMA API (JSR 120), which no registry serves: the members the game calls. */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	String getPayloadText ();

	void setPayloadText (String text);
}

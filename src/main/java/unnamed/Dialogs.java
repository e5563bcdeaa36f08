/*
 * Sends a text message on a new thread, so the caller does not wait. On success it calls the
 * menu's confirmDialog; on any error it logs the error and calls dismissDialog instead.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text message on its own thread and tells the menu how it went.
 */
public final class Dialogs implements Runnable {
	private GameMenu menu;
	private String text;
	private String number;

	private Dialogs (GameMenu amenu, String atext, String anumber) {
		menu = amenu;
		text = atext;
		number = anumber;
	}

	public static void send (GameMenu menu, String text, String number) {
		new Thread (new Dialogs (menu, text, number)).start();
	}

	public final void run () {
		MessageConnection connection = null;
		try {
			connection = (MessageConnection) Connector.open ("sms://" + number);
			TextMessage message = (TextMessage) connection.newMessage (MessageConnection.TEXT_MESSAGE);
			message.setPayloadText (text);
			connection.send (message);
			// The close comes before confirmDialog, so a failing close is treated as a failed
			// send.
			connection.close();
			menu.confirmDialog();
		} catch (Throwable e) {
			Log.write ("Error sending SMS : " + e);
			menu.dismissDialog();
		}
	}
}

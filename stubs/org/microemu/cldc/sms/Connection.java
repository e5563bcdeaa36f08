/*
 * Stand-in for the SMS network: MicroEmulator's Connector opens sms:// addresses through this class.
 * A text message is delivered by printing "SMS to <number>: <text>"; an address with no number is refused.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
	private String number;

	public javax.microedition.io.Connection open (String name) throws IOException {
		Connection connection = new Connection();
		connection.number = name.substring (name.indexOf ("//") + 2);
		if (connection.number.length() == 0) {
			throw new IOException ("No number in " + name);
		}
		return connection;
	}

	/**
	 * Any type gives a text message here; real WMA throws for an unknown type.
	 */
	public Message newMessage (String type) {
		return new TextMessage() {
			private String text;

			public String getPayloadText () {
				return text;
			}

			public void setPayloadText (String text) {
				this.text = text;
			}
		};
	}

	public void send (Message message) throws IOException {
		System.out.println ("SMS to " + number + ": " + ((TextMessage) message).getPayloadText());
	}

	public void close () {
	}
}

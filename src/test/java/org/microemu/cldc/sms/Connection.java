package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Test-side billing: takes the place of the refusing stand-in in stubs/ on the test class path.
 * It refuses as that one does, unless a test sets pay; then every message is sent (paid).
 */
public class Connection implements MessageConnection, ClosedConnection {
	public static volatile boolean pay;
	public static volatile int sent;

	public javax.microedition.io.Connection open(String name) {
		return this;
	}

	public Message newMessage(String type) {
		return newMessage(type, null);
	}

	public Message newMessage(String type, final String address) {
		return new TextMessage() {
			String to = address, text;
			public String getAddress() { return to; }
			public void setAddress(String a) { to = a; }
			public Date getTimestamp() { return null; }
			public String getPayloadText() { return text; }
			public void setPayloadText(String t) { text = t; }
		};
	}

	public int numberOfSegments(Message m) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("no SMS service");
	}

	public void send(Message m) throws IOException {
		if (!pay)
			throw new IOException("refused");
		sent++;
	}

	public void setMessageListener(MessageListener l) {
	}

	public void close() {
	}
}

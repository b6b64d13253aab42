/*
 * Stand-in for the operator's SMS billing. On a phone, a purchase in NoteBuy is a text message to
 * the operator's billing number, and the operator charges for it. MicroEmulator opens every
 * "sms://" address with this class (org.microemu.cldc.<protocol>.Connection); this stand-in takes
 * its place and refuses every message: send() always throws IOException, so every purchase answers
 * unpaid. It has no switch; nothing in the game can make it accept. A test that needs a paid
 * purchase puts its own org.microemu.cldc.sms.Connection under src/test/java: test classes come
 * first on the test classpath, so that one is opened instead.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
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
    throw new IOException("SMS billing stand-in: message refused, nothing charged");
  }

  public void setMessageListener(MessageListener l) {
  }

  public void close() {
  }
}

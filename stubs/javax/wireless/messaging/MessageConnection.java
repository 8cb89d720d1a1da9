// Stand-in for the phone's messaging API (JSR 120, javax.wireless.messaging), which no package
// serves: the connection that Connector.open("sms://...") hands back on a phone.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Unlike JSR 120, no receive, listener, segment or binary-message members.
 */
public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}

// Stand-in for the phone's messaging API (JSR 120, javax.wireless.messaging), which no package
// serves: a message that carries text.
package javax.wireless.messaging;

/**
 * Unlike JSR 120, no getPayloadText.
 */
public interface TextMessage extends Message {

    void setPayloadText(String data);
}

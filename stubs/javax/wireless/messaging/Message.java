// Stand-in for the phone's messaging API (JSR 120, javax.wireless.messaging), which no package
// serves: one message to send through a MessageConnection.
package javax.wireless.messaging;

/**
 * Unlike JSR 120's Message, no address or timestamp methods.
 */
public interface Message {
}

/*
 * Sends one text message on a background thread and reports the outcome through a shared status
 * field that the screen polls. reset marks the send as in progress and then starts a thread that
 * runs run. run opens an sms connection to NUMBER, builds a text message carrying TEXT and sends
 * it. Success sets status to 2 and any exception sets it to 0, and the connection is closed either
 * way.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one SMS for the unlock screen on its own thread. status: -1 idle (set by FightCanvas),
 * 1 sending, 2 sent, 0 failed.
 */
public class MessageSender implements Runnable {
    // placeholders: the first commit names neither the number nor the text
    static final String NUMBER = "0000";
    static final String TEXT = "SECURITY";

    /**
     * Volatile because the send thread writes it while the game thread reads it, so each poll sees
     * the latest outcome.
     */
    public volatile int status = -1;

    // starts one send; the unlock screen waits until status turns 2 or 0
    public void reset() {
        // Set before the thread starts, so a poll made at once never sees the idle or old value.
        status = 1;
        new Thread(this).start();
    }

    public void run() {
        MessageConnection conn = null;
        try {
            conn = (MessageConnection) Connector.open("sms://" + NUMBER);
            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(TEXT);
            conn.send(msg);
            status = 2;
        } catch (Exception e) {
            status = 0;
        } finally {
            if (conn != null) {
                try {
                    // Close errors are swallowed, so they never change the outcome already stored
                    // in status.
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
    }
}

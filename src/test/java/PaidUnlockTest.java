/*
 * Registers its own sms connector with MicroEmulator so that every send succeeds. It then goes
 * from the title to the unlock screen (state -10) and sends twice. Each send raises buyCount and
 * stores it as the first byte of record 1 in the "buy" record store. After two sends buyState is
 * 3, and a third left soft press enters the main menu.
 */
import static org.junit.Assert.assertEquals;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

public class PaidUnlockTest {
    /**
     * Static because the anonymous connection inside PaidSms reports back here.
     */
    static int sent;
    static String lastNumber;

    // this test's own sms connector: every send goes through
    static class PaidSms extends ConnectorAdapter {
        public Connection open(final String name, int mode, boolean timeouts) {
            lastNumber = name;
            return new MessageConnection() {
                // The type is ignored and the payload dropped: only the number of sends matters
                // here.
                public Message newMessage(String type) {
                    return new TextMessage() {
                        public void setPayloadText(String data) {
                        }
                    };
                }

                public void send(Message msg) throws IOException {
                    sent++;
                }

                public void close() {
                }
            };
        }
    }

    @Test
    public void twoSentMessagesAreStoredAndOpenTheGame() throws Exception {
        ImplFactory.registerGCF("sms", new PaidSms());
        FightCanvas c = Phone.startAtTitle();
        Phone.press(c, Phone.OK);
        Phone.waitFor("the unlock screen", () -> c.state == -10, 2000);

        Phone.press(c, Phone.LEFT_SOFT);
        Phone.waitFor("the first count", () -> c.buyCount == 1, 5000);
        // buyState 1 after the first successful send.
        assertEquals(1, c.buyState);
        assertEquals("sms://" + MessageSender.NUMBER, lastNumber);
        assertEquals(1, storedCount());

        Phone.press(c, Phone.LEFT_SOFT);
        Phone.waitFor("the second count", () -> c.buyCount == 2, 5000);
        // "Vao tro choi"
        assertEquals(3, c.buyState);
        assertEquals(2, storedCount());
        assertEquals(2, sent);

        Phone.press(c, Phone.LEFT_SOFT);
        Phone.waitFor("the main menu", () -> c.state == 1 && c.subState == 0, 5000);
    }

    static int storedCount() throws Exception {
        RecordStore store = RecordStore.openRecordStore("buy", false);
        // openRecordStore with false needs the store to exist already; the count sits in the first
        // byte of record 1, for example 2 after two sends.
        int count = store.getRecord(1)[0];
        store.closeRecordStore();
        return count;
    }
}

/*
 * Runs the unlock screen with the emulator's own sms connection, where every send fails. Left soft
 * sends and ends at buyState 2 with status 0, and a second left soft retries. Right soft leaves
 * the failure, back to buyState -1, and a second right soft exits the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class UnlockTest {

    @Test
    public void sendFailsHereThenRetryBackAndExit() throws Exception {
        FightCanvas c = Phone.startAtTitle();
        Phone.press(c, Phone.OK);
        Phone.waitFor("the unlock screen", () -> c.state == -10, 2000);

        // the emulator has no SMS network: "Gui that bai"
        Phone.press(c, Phone.LEFT_SOFT);
        Phone.waitFor("the failed send", () -> c.buyState == 2, 5000);
        assertEquals(0, c.gameState.status);
        // left retries: a new send replaces this marker with its own answer
        c.gameState.status = 5;
        Phone.press(c, Phone.LEFT_SOFT);
        Phone.waitFor("the second failed send", () -> c.gameState.status == 0, 5000);
        assertEquals(2, c.buyState);
        assertEquals("no count for a failed send", 0, c.buyCount);
        // listRecordStores returns null when the MIDlet has no record stores, so a failed send
        // created no "buy" store.
        assertNull("nothing stored", RecordStore.listRecordStores());

        // right goes back to the screen, then exits
        Phone.press(c, Phone.RIGHT_SOFT);
        Phone.expect("back to the screen", -1, () -> c.buyState);
        // Leaving the failure also sets status back to the idle -1.
        assertEquals(-1, c.gameState.status);
        king_Of_The_Fight midlet = king_Of_The_Fight.instance;
        // A right soft press at the unlock screen itself ends the game.
        Phone.press(c, Phone.RIGHT_SOFT);
        Phone.waitFor("the loop to stop", () -> !FightCanvas.running, 3000);
        Phone.waitFor("destroyApp", () -> MIDletBridge.getMIDletContext(midlet) == null, 3000);
    }
}

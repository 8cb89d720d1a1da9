import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitStopsTheLoopAndDestroysTheMidlet() throws Exception {
        FightCanvas c = Phone.startAtMenu();
        king_Of_The_Fight midlet = king_Of_The_Fight.instance;
        Phone.press(c, Phone.UP);
        Phone.press(c, Phone.OK);
        assertFalse(FightCanvas.running);
        Phone.waitFor("destroyApp", () -> MIDletBridge.getMIDletContext(midlet) == null, 3000);
    }
}

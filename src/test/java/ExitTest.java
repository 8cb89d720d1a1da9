/*
 * Checks that the last main-menu item, reached by wrapping up from the first, stops the game loop
 * and has the emulator drop the MIDlet's context.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitStopsTheLoopAndDestroysTheMidlet() throws Exception {
        FightCanvas c = Phone.startAtMenu();
        king_Of_The_Fight midlet = king_Of_The_Fight.instance;
        Phone.press(c, Phone.UP);
        Phone.expect("the exit item", 4, () -> c.selectedItem);
        Phone.press(c, Phone.OK);
        Phone.waitFor("the loop to stop", () -> !FightCanvas.running, 3000);
        // A null context is taken as proof that destroyApp ran.
        Phone.waitFor("destroyApp", () -> MIDletBridge.getMIDletContext(midlet) == null, 3000);
    }
}

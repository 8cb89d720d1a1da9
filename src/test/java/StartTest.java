/*
 * Checks the first screens in order: state 0 at launch, then the title at state 1 subState -1. Any
 * key, RIGHT here, then opens the unlock screen at state -10 with buyState -1 and no count.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashThenTitleThenAnyKeyOpensTheUnlockScreen() {
        FightCanvas c = Phone.start();
        assertEquals("splash first", 0, c.state);
        Phone.waitFor("the title", () -> c.state == 1 && c.subState == -1, 5000);
        Phone.press(c, Phone.RIGHT);
        // nothing stored in "buy": the unlock screen shows "Gui 0 lan"
        Phone.waitFor("the unlock screen", () -> c.state == -10, 2000);
        assertEquals(-1, c.buyState);
        assertEquals(0, c.buyCount);
    }
}

/*
 * Opens the pause menu with left soft during a fight and tries its four items. Item 0 continues
 * the fight, item 1 opens help, which right soft leaves, and item 2 goes back to the menu. Item 3
 * toggles sound with either left soft or OK. Item 2 ends the fight and drops playerOne.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {

    @Test
    public void leftSoftPausesWithContinueHelpSoundAndBackToMenu() throws Exception {
        FightCanvas c = Phone.startFight();
        Phone.press(c, Phone.LEFT_SOFT);
        Phone.expect("the pause menu", 1, () -> c.subState);
        assertEquals(0, c.menuSel);
        Phone.press(c, Phone.OK);
        Phone.expect("continue", 0, () -> c.subState);

        Phone.press(c, Phone.LEFT_SOFT);
        Phone.expect("the pause menu", 1, () -> c.subState);
        Phone.press(c, Phone.DOWN);
        Phone.expect("help item", 1, () -> c.menuSel);
        Phone.press(c, Phone.OK);
        Phone.expect("help", 2, () -> c.subState);
        Phone.press(c, Phone.RIGHT_SOFT);
        Phone.expect("back from help", 1, () -> c.subState);

        // From item 1, up twice wraps past 0 to 3.
        Phone.press(c, Phone.UP);
        Phone.press(c, Phone.UP);
        Phone.expect("sound item, up past the first", 3, () -> c.menuSel);
        Phone.press(c, Phone.LEFT_SOFT);
        Phone.expect("sound off", 0, () -> c.soundOn ? 1 : 0);
        Phone.press(c, Phone.OK);
        Phone.expect("sound on", 1, () -> c.soundOn ? 1 : 0);

        Phone.press(c, Phone.UP);
        // Up from 3 reaches 2.
        Phone.expect("back-to-menu item", 2, () -> c.menuSel);
        Phone.press(c, Phone.OK);
        Phone.waitFor("the main menu", () -> c.state == 1 && c.subState == 0, 10000);
        assertEquals("the fighters are dropped", null, Phone.get(c, "playerOne"));
    }
}

/*
 * Moves the frame around the four fighters with the arrow keys. It checks that up and down jump
 * between the top and bottom slots and that moving restarts the chosen fighter's intro. It also
 * checks that the chosen fighter walks, and that OK starts the fight with that fighter as
 * playerOne.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SelectTest {

    @Test
    public void arrowsMoveTheFrameAndOkPicksTheFighter() throws Exception {
        FightCanvas c = Phone.startAtSelect();
        // slots: 0 top, 1 left, 2 bottom, 3 right
        assertEquals(0, c.chosenSlot);
        Fighter[] shown = (Fighter[]) Phone.get(c, "characters");
        // Waits for the intro timer to pass 20, so that a restart shows up as a drop below 15.
        Phone.waitFor("the first intro", () -> (Short) Phone.get(shown[0], "introTimer") > 20, 3000);
        Phone.press(c, Phone.RIGHT);
        Phone.expect("right", 3, () -> c.chosenSlot);
        Phone.press(c, Phone.DOWN);
        Phone.expect("down from the right", 2, () -> c.chosenSlot);
        Phone.press(c, Phone.UP);
        Phone.expect("up from the bottom", 0, () -> c.chosenSlot);
        assertTrue("the intro starts again", (Short) Phone.get(shown[0], "introTimer") < 15);
        Phone.press(c, Phone.UP);
        // Up from the top wraps to the bottom.
        Phone.expect("up from the top", 2, () -> c.chosenSlot);
        Phone.press(c, Phone.LEFT);
        Phone.expect("left", 1, () -> c.chosenSlot);

        // the chosen fighter's intro walks on
        int x = shown[1].posX;
        // Compares with the x saved just after slot 1 was chosen.
        Phone.waitFor("the intro walk", () -> shown[1].posX != x, 2000);

        Phone.press(c, Phone.OK);
        Phone.waitFor("the round banner", () -> c.state == 2 && c.subState == 5, 30000);
        Fighter mine = (Fighter) Phone.get(c, "playerOne");
        // Picking slot 1 sets the player's stage field to 1.
        assertEquals(1, Phone.get(mine, "stage"));
        // An x above 150 shows the player walking in from the right edge.
        assertTrue("walks on from the right edge", mine.getX() > 150);
    }
}

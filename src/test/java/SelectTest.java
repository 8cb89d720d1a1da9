import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SelectTest {

    @Test
    public void arrowsMoveTheFrameAndOkPicksTheFighter() throws Exception {
        FightCanvas c = Phone.startAtSelect();
        // slots: 0 top, 1 left, 2 bottom, 3 right
        assertEquals(0, c.chosenSlot);
        Phone.press(c, Phone.RIGHT);
        Phone.expect("right", 3, () -> c.chosenSlot);
        Phone.press(c, Phone.DOWN);
        Phone.expect("down from the right", 2, () -> c.chosenSlot);
        Phone.press(c, Phone.UP);
        Phone.expect("up from the bottom", 0, () -> c.chosenSlot);
        Phone.press(c, Phone.UP);
        Phone.expect("up from the top", 2, () -> c.chosenSlot);
        Phone.press(c, Phone.LEFT);
        Phone.expect("left", 1, () -> c.chosenSlot);

        // the chosen fighter's intro walks on
        Fighter shown = ((Fighter[]) Phone.get(c, "characters"))[1];
        int x = shown.posX;
        Phone.waitFor("the intro walk", () -> shown.posX != x, 2000);

        Phone.press(c, Phone.OK);
        Phone.waitFor("the fight", () -> c.state == 2, 30000);
        Fighter mine = (Fighter) Phone.get(c, "playerOne");
        assertEquals(1, Phone.get(mine, "stage"));
    }
}

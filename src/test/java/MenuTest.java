import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// the menu and the screens it opens; each test starts and ends at the main menu
public class MenuTest {
    static FightCanvas c;

    @BeforeClass
    public static void startAtMenu() throws Exception {
        c = Phone.startAtMenu();
    }

    @Before
    public void atMenu() {
        Phone.waitFor("the main menu", () -> c.state == 1 && c.subState == 0, 3000);
    }

    void select(int item) {
        while (c.selectedItem != item) {
            Phone.press(c, Phone.DOWN);
        }
    }

    @Test
    public void upAndDownWrapOverFiveItemsAndLeftSoftOpens() {
        select(0);
        Phone.press(c, Phone.UP);
        assertEquals(4, c.selectedItem);
        Phone.press(c, Phone.DOWN);
        assertEquals(0, c.selectedItem);
        Phone.press(c, Phone.DOWN);
        Phone.press(c, Phone.DOWN);
        assertEquals(2, c.selectedItem);
        Phone.press(c, Phone.LEFT_SOFT);
        assertEquals(3, c.subState);
        Phone.press(c, Phone.RIGHT_SOFT);
    }

    @Test
    public void helpPagesNextPreviousAndBack() {
        select(1);
        Phone.press(c, Phone.OK);
        assertEquals(2, c.subState);
        assertEquals(0, c.pageIndex);
        Phone.press(c, Phone.OK);
        assertEquals(1, c.pageIndex);
        // the last page stays
        Phone.press(c, Phone.DOWN);
        assertEquals(1, c.pageIndex);
        Phone.press(c, Phone.UP);
        assertEquals(0, c.pageIndex);
        Phone.press(c, Phone.LEFT_SOFT);
        assertEquals(1, c.pageIndex);
        Phone.press(c, Phone.RIGHT_SOFT);
        assertEquals(0, c.subState);
        c.pageIndex = 0;
    }

    @Test
    public void infoPageAndBack() {
        select(2);
        Phone.press(c, Phone.OK);
        assertEquals(3, c.subState);
        Phone.sleep(200);
        assertEquals("one page stays open", 3, c.subState);
        Phone.press(c, Phone.RIGHT_SOFT);
        assertEquals(0, c.subState);
    }

    @Test
    public void settingsTurnSoundOffWhichStopsTheMusic() throws Exception {
        select(3);
        Phone.press(c, Phone.OK);
        assertEquals(4, c.subState);
        c.music.start();
        Phone.press(c, Phone.LEFT_SOFT);
        assertFalse(c.soundOn);
        assertEquals(Player.PREFETCHED, c.music.getState());
        Phone.press(c, Phone.LEFT_SOFT);
        assertTrue(c.soundOn);
        Phone.press(c, Phone.RIGHT_SOFT);
        assertEquals(1, c.state);
    }
}

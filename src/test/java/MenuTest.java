/*
 * Walks the main menu's five items and the screens they open, using one canvas for all the tests.
 * @BeforeClass reaches the menu once, and @Before waits for state 1 subState 0, so each test has
 * to return there before it ends. Selection wraps at both ends, item 1 opens two help pages, item
 * 2 the info page and item 3 the settings with a sound toggle.
 */
import static org.junit.Assert.assertEquals;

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

    /**
     * Only presses down and relies on the wrap from 4 to 0, so item must be 0 to 4 or the loop
     * never ends.
     */
    static void select(int item) {
        while (c.selectedItem != item) {
            Phone.press(c, Phone.DOWN);
        }
    }

    @Test
    public void upAndDownWrapOverFiveItemsAndLeftSoftOpens() {
        select(0);
        Phone.press(c, Phone.UP);
        Phone.expect("up from the first", 4, () -> c.selectedItem);
        Phone.press(c, Phone.DOWN);
        Phone.expect("down from the last", 0, () -> c.selectedItem);
        Phone.press(c, Phone.DOWN);
        Phone.press(c, Phone.DOWN);
        Phone.expect("two down", 2, () -> c.selectedItem);
        Phone.press(c, Phone.LEFT_SOFT);
        Phone.expect("the info page", 3, () -> c.subState);
        // Right soft returns to the menu so the next test's @Before finds it.
        Phone.press(c, Phone.RIGHT_SOFT);
    }

    @Test
    public void helpPagesNextPreviousAndBack() {
        select(1);
        Phone.press(c, Phone.OK);
        Phone.expect("help", 2, () -> c.subState);
        assertEquals(0, c.pageIndex);
        Phone.press(c, Phone.OK);
        Phone.expect("next page", 1, () -> c.pageIndex);
        Phone.press(c, Phone.UP);
        Phone.expect("previous page", 0, () -> c.pageIndex);
        Phone.press(c, Phone.DOWN);
        Phone.expect("next page by down", 1, () -> c.pageIndex);
        // the help has two pages: the last one stays
        Phone.press(c, Phone.LEFT_SOFT);
        // A fixed sleep, since the check is that nothing changes; expect would return at once.
        Phone.sleep(200);
        assertEquals(1, c.pageIndex);
        Phone.press(c, Phone.RIGHT_SOFT);
        Phone.expect("back to the menu", 0, () -> c.subState);
        // Reset directly so that a later visit to help starts from page 0.
        c.pageIndex = 0;
    }

    @Test
    public void infoPageAndBack() {
        select(2);
        Phone.press(c, Phone.OK);
        Phone.expect("info", 3, () -> c.subState);
        Phone.sleep(200);
        assertEquals("the page stays open", 3, c.subState);
        Phone.press(c, Phone.RIGHT_SOFT);
        Phone.expect("back to the menu", 0, () -> c.subState);
    }

    @Test
    public void settingsTurnSoundOffWhichStopsTheMusic() throws Exception {
        select(3);
        Phone.press(c, Phone.OK);
        Phone.expect("settings", 4, () -> c.subState);
        // Started by hand so the toggle has a playing player to stop; a stopped MIDP Player goes
        // back to PREFETCHED.
        c.music.start();
        Phone.press(c, Phone.LEFT_SOFT);
        Phone.expect("music stopped", Player.PREFETCHED, () -> c.music.getState());
        assertEquals(false, c.soundOn);
        // Toggled back so later tests find sound on.
        Phone.press(c, Phone.LEFT_SOFT);
        Phone.expect("sound on", 1, () -> c.soundOn ? 1 : 0);
        Phone.press(c, Phone.RIGHT_SOFT);
        Phone.expect("back to the menu", 0, () -> c.subState);
    }
}

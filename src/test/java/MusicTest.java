/*
 * Checks the fight's music: it loops forever while fighting and stops in the pause menu. After
 * sound is turned off with pause item 3 it stays stopped on return, and turning sound back on
 * restarts it. When another Displayable hides the canvas, both the music and the fight pause.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest {

    @Test
    public void musicPlaysWhileFightingOnlyWithSoundOn() throws Exception {
        FightCanvas c = Phone.startFight();
        Phone.expect("music while fighting", Player.STARTED, () -> c.music.getState());
        // iLoopCount is a field of the emulator's player; -1 is the MMAPI loop count for looping
        // without end.
        assertEquals(-1, Phone.get(c.music, "iLoopCount"));

        Phone.press(c, Phone.LEFT_SOFT);
        Phone.expect("paused in the pause menu", Player.PREFETCHED, () -> c.music.getState());
        // Up from the first pause item wraps to item 3, the sound toggle.
        Phone.press(c, Phone.UP);
        Phone.expect("sound item", 3, () -> c.menuSel);
        Phone.press(c, Phone.OK);
        Phone.press(c, Phone.RIGHT_SOFT);
        Phone.expect("back in the fight", 0, () -> c.subState);
        // A fixed wait, because the check is that the music does not restart.
        Phone.sleep(300);
        assertEquals("sound off stays silent", Player.PREFETCHED, c.music.getState());

        Phone.press(c, Phone.LEFT_SOFT);
        Phone.expect("the pause menu", 1, () -> c.subState);
        Phone.press(c, Phone.UP);
        Phone.expect("sound item", 3, () -> c.menuSel);
        Phone.press(c, Phone.OK);
        Phone.press(c, Phone.RIGHT_SOFT);
        Phone.expect("sound on again", Player.STARTED, () -> c.music.getState());

        // another screen hides the canvas: the music pauses, and so does the fight
        Display.getDisplay(king_Of_The_Fight.instance).setCurrent(new Form("x"));
        Phone.expect("hidden", Player.PREFETCHED, () -> c.music.getState());
        // subState 1 shows the fight went to the pause menu when it was hidden.
        assertEquals(1, c.subState);
    }
}

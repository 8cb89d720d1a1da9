/*
 * Starts the game in MicroEmulator's headless launcher and drives it from the test thread, while
 * the game thread changes the canvas fields on its own frames. The start methods build on each
 * other, from start through startAtTitle, startAtMenu and startAtSelect to startFight, each
 * waiting for the state the one before reached. press, expect and waitFor poll with 20 ms sleeps,
 * and get and set reach private fields by reflection.
 */
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless launcher, as the emulator runs it,
 * and drives the canvas with key presses.
 */
class Phone {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    /**
     * The codes from 48 up are the MIDP key codes of digit keys: OK is 5, UP 2, LEFT 4, RIGHT 6,
     * DOWN 8 and ATTACK 0.
     */
    static final int OK = 53;
    static final int UP = 50;
    static final int LEFT = 52;
    static final int RIGHT = 54;
    static final int DOWN = 56;
    static final int ATTACK = 48;
    // the game counts time in frames, and a busy machine draws fewer of them a second:
    // each wait allows this many times the time the frames take on an idle one
    static final int SLOW_MACHINE = 4;

    static FightCanvas start() {
        Headless.main(new String[]{"--device", "org/microemu/device/large/device.xml",
                "--appclassloader", "system", "king_Of_The_Fight"});
        // Waits until the constructor has set instance and startApp has made a FightCanvas
        // current, so the cast below holds.
        waitFor("the canvas", () -> king_Of_The_Fight.instance != null
                && Display.getDisplay(king_Of_The_Fight.instance).getCurrent() instanceof FightCanvas, 5000);
        return (FightCanvas) Display.getDisplay(king_Of_The_Fight.instance).getCurrent();
    }

    // from the start to the title "Nhan phim bat ky"
    static FightCanvas startAtTitle() {
        FightCanvas c = start();
        waitFor("the title", () -> c.state == 1 && c.subState == -1, 5000);
        return c;
    }

    // from the start to the main menu, past the unlock screen through a stored count of 3
    static FightCanvas startAtMenu() throws Exception {
        FightCanvas c = startAtTitle();
        // Creates the store if missing; the count of 3 stored here is what lets OK on the title
        // skip the unlock screen.
        RecordStore store = RecordStore.openRecordStore("buy", true);
        store.addRecord(new byte[]{3}, 0, 1);
        store.closeRecordStore();
        press(c, OK);
        waitFor("the main menu", () -> c.state == 1 && c.subState == 0, 5000);
        return c;
    }

    // from the main menu's first item to the fighter select
    static FightCanvas startAtSelect() throws Exception {
        FightCanvas c = startAtMenu();
        // OK here picks whichever menu item is selected, the first right after startAtMenu.
        press(c, OK);
        waitFor("the fighter select", () -> c.state == 7, 10000);
        return c;
    }

    // picks the first fighter and waits for the fight to begin, past the round banner
    static FightCanvas startFight() throws Exception {
        FightCanvas c = startAtSelect();
        press(c, OK);
        waitFor("the fight", () -> c.state == 2 && c.subState == 0, 30000);
        return c;
    }

    // holds the key for a few frames, then lets it go
    static void press(FightCanvas c, int key) {
        // The sleeps give the game thread frames to see the key held and then released.
        c.keyPressed(key);
        sleep(180);
        c.keyReleased(key);
        sleep(120);
    }

    // reads a private field of the game, such as FightCanvas.playerOne
    static Object get(Object owner, String name) {
        try {
            // getDeclaredField finds only fields declared on the object's own class, not inherited
            // ones.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // Primitive fields come back boxed, so callers cast to Byte, Short or short[].
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // value must already have the field's exact type, for example (byte) -1 for a byte
            // field; an Integer does not unbox into byte.
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // waits for a value that the game thread sets on one of its next frames
    static void expect(String what, int expected, IntSupplier actual) {
        // Always the same limit: 3000 ms, or 12000 ms with SLOW_MACHINE.
        long end = System.currentTimeMillis() + 3000 * SLOW_MACHINE;
        while (actual.getAsInt() != expected) {
            if (System.currentTimeMillis() > end) {
                // actual is read again for the message, so it can differ from the value just
                // compared.
                throw new AssertionError(what + ": expected " + expected + " but was " + actual.getAsInt());
            }
            sleep(20);
        }
    }

    static void waitFor(String what, BooleanSupplier done, long millis) {
        // millis is scaled, so 5000 becomes 20000.
        long end = System.currentTimeMillis() + millis * SLOW_MACHINE;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}

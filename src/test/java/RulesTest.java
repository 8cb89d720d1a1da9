/*
 * Tests Fighter and FightCanvas rules on the test thread, on fighters built by hand while the game
 * sits at the title. fighter makes a ready fighter at a given position and facing. hitCode gives
 * two fighters one box each and returns the code that interact leaves in the first. The other
 * tests feed codes to updateAction and updateAi and check health, power, state and the knock-out
 * arc. @AfterClass clears the fighters that were put into the canvas.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// the rules under the fight: scoring, hit boxes, hit codes and the knock-out
public class RulesTest {
    static FightCanvas c;

    @BeforeClass
    public static void startAtTitle() {
        c = Phone.startAtTitle();
    }

    @AfterClass
    public static void dropFighters() {
        Phone.set(c, "playerOne", null);
        Phone.set(c, "playerTwo", null);
    }

    static Fighter fighter(int x, boolean facingRight) {
        Fighter f = new Fighter(c, 0, false, x, c.groundY);
        // Marks the animation as loaded without loading it, then resets, which gives full health
        // 50 and the starting state.
        f.setAnimLoaded(true);
        f.reset();
        // Position and facing are set after reset so they keep the values given here whatever
        // reset assigns.
        f.posX = x;
        f.facingRight = facingRight;
        return f;
    }

    static void health(Fighter f, int health) {
        Phone.set(f, "health", (byte) health);
    }

    @Test
    public void updateScoreGivesBallsToTheHealthierSide() {
        Fighter mine = fighter(40, true);
        Fighter cpu = fighter(136, false);
        Phone.set(c, "playerOne", mine);
        Phone.set(c, "playerTwo", cpu);
        // A fresh grid: row 0 holds the player's balls and row 1 the computer's.
        c.scoreGrid = new int[][]{{0, 0}, {0, 0}};

        // Computer 20 against player 50: the player is ahead, so the first ball goes to
        // scoreGrid[0][0].
        health(cpu, 20);
        c.updateScore();
        assertEquals("win", 1, c.resultCode);
        // The same health again fills the player's second slot, giving {1, 1}.
        c.updateScore();
        assertArrayEquals("second win, second ball", new int[]{1, 1}, c.scoreGrid[0]);

        // Player 10 against computer 20: a loss, and the computer's first ball.
        health(mine, 10);
        c.updateScore();
        assertEquals("loss", 2, c.resultCode);
        assertArrayEquals(new int[]{1, 0}, c.scoreGrid[1]);

        // 20 against 20 is a draw and leaves the grid as it was.
        health(mine, 20);
        c.updateScore();
        assertEquals("draw", 0, c.resultCode);
        assertArrayEquals("no ball for a draw", new int[]{1, 0}, c.scoreGrid[1]);

        // Both below zero, at -1 and -3, is still a draw: the lower value does not lose.
        health(mine, -1);
        health(cpu, -3);
        c.updateScore();
        assertEquals("both knocked out is a draw", 0, c.resultCode);
    }

    // a one-box frame of the given type for both fighters, 10 px apart, facing each other
    static int hitCode(int mine, int theirs, int theirState) {
        // 10 px apart with 27 px wide boxes, so the two boxes always overlap.
        Fighter a = fighter(80, true);
        Fighter b = fighter(90, false);
        // One frame with one box each; the fifth value is the box type under test.
        a.hitboxes = new byte[][][][]{{{{0, 0, 27, 40, (byte) mine}}}};
        b.hitboxes = new byte[][][][]{{{{0, 0, 27, 40, (byte) theirs}}}};
        // Sets the opponent's state, which can change the code: state 4 turns a low guard's 20
        // into -1.
        Phone.set(b, "state", (byte) theirState);
        // interact compares a's boxes with b's and stores the code in a, which getCommand returns.
        a.interact(b);
        return a.getCommand();
    }

    @Test
    public void overlappingBoxTypesGiveTheHitCodes() {
        assertEquals("strike on body", 1, hitCode(1, 0, 1));
        assertEquals("body under strike", -1, hitCode(0, 1, 1));
        assertEquals("strike on strike", -11, hitCode(1, 1, 1));
        assertEquals("throw on body", 3, hitCode(12, 0, 1));
        assertEquals("guard against strike", 20, hitCode(-1, 1, 1));
        assertEquals("low guard against strike", 20, hitCode(-2, 1, 1));
        // Only the opponent's state differs from the line above: against a jumping strike the low
        // guard no longer blocks.
        assertEquals("low guard against a jumping strike", -1, hitCode(-2, 1, 4));
        assertEquals("strike on guard", -20, hitCode(1, -1, 1));
        assertEquals("their -4 box", -30, hitCode(0, -4, 1));
        assertEquals("bodies only", 0, hitCode(0, 0, 1));
    }

    @Test
    public void boxesApartOrOnlyTouchingDoNotHit() {
        // 70 px apart, too far for the default boxes to meet.
        Fighter a = fighter(80, true);
        Fighter b = fighter(150, false);
        a.interact(b);
        assertEquals(0, a.getCommand());
        // 32 px boxes count 14 px each side of their centres
        assertFalse(a.overlaps(0, 0, 32, 32, 28, 0, 32, 32));
        assertTrue(a.overlaps(0, 0, 32, 32, 27, 0, 32, 32));
        // The last overlapping call also records a contact point, here x 14 and y 29 for these two
        // boxes.
        assertEquals(14, a.getContactX());
        assertEquals(14 + 15, a.getContactY());
    }

    @Test
    public void hitCodesCostHealthAndGivePower() {
        Fighter mine = fighter(80, true);
        Fighter cpu = fighter(100, false);
        // Both sides interact first so that each fighter holds the other before codes are applied.
        mine.interact(cpu);
        cpu.interact(mine);

        // Code -1 is a taken hit: health 50 becomes 49, the state becomes 14 and power becomes 1.
        mine.setCommand(-1);
        mine.updateAction(0, 0, false);
        assertEquals("taken by the player", 49, mine.getHealth());
        assertEquals(14, mine.getState());
        assertEquals(1, (byte) (Byte) Phone.get(mine, "power"));

        // The computer applies its code in updateAi rather than updateAction, with the same
        // result.
        cpu.setCommand(-1);
        cpu.updateAi();
        assertEquals("taken by the computer", 49, cpu.getHealth());
        assertEquals(14, cpu.getState());
        assertEquals(1, (byte) (Byte) Phone.get(cpu, "power"));

        // a landed hit gives 2 and hands the other side its hit
        mine.setCommand(1);
        // Code 1 with the computer in state 1 is a landed hit: the player's power goes from 1 to
        // 3, and the computer's command becomes -1, so it takes the hit on its next update.
        cpu.setCommand(0);
        Phone.set(cpu, "state", (byte) 1);
        mine.updateAction(0, 0, false);
        assertEquals(3, (byte) (Byte) Phone.get(mine, "power"));
        assertEquals(-1, cpu.getCommand());
    }

    @Test
    public void aHitBelowZeroHealthKnocksOutInAnArcThatLands() {
        Fighter mine = fighter(80, true);
        Fighter cpu = fighter(100, false);
        mine.interact(cpu);
        // At health 0, one more -1 hit takes health below zero and starts the knock-out state 44.
        health(mine, 0);
        mine.setCommand(-1);
        mine.updateAction(0, 0, false);
        assertEquals(44, mine.getState());
        int top = mine.getY();
        // Up to 50 updates with code 0, keeping the highest point (the smallest y) until state 44
        // ends.
        for (int i = 0; i < 50 && mine.getState() == 44; i++) {
            mine.setCommand(0);
            mine.updateAction(0, 0, false);
            top = Math.min(top, mine.getY());
        }
        assertTrue("rose off the ground", top < c.groundY);
        assertEquals("lies down", 9, mine.getState());
        assertEquals(c.groundY, mine.getY());
        // The lying state 9 ends on the ground with a timer above 4000.
        assertTrue("for good", mine.getStateTimer() > 4000);
    }
}

/*
 * Drives a whole match by forcing each round's end through reflection rather than by fighting. The
 * rounds are a knock-out win, then a time-out won on health, then the move on to the next
 * opponent, then two lost rounds. scoreGrid[0] holds the player's round balls and scoreGrid[1] the
 * computer's; resultCode is 1 for a won round and 2 for a lost one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatchTest {
    FightCanvas c;

    Fighter fighter(String name) {
        return (Fighter) Phone.get(c, name);
    }

    // the fighters are reset before the countdown, and may be hit again soon after it
    void waitForNextRound() {
        // subState 10 follows the reset, so health is checked there, while both fighters still
        // have their full 50.
        Phone.waitFor("the countdown", () -> c.subState == 10, 20000);
        assertEquals(50, fighter("playerOne").getHealth());
        assertEquals(50, fighter("playerTwo").getHealth());
        Phone.waitFor("the next round", () -> c.subState == 0, 10000);
    }

    @Test
    public void twoRoundsWonGoOnToTheNextOpponentTwoLostToTheTitle() throws Exception {
        c = Phone.startFight();
        // as if two opponents were beaten already: this match leads to the last one
        c.chosenChar = 2;

        // round 1 ends by knock-out
        Phone.set(fighter("playerTwo"), "health", (byte) -1);
        // Health below zero ends the round as a knock-out at the next update. The wait needs both
        // the result subState 6 and the first ball.
        Phone.waitFor("the round result", () -> c.subState == 6 && c.scoreGrid[0][0] == 1, 5000);
        assertEquals("won", 1, c.resultCode);
        waitForNextRound();

        // round 2 ends by time, won on health
        ((short[]) Phone.get(c, "clockDigits"))[0] = 0;
        ((short[]) Phone.get(c, "clockDigits"))[1] = 1;
        // With the clock at 01 it runs out within about a second, and 5 health against the
        // player's 50 makes the time-out a win.
        Phone.set(fighter("playerTwo"), "health", (byte) 5);
        Phone.waitFor("time out", () -> c.subState == 11, 5000);
        // The second won ball ends the match, which shows as state 3.
        Phone.waitFor("the match result", () -> c.state == 3, 10000);
        assertArrayEquals(new int[]{1, 1}, c.scoreGrid[0]);

        // the next opponent, the last of the four
        Phone.waitFor("the next fight", () -> c.state == 2 && c.subState == 0, 30000);
        // chosenChar was 2, so the win moves it to 3, the new opponent's stage becomes 3 and both
        // balls are cleared.
        assertEquals(3, c.chosenChar);
        assertEquals(3, Phone.get(fighter("playerTwo"), "stage"));
        assertArrayEquals(new int[]{0, 0}, c.scoreGrid[0]);

        // two rounds lost
        Phone.set(fighter("playerOne"), "health", (byte) -1);
        Phone.waitFor("the round result", () -> c.scoreGrid[1][0] == 1, 5000);
        assertEquals("lost", 2, c.resultCode);
        waitForNextRound();
        Phone.set(fighter("playerOne"), "health", (byte) -1);
        // The second loss ends the game at the main menu (state 1, subState 0) with chosenChar
        // back at 0.
        Phone.waitFor("the title", () -> c.state == 1 && c.subState == 0, 30000);
        assertEquals(0, c.chosenChar);
    }
}

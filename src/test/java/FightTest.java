/*
 * Plays a real fight against the computer by walking toward it and pressing attack. Between key
 * presses it samples whether the computer attacks. It keeps going until the computer has lost
 * health, has attacked and the player has gained power, or until 40 seconds pass. It then checks
 * those outcomes, that a taken hit gave the computer power, and that the round clock fell below
 * 99.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FightTest {

    @Test
    public void keysAttackTheComputerWhichFightsBack() throws Exception {
        FightCanvas c = Phone.startFight();
        Fighter mine = (Fighter) Phone.get(c, "playerOne");
        Fighter cpu = (Fighter) Phone.get(c, "playerTwo");
        boolean cpuAttacked = false;
        long end = System.currentTimeMillis() + 40000;
        // the two sides check hits at different moments, so a hit can cost the computer health
        // without counting for the player; fight on until the player's power has risen too
        while ((cpu.getHealth() == 50 || !cpuAttacked || (Byte) Phone.get(mine, "power") == 0)
                && System.currentTimeMillis() < end) {
            // The direction is worked out again from the current positions, so the player walks
            // toward the computer from either side.
            c.keyPressed(cpu.getX() > mine.getX() ? Phone.RIGHT : Phone.LEFT);
            // Sampling every 20 ms while the key is held, so an attack that lasts only a few
            // frames is still seen.
            for (int i = 0; i < 5; i++) {
                Phone.sleep(20);
                cpuAttacked |= cpu.isAttacking();
            }
            c.keyReleased(cpu.getX() > mine.getX() ? Phone.RIGHT : Phone.LEFT);
            c.keyPressed(Phone.ATTACK);
            for (int i = 0; i < 8; i++) {
                Phone.sleep(20);
                cpuAttacked |= cpu.isAttacking();
            }
            c.keyReleased(Phone.ATTACK);
        }
        assertTrue("the attack key took health", cpu.getHealth() < 50);
        // let the update that took the computer's health finish before its power is read
        Phone.sleep(150);
        assertTrue("the player's power builds in the fight", (Byte) Phone.get(mine, "power") > 0);
        assertTrue("a taken hit gives power", (Byte) Phone.get(cpu, "power") > 0);
        assertTrue("the computer attacked", cpuAttacked);
        short[] clock = (short[]) Phone.get(c, "clockDigits");
        // clockDigits holds tens then units, so {9, 8} reads as 98.
        assertTrue("the clock counts down", clock[0] * 10 + clock[1] < 99);
    }
}

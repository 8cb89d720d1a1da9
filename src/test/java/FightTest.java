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
        while ((cpu.getHealth() == 50 || !cpuAttacked) && System.currentTimeMillis() < end) {
            c.keyPressed(cpu.getX() > mine.getX() ? Phone.RIGHT : Phone.LEFT);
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
        // the hitter's power comes on its next update, which can be a frame after the health
        Phone.sleep(150);
        assertTrue("a landed hit gives power", (Byte) Phone.get(mine, "power") > 0);
        assertTrue("a taken hit gives power", (Byte) Phone.get(cpu, "power") > 0);
        assertTrue("the computer attacked", cpuAttacked);
        short[] clock = (short[]) Phone.get(c, "clockDigits");
        assertTrue("the clock counts down", clock[0] * 10 + clock[1] < 99);
    }
}

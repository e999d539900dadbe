/*
 * Drives the game through its key and pointer handlers as a player would, and checks the profile
 * that PlayerProfile keeps: buying a pack, which levels open, a shop purchase, and reloading saved
 * progress. Each step fires an input through GameDriver and then waits for the numbered Game.state
 * the screen should reach, so a wrong screen shows up as a wait that never ends. The tests run in
 * name order and share one running game. Each of the first three ends back on the main menu (state
 * 5), where the next one begins, and test4 reads the level score that test2 sets.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Packs, levels, the shop and the progress kept in the record stores.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgressTest {

    @BeforeClass
    public static void toMainMenu() {
        GameDriver.startToMenu();
    }

    @Test
    public void test1PackSelectOpensFirstPackAndSellsLockedOnes() {
        // Fire on the first page of the main menu opens pack select (12), and fire there opens the
        // level list (13) of pack 0.
        GameDriver.fire();
        GameDriver.waitState(12);
        GameDriver.fire();
        GameDriver.waitState(13);
        assertEquals(0, PlayerProfile.getCurrentPack());
        GameDriver.back();
        GameDriver.waitState(12);

        // Pack 2 costs 1500: without the coins only "can't afford" shows.
        GameDriver.action(Canvas.RIGHT);
        GameDriver.fire();
        GameDriver.waitState(18);
        // Dismissing the notice returns to pack select, and the pack stays locked.
        GameDriver.fire();
        GameDriver.waitState(12);
        assertFalse(PlayerProfile.isPackUnlocked(1));

        // With 2000 coins the same choice reaches the buy prompt (16); confirming it spends 1500,
        // leaving 500, and unlocks pack 1.
        PlayerProfile.setCoins(2000);
        GameDriver.action(Canvas.RIGHT);
        GameDriver.fire();
        GameDriver.waitState(16);
        GameDriver.fire();
        GameDriver.waitState(12);
        assertTrue(PlayerProfile.isPackUnlocked(1));
        assertEquals(500, PlayerProfile.getCoins());
        GameDriver.action(Canvas.RIGHT);
        GameDriver.fire();
        GameDriver.waitState(13);
        assertEquals(1, PlayerProfile.getCurrentPack());
        // Back from the levels keeps the pack chosen.
        GameDriver.back();
        GameDriver.waitState(12);
        // The selected field of GridMenu, read by name, still points at pack 1.
        assertEquals(1, GameDriver.field(GridMenu.getInstance(), "selected"));
        GameDriver.back();
        GameDriver.waitState(5);
    }

    @Test
    public void test2LevelSelectOpensOnlyOpenLevels() {
        PlayerProfile.setLevelScore(0, 0, 2);
        GameDriver.fire();
        GameDriver.waitState(12);
        GameDriver.fire();
        GameDriver.waitState(13);
        assertEquals(0, PlayerProfile.getCurrentPack());
        // Level 1 has stars, so level 2 is open and level 3 locked.
        GameDriver.action(Canvas.RIGHT);
        GameDriver.action(Canvas.RIGHT);
        GameDriver.fire();
        // Level 3 of pack 0 is locked, so fire must leave the game on level select; half a second
        // later the state is checked, since there is no new state to wait for.
        GameDriver.pause(500);
        assertEquals(13, Game.state);
        GameDriver.action(Canvas.LEFT);
        GameDriver.fire();
        GameDriver.waitState(17);
        assertEquals(1, PlayerProfile.getCurrentLevel());
        GameDriver.back();
        GameDriver.waitState(13);
        // A quick tap, pressed and released between two frames, opens the tapped level (1), not
        // the highlighted one (2).
        PuzzleBoard board = PuzzleBoard.getInstance();
        // Two pixels in from the board origin lands in its top-left cell, level 1 (index 0), while
        // the cursor still highlights level 2 (index 1).
        int x = (Integer) GameDriver.field(board, "originX") + 2;
        int y = (Integer) GameDriver.field(board, "originY") + 2;
        Game.canvas.pointerPressed(x, y);
        Game.canvas.pointerReleased(x, y);
        GameDriver.waitState(17);
        assertEquals(0, PlayerProfile.getCurrentLevel());
        GameDriver.back();
        GameDriver.waitState(13);
        GameDriver.back();
        GameDriver.waitState(12);
        GameDriver.back();
        GameDriver.waitState(5);
    }

    @Test
    public void test3ShopChargesAndAddsOrRefuses() {
        // Two left slides, each given 1.5 s to finish, move the main menu from the packs page past
        // page 6 to the shop (14), the page order that StartTest walks.
        PlayerProfile.setCoins(300);
        int second = PlayerProfile.getSecondPowerup();
        GameDriver.action(Canvas.LEFT);
        GameDriver.pause(1500);
        GameDriver.action(Canvas.LEFT);
        GameDriver.pause(1500);
        GameDriver.fire();
        GameDriver.waitState(14);
        GameDriver.action(Canvas.RIGHT);
        GameDriver.fire();
        GameDriver.waitState(15);
        GameDriver.action(Canvas.DOWN);
        GameDriver.fire();
        GameDriver.waitState(14);
        // 300 coins minus 250 for one of the second powerup leaves 50.
        assertEquals(50, PlayerProfile.getCoins());
        assertEquals(second + 1, PlayerProfile.getSecondPowerup());

        // Fire again on the same item with 50 coins shows the can't-afford notice (18) and changes
        // neither coins nor count.
        GameDriver.fire();
        GameDriver.waitState(18);
        GameDriver.fire();
        GameDriver.waitState(14);
        assertEquals(50, PlayerProfile.getCoins());
        assertEquals(second + 1, PlayerProfile.getSecondPowerup());
        GameDriver.back();
        GameDriver.waitState(5);
    }

    @Test
    public void test4ProgressSurvivesARestart() {
        // 3000000000 is above the largest int, so the reload must keep coins as a long.
        PlayerProfile.setCoins(3000000000L);
        PlayerProfile.unlockPack(2);
        // packs and powerups are copies, while scores keeps the old array itself, so the final
        // compare holds the values saved before the reload.
        boolean[] packs = PlayerProfile.packUnlocked.clone();
        int[] powerups = PlayerProfile.powerupCounts.clone();
        int[][] scores = PlayerProfile.levelScores;

        // The game loop is held while the fields are blanked, so no frame reads a null array
        // before loadProgress fills them again.
        GameDriver.holdLoop(true);
        PlayerProfile.coins = 0;
        PlayerProfile.packUnlocked = new boolean[3];
        PlayerProfile.levelScores = null;
        PlayerProfile.powerupCounts = null;
        PlayerProfile.loadProgress();
        GameDriver.holdLoop(false);

        assertEquals(3000000000L, PlayerProfile.getCoins());
        assertArrayEquals(packs, PlayerProfile.packUnlocked);
        assertArrayEquals(powerups, PlayerProfile.powerupCounts);
        // 2 is the score test2 set for level 1 of pack 0, so this test must run after it.
        assertEquals(2, PlayerProfile.levelScores[0][0]);
        assertArrayEquals(scores, PlayerProfile.levelScores);
    }
}

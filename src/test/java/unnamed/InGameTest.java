package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Pause, power-ups, results and the tutorial. The tutorial test runs first: it needs the first
 * play of the first level.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InGameTest {

    @BeforeClass
    public static void toMainMenu() {
        GameDriver.startToMenu();
    }

    private static Level level() {
        return GlobalState.currentLevel;
    }

    /**
     * From the main menu to the goal screen of the first level of the first pack.
     */
    private static void toGoal() {
        GameDriver.waitState(5);
        GameDriver.fire();
        GameDriver.waitState(12);
        GameDriver.fire();
        GameDriver.waitState(13);
        GameDriver.fire();
        GameDriver.waitState(17);
    }

    /**
     * Waits until the intro box is gone and the board takes moves. Cascades and the bonus stars
     * after a power-up can take over ten seconds.
     */
    private static void waitBoard() {
        GameDriver.waitState(100);
        GameDriver.waitUntil(() -> level() != null && level().introDone && level().idle, 30000);
    }

    /**
     * Waits until the stars have risen and settled; a press before that only skips ahead.
     */
    private static void waitResult() {
        GameDriver.waitUntil(() -> (Integer) GameDriver.field(ResultMenu.getInstance(), "phase") == 2, 10000);
    }

    private static void choose(int downs) {
        for (int i = 0; i < downs; i++) {
            GameDriver.action(Canvas.DOWN);
        }
        GameDriver.fire();
    }

    /**
     * From the pause, "restart" and "yes" lead to the goal and a new start of the level.
     */
    private static void restartFromPause() {
        choose(1);
        GameDriver.waitState(110);
        choose(1);
        GameDriver.waitState(17);
        GameDriver.fire();
        waitBoard();
    }

    @Test
    public void test1TutorialShowsOnceOnFirstPlay() {
        assertTrue(PlayerProfile.initialized);
        toGoal();
        GameDriver.fire();
        GameDriver.waitState(109);
        for (int i = 0; i < 5 && Game.state == 109; i++) {
            GameDriver.fire();
        }
        waitBoard();
        assertFalse(PlayerProfile.initialized);

        // Quit through the pause; the next play of the level starts at once, also after a restart.
        GameDriver.back();
        GameDriver.waitState(101);
        choose(3);
        GameDriver.waitState(104);
        choose(1);
        GameDriver.waitState(5);
        GameDriver.holdLoop(true);
        PlayerProfile.initialized = true;
        PlayerProfile.loadProgress();
        GameDriver.holdLoop(false);
        assertFalse(PlayerProfile.initialized);
        toGoal();
        GameDriver.fire();
        GameDriver.waitState(100);
    }

    @Test
    public void test2PauseResumesRestartsAndQuits() {
        waitBoard();
        final Level played = level();
        GameDriver.back();
        GameDriver.waitState(101);
        float time = Level.timeLeft;
        GameDriver.pause(500);
        assertEquals(time, Level.timeLeft, 0.0f);
        // Back resumes, and so does the first row.
        GameDriver.back();
        GameDriver.waitState(100);
        GameDriver.back();
        GameDriver.waitState(101);
        // Sound on in the pause: the game music plays on resume.
        GameDriver.action(Canvas.DOWN);
        GameDriver.action(Canvas.DOWN);
        GameDriver.action(Canvas.RIGHT);
        assertTrue(Hints.enabled);
        GameDriver.action(Canvas.UP);
        GameDriver.action(Canvas.UP);
        choose(0);
        GameDriver.waitState(100);
        assertSame(played, level());
        GameDriver.waitUntil(() -> GameDriver.field(Hints.class, "currentPlayer") != null
                && ((Player) GameDriver.field(Hints.class, "currentPlayer")).getState() == Player.STARTED, 5000);
        assertEquals(1, (byte) GameDriver.field(Hints.class, "currentTrack"));

        // Restart: "no" returns to the pause, "yes" to the goal and a new start of the level.
        GameDriver.back();
        GameDriver.waitState(101);
        choose(1);
        GameDriver.waitState(110);
        choose(0);
        GameDriver.waitState(101);
        restartFromPause();
        assertNotSame(played, level());
        assertEquals(level().maxTime, Level.timeLeft, 3.0f);

        // Quit: "no" returns to the pause, "yes" to the main menu.
        GameDriver.back();
        GameDriver.waitState(101);
        choose(3);
        GameDriver.waitState(104);
        choose(0);
        GameDriver.waitState(101);
        choose(3);
        GameDriver.waitState(104);
        choose(1);
        GameDriver.waitState(5);
    }

    @Test
    public void test3PowerUpsWorkAndOneIsBoughtInPlay() {
        toGoal();
        GameDriver.fire();
        waitBoard();
        final Board board = level().board;
        GameDriver.holdLoop(true);
        PlayerProfile.setFirstPowerup(1);
        PlayerProfile.setSecondPowerup(1);
        PlayerProfile.setThirdPowerup(0);
        PlayerProfile.setCoins(450);
        level().targetScore = 1000000;
        Level.timeLeft = level().maxTime;
        GameDriver.holdLoop(false);
        final Cursor cursor = level().cursor;
        final int col = cursor.col, row = cursor.row;

        // The hammer breaks the gem under the cursor.
        Gem struck = board.cells[col][row].piece;
        GameDriver.press(GameDriver.LEFT_SOFT);
        GameDriver.waitState(102);
        GameDriver.fire();
        GameDriver.waitState(100);
        assertEquals(1, cursor.mode);
        GameDriver.fire();
        waitBoard();
        assertEquals(0, PlayerProfile.getFirstPowerup());
        assertEquals(0, struck.matchable);
        assertNotSame(struck, board.cells[col][row].piece);

        // The colour bomb clears every gem of the aimed colour.
        final int type = board.cells[col][row].piece.typeId;
        java.util.List<Gem> ofType = new java.util.ArrayList<>();
        for (Gem gem : board.gems) {
            if (gem.typeId == type) {
                ofType.add(gem);
            }
        }
        GameDriver.press(GameDriver.LEFT_SOFT);
        GameDriver.waitState(102);
        GameDriver.action(Canvas.RIGHT);
        GameDriver.fire();
        GameDriver.waitState(100);
        assertEquals(2, cursor.mode);
        GameDriver.fire();
        waitBoard();
        assertEquals(0, PlayerProfile.getSecondPowerup());
        for (Gem gem : ofType) {
            assertEquals(0, gem.matchable);
        }

        // None of the third left: "buy it?", the in-game shop and its confirm, then back to use it.
        GameDriver.press(GameDriver.LEFT_SOFT);
        GameDriver.waitState(102);
        GameDriver.action(Canvas.RIGHT);
        GameDriver.action(Canvas.RIGHT);
        GameDriver.fire();
        GameDriver.waitState(105);
        choose(0);
        GameDriver.waitState(106);
        GameDriver.fire();
        GameDriver.waitState(107);
        choose(1);
        GameDriver.waitState(106);
        assertEquals(50, PlayerProfile.getCoins());
        assertEquals(1, PlayerProfile.getThirdPowerup());
        GameDriver.back();
        GameDriver.waitState(102);
        GameDriver.fire();
        GameDriver.waitState(100);
        assertEquals(3, cursor.mode);

        // The third takes the aimed gem and the eight around it.
        Gem[] block = new Gem[9];
        for (int i = 0; i < 9; i++) {
            block[i] = board.cells[col - 1 + i % 3][row - 1 + i / 3].piece;
        }
        GameDriver.fire();
        waitBoard();
        assertEquals(0, PlayerProfile.getThirdPowerup());
        assertEquals(0, cursor.mode);
        for (Gem gem : block) {
            assertEquals(0, gem.matchable);
        }
    }

    @Test
    public void test4WinRewardsAndNextLosingRetries() {
        // A fresh start of the first level.
        GameDriver.back();
        GameDriver.waitState(101);
        restartFromPause();
        GameDriver.holdLoop(true);
        long coins = PlayerProfile.getCoins();
        ScoreKeeper.total = level().targetScore;
        GameDriver.holdLoop(false);
        GameDriver.waitState(103);
        assertTrue(level().isWon);
        int stars = level().getStars();
        assertTrue(stars > 0);
        assertEquals(stars, PlayerProfile.levelScores[0][0]);
        assertEquals(coins + PlayerProfile.computeReward(stars, ScoreKeeper.total), PlayerProfile.getCoins());
        // Next is chosen at first.
        waitResult();
        GameDriver.fire();
        GameDriver.waitState(17);
        assertEquals(1, PlayerProfile.getCurrentLevel());
        GameDriver.fire();
        waitBoard();
        assertEquals(2, level().mode);

        final Level lost = level();
        coins = PlayerProfile.getCoins();
        GameDriver.holdLoop(true);
        Level.timeLeft = 0.01f;
        GameDriver.holdLoop(false);
        GameDriver.waitState(103);
        assertTrue(lost.isFailed);
        assertEquals(coins, PlayerProfile.getCoins());
        assertEquals(0, PlayerProfile.levelScores[0][1]);
        // Retry is chosen at first.
        waitResult();
        GameDriver.fire();
        GameDriver.waitState(17);
        assertEquals(1, PlayerProfile.getCurrentLevel());
        GameDriver.fire();
        waitBoard();
        assertNotSame(lost, level());
        assertEquals(level().maxTime, Level.timeLeft, 3.0f);
    }
}

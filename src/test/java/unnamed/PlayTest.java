package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Playing a level: loading, swaps, reshuffle, and the end of a level. Pack 1 holds a score level
 * (level 1), a progress level (2) and a clean-up level (3).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    @BeforeClass
    public static void toMainMenu() {
        GameDriver.startToMenu();
        PlayerProfile.setLevelScore(0, 0, 1);
        PlayerProfile.setLevelScore(0, 1, 1);
    }

    @Test
    public void test1EachModeLoadsWithFullBoardAndRunningClock() {
        for (int index = 0; index < 3; index++) {
            Level level = open(index);
            float start = Level.timeLeft;
            assertFalse(level.introDone);
            assertEquals(level.maxTime, start, 0f);
            assertEquals(index + 1, level.mode);
            assertFull(level.board);
            if (level.mode == 3) {
                assertTrue(level.collectableCount > 0);
            }
            GameDriver.waitUntil(() -> level.introDone, 20000);
            float running = Level.timeLeft;
            GameDriver.pause(500);
            assertTrue(Level.timeLeft < running);
        }
    }

    @Test
    public void test2SwapMakesLineRemovesScoresRefillsAndCascades() {
        Level level = open(0);
        GameDriver.waitUntil(() -> level.introDone && level.idle, 20000);
        Board b = level.board;
        // Only the 2 of (3,6) and the 1 of (4,6) make a line: 1 1 1 in the bottom row; the 3 2 2
        // above then fall on the moved 2, a second line.
        GameDriver.holdLoop(true);
        arrange(b, "2344211", "4152543", "4431324", "1154311", "3224542", "1121543");
        Cell[] bad = findSwap(b, false);
        Cell[] good = findSwap(b, true);
        Gem badA = bad[0].piece;
        Gem badB = bad[1].piece;
        List<Gem> lines = Arrays.asList(b.cells[1][6].piece, b.cells[2][6].piece, b.cells[4][6].piece, b.cells[2][5].piece, b.cells[3][5].piece, b.cells[3][6].piece);
        GameDriver.holdLoop(false);

        swap(level, bad);
        GameDriver.waitUntil(() -> level.idle && (Integer) GameDriver.field(b.actionQueue, "mode") == 2, 5000);
        assertSame(badA, bad[0].piece);
        assertSame(badB, bad[1].piece);
        assertEquals(0, ScoreKeeper.total);
        assertEquals(0, level.moves);

        assertSame(b.cells[3][6], good[0]);
        assertSame(b.cells[4][6], good[1]);
        swap(level, good);
        // The multiplier of the move, before a bonus star may reset it.
        int[] phase = { 0 };
        GameDriver.waitUntil(() -> {
            phase[0] = Math.max(phase[0], ScoreKeeper.phase);
            return level.idle && ScoreKeeper.total > 0;
        }, 30000);
        List<Gem> now = Arrays.asList(b.gems);
        for (Gem gem : lines) {
            assertEquals(0, gem.matchable);
            assertFalse(now.contains(gem));
        }
        assertEquals(1, level.moves);
        // Two lines of three, 100 each, the cascade one doubled.
        assertTrue(phase[0] >= 2);
        assertTrue(ScoreKeeper.total >= 400);
        assertFull(b);
    }

    @Test
    public void test3BoardWithoutMoveIsReshuffled() {
        Level level = GlobalState.currentLevel;
        Board b = level.board;
        GameDriver.waitUntil(() -> level.idle, 30000);
        GameDriver.holdLoop(true);
        Level.timeLeft = level.maxTime;
        arrange(b, "34512", "45123", "51234", "12345", "23451", "34512");
        assertTrue(b.needsShuffle());
        // A move has just ended on this board: the queue refills, finds no line and checks for a
        // move, as after every move.
        ScoreKeeper.reset();
        b.actionQueue.setMode(5);
        b.actionQueue.onActionDone();
        assertFalse(level.idle);
        GameDriver.holdLoop(false);
        GameDriver.waitUntil(() -> level.idle, 30000);
        assertFalse(b.needsShuffle());
        assertFull(b);
    }

    @Test
    public void test4GoalWinsAndTimeOutLoses() {
        Level won = GlobalState.currentLevel;
        GameDriver.waitUntil(() -> won.idle, 30000);
        GameDriver.holdLoop(true);
        ScoreKeeper.total = won.targetScore;
        GameDriver.holdLoop(false);
        GameDriver.waitState(103);
        assertTrue(won.isWon);
        assertFalse(won.isFailed);
        assertTrue(won.getStars() > 0);
        assertTrue(PlayerProfile.levelScores[0][0] > 0);

        Level lost = open(1);
        GameDriver.waitUntil(() -> lost.introDone, 20000);
        GameDriver.holdLoop(true);
        Level.timeLeft = 0.3f;
        GameDriver.holdLoop(false);
        GameDriver.waitState(103);
        assertTrue(lost.isFailed);
        assertFalse(lost.isWon);
        assertEquals(0, lost.getStars());
    }

    /**
     * Plays level index of pack 1 from the main menu: Play, pack, level, its goal (the mode byte
     * of the file), then the tutorial if it is due.
     */
    private static Level open(int index) {
        if (Game.state != 5) {
            GameDriver.holdLoop(true);
            Game.setState(5);
            GameDriver.holdLoop(false);
        }
        GameDriver.waitState(5);
        Level old = GlobalState.currentLevel;
        GameDriver.fire();
        GameDriver.waitState(12);
        GameDriver.fire();
        GameDriver.waitState(13);
        for (int i = 0; i < index; i++) {
            GameDriver.action(Canvas.RIGHT);
        }
        GameDriver.fire();
        GameDriver.waitState(17);
        assertEquals(index + 1, ResultsScreen.getInstance().mode);
        boolean tutorial = index == 0 && PlayerProfile.initialized;
        GameDriver.fire();
        if (tutorial) {
            GameDriver.waitState(109);
            GameDriver.back();
        }
        GameDriver.waitState(100);
        GameDriver.waitUntil(() -> GlobalState.currentLevel != null && GlobalState.currentLevel != old, 20000);
        return GlobalState.currentLevel;
    }

    /**
     * Every inner cell but a void holds a gem of a colour, in play, and no line stands.
     */
    private static void assertFull(Board b) {
        for (int i = 1; i < b.width - 1; i++) {
            for (int j = 1; j < b.height - 1; j++) {
                Cell c = b.cells[i][j];
                if (c.kind != 2) {
                    assertSame(c, c.piece.cell);
                    assertEquals(1, c.piece.matchable);
                    assertTrue(c.piece.typeId >= 1 && c.piece.typeId <= 5);
                }
            }
        }
        assertFalse(b.hasMatch(b.gems, b.gems.length));
    }

    /**
     * Sets the gem colours row by row from the top; a shorter row pattern repeats.
     */
    private static void arrange(Board b, String... rows) {
        for (int j = 1; j < b.height - 1; j++) {
            for (int i = 1; i < b.width - 1; i++) {
                String row = rows[(j - 1) % rows.length];
                b.cells[i][j].piece.typeId = row.charAt((i - 1) % row.length()) - '0';
            }
        }
    }

    /**
     * The first two neighbouring plain cells of different colours whose swap makes a line, or
     * makes none.
     */
    private static Cell[] findSwap(Board b, boolean line) {
        for (int j = 1; j < b.height - 1; j++) {
            for (int i = 1; i < b.width - 1; i++) {
                for (int d = 0; d < 2; d++) {
                    Cell a = b.cells[i][j];
                    Cell c = b.cells[i + 1 - d][j + d];
                    if (a.kind == 0 && c.kind == 0 && c.piece.typeId != 0 && a.piece.typeId != c.piece.typeId) {
                        int type = a.piece.typeId;
                        a.piece.typeId = c.piece.typeId;
                        c.piece.typeId = type;
                        boolean made = b.hasMatch(new Gem[] { a.piece, c.piece }, 2);
                        c.piece.typeId = a.piece.typeId;
                        a.piece.typeId = type;
                        if (made == line) {
                            return new Cell[] { a, c };
                        }
                    }
                }
            }
        }
        throw new AssertionError("no such swap");
    }

    /**
     * As a player: arrows to the first cell, fire to pick it, an arrow toward the second.
     */
    private static void swap(Level level, Cell[] pair) {
        Cursor cursor = level.cursor;
        while (cursor.col != pair[0].x) {
            GameDriver.action(cursor.col < pair[0].x ? Canvas.RIGHT : Canvas.LEFT);
        }
        while (cursor.row != pair[0].y) {
            GameDriver.action(cursor.row < pair[0].y ? Canvas.DOWN : Canvas.UP);
        }
        GameDriver.fire();
        GameDriver.action(pair[1].x > pair[0].x ? Canvas.RIGHT : Canvas.DOWN);
    }
}

/*
 * Drives the options page, help, credits and the bonus offer through the running game with keys
 * and pointer events, and reads private fields through GameDriver.field to check what a player
 * would see or hear. The tests run in name order on one shared game, and each starts where the
 * last one stopped. Most start at the main menu (state 5), but test5 starts on the options page
 * (state 6), where test4 leaves the game. Sound and language settings carry over from one test to
 * the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Options, help, credits and the bonus offer.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest {

    @BeforeClass
    public static void toMainMenu() {
        // Runs once for the class; startToMenu walks the first-run screens only while the state is
        // below 5, so a game already at the menu is left as it is.
        GameDriver.startToMenu();
    }

    private static Player music() {
        // Null once sound is switched off, as test1 asserts after each switch-off.
        return (Player) GameDriver.field(Hints.class, "currentPlayer");
    }

    private static void openPage(int state) {
        GameDriver.waitState(5);
        // Turns the menu reel left until the entry at reelIndex targets the wanted state; the
        // state must be one of targetStates for the loop to end. The 1.5 s pause lets the reel
        // settle before reelIndex is read again.
        while (ReelAnimator.getInstance().targetStates[(Integer) GameDriver.field(ReelAnimator.getInstance(), "reelIndex")] != state) {
            GameDriver.action(Canvas.LEFT);
            GameDriver.pause(1500);
        }
        GameDriver.fire();
        GameDriver.waitState(state);
    }

    private static void slide(int fromY, int toY) {
        Game.canvas.pointerPressed(88, fromY);
        // Each wait lets a frame take in one pointer event before the next one is sent, so the
        // game sees press, drag and release separately.
        GameDriver.waitUntil(() -> (Boolean) GameDriver.field(OptionMenu.class, "touchActive"), 2000);
        Game.canvas.pointerDragged(88, toY);
        // Focus reaching row 0 shows the drag was taken in, so the release lands on the top row,
        // not the row where the press began.
        GameDriver.waitUntil(() -> OptionMenu.focusIndex == 0, 2000);
        Game.canvas.pointerReleased(88, toY);
        GameDriver.waitUntil(() -> !(Boolean) GameDriver.field(OptionMenu.class, "touchActive"), 2000);
        GameDriver.pause(200);
    }

    @Test
    public void test1SoundSwitchPlaysStopsAndIsKept() {
        openPage(6);
        assertFalse(Hints.enabled);
        // A touch pressed on one row and released on the sound row is no tap: nothing changes.
        slide((Integer) GameDriver.field(OptionMenu.class, "listTop") + (Integer) GameDriver.field(OptionMenu.class, "rowHeight"),
                (Integer) GameDriver.field(OptionMenu.class, "listTop"));
        assertFalse(Hints.enabled);
        assertEquals(6, Game.state);
        GameDriver.action(Canvas.RIGHT);
        assertTrue(Hints.enabled);
        GameDriver.waitUntil(() -> music() != null && music().getState() == Player.STARTED, 5000);

        // Restart with sound on: the setting is read back.
        GameDriver.holdLoop(true);
        Hints.enabled = false;
        Game.setState(1);
        GameDriver.holdLoop(false);
        GameDriver.waitState(3);
        assertTrue(Hints.enabled);
        GameDriver.fire();
        GameDriver.waitState(4);
        GameDriver.fire();
        openPage(6);

        // RIGHT on the sound row toggles it, here from on to off.
        GameDriver.action(Canvas.RIGHT);
        assertFalse(Hints.enabled);
        assertNull(music());
        GameDriver.holdLoop(true);
        Hints.enabled = true;
        Game.setState(1);
        GameDriver.holdLoop(false);
        GameDriver.waitState(3);
        assertFalse(Hints.enabled);

        // The sound prompt switches it too: row 1 is on, row 0 off.
        GameDriver.action(Canvas.DOWN);
        assertTrue(Hints.enabled);
        GameDriver.action(Canvas.UP);
        assertFalse(Hints.enabled);
        assertNull(music());
        GameDriver.fire();
        GameDriver.waitState(4);
        GameDriver.fire();
        GameDriver.waitState(5);
    }

    @Test
    public void test2LanguageFromOptionsChangesTheTexts() {
        openPage(6);
        String before = Language.strings[15];
        // Two downs reach the language row; in the picker one down focuses the second language
        // listed.
        GameDriver.action(Canvas.DOWN);
        GameDriver.action(Canvas.DOWN);
        GameDriver.fire();
        GameDriver.waitState(7);
        GameDriver.action(Canvas.DOWN);
        GameDriver.fire();
        GameDriver.waitState(6);
        assertNotEquals(before, Language.strings[15]);
        assertEquals("Opciones", Language.strings[15]);
        GameDriver.back();
        GameDriver.waitState(5);
    }

    @Test
    public void test3HelpPagesAndCredits() {
        openPage(8);
        GameDriver.fire();
        GameDriver.waitState(9);
        // Help opens on page 1; RIGHT and LEFT step one page each way.
        assertEquals(1, GameStateManager.getInstance().page);
        GameDriver.action(Canvas.RIGHT);
        assertEquals(2, GameStateManager.getInstance().page);
        GameDriver.action(Canvas.LEFT);
        assertEquals(1, GameStateManager.getInstance().page);
        GameDriver.back();
        GameDriver.waitState(8);
        GameDriver.action(Canvas.DOWN);
        GameDriver.fire();
        GameDriver.waitState(10);
        // A wrong key shows nothing; the arrow sequence shows the second list.
        GameDriver.action(Canvas.DOWN);
        assertFalse((Boolean) GameDriver.field(GameController.class, "cheatsUnlocked"));
        int[] sequence = { Canvas.LEFT, Canvas.LEFT, Canvas.RIGHT, Canvas.RIGHT, Canvas.UP, Canvas.UP, Canvas.DOWN, Canvas.DOWN };
        for (int i = 0; i < sequence.length; i++) {
            GameDriver.action(sequence[i]);
        }
        assertTrue((Boolean) GameDriver.field(GameController.class, "cheatsUnlocked"));
        GameDriver.back();
        GameDriver.waitState(8);
        GameDriver.back();
        GameDriver.waitState(5);
    }

    @Test
    public void test4UnpaidBonusGrantsNothing() {
        // Counts are copied first, so the check compares against the values before the offer.
        int[] before = PlayerProfile.powerupCounts.clone();
        openPage(6);
        GameDriver.action(Canvas.DOWN);
        GameDriver.fire();
        GameDriver.waitState(4);
        // Declining returns to where the offer came from.
        GameDriver.fire();
        GameDriver.waitState(6);
        GameDriver.action(Canvas.DOWN);
        GameDriver.fire();
        GameDriver.waitState(4);
        GameDriver.action(Canvas.DOWN);
        GameDriver.fire();
        // Launcher.done marks the end of the purchase attempt; initialized staying false means
        // nothing was granted.
        GameDriver.waitUntil(() -> Launcher.done, 15000);
        assertFalse(Launcher.initialized);
        assertEquals(before[0], PlayerProfile.getFirstPowerup());
        assertEquals(before[1], PlayerProfile.getSecondPowerup());
        assertEquals(before[2], PlayerProfile.getThirdPowerup());
        GameDriver.fire();
        GameDriver.waitState(6);
    }

    @Test
    public void test5PaidBonusGrantsThreeOfEach() {
        int[] before = PlayerProfile.powerupCounts.clone();
        // Starts on the options page that test4 leaves open, so one down reaches the offer again.
        setPaid(true);
        try {
            GameDriver.action(Canvas.DOWN);
            GameDriver.fire();
            GameDriver.waitState(4);
            GameDriver.action(Canvas.DOWN);
            GameDriver.fire();
            GameDriver.waitUntil(() -> Launcher.initialized, 15000);
            assertEquals(before[0] + 3, PlayerProfile.getFirstPowerup());
            assertEquals(before[1] + 3, PlayerProfile.getSecondPowerup());
            assertEquals(before[2] + 3, PlayerProfile.getThirdPowerup());
            GameDriver.fire();
            GameDriver.waitState(6);
        } finally {
            // Reset in finally, so a failed assertion still leaves later purchases unpaid.
            setPaid(false);
        }
    }

    /**
     * Test code alone may make the purchase stand-in answer paid.
     */
    private static void setPaid(boolean paid) {
        try {
            java.lang.reflect.Field field = Class.forName("unnamed.Verifier").getDeclaredField("paid");
            field.setAccessible(true);
            // The field is static, so null is passed as the target.
            field.setBoolean(null, paid);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

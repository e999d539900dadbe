/*
 * Drives the game from a first start to the main menu and out again: splash (state 1), language
 * picker (2), state 3 once a language is loaded, then 4 and the main menu (5), where its pages and
 * the exit confirm (11) are tried. The tests run in name order, and each starts on the screen the
 * previous one left, beginning with GameDriver.start in test1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start of the game up to the main menu, and leaving it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void test1FirstRunShowsSplashThenLanguagePicker() {
        GameDriver.start();
        GameDriver.waitUntil(() -> Game.state == 1 || Game.state == 2, 5000);
        GameDriver.waitState(2);
        assertEquals(2, OptionMenu.itemCount);
    }

    @Test
    public void test2ChosenLanguageIsLoadedAndKeptForTheNextStart() {
        // DOWN picks the second language, index 1, whose string 14 reads "Jugar".
        GameDriver.action(Canvas.DOWN);
        GameDriver.fire();
        GameDriver.waitState(3);
        assertEquals(1, Language.currentLanguage);
        String spanish = Language.strings[14];
        assertEquals("Jugar", spanish);

        // Next start: the saved language is read and the picker is skipped.
        GameDriver.holdLoop(true);
        // Blanking the language and re-entering state 1 under a held loop imitates a fresh start
        // with the saved choice still stored.
        Language.currentLanguage = -1;
        Language.strings[14] = null;
        Game.setState(1);
        GameDriver.holdLoop(false);
        GameDriver.waitUntil(() -> {
            // The assert inside the wait fails at once if the picker (2) ever shows.
            assertNotEquals(2, Game.state);
            return Game.state == 3;
        }, 20000);
        assertEquals(spanish, Language.strings[14]);
    }

    @Test
    public void test3MainMenuPagesOpenTheirScreens() {
        GameDriver.fire();
        GameDriver.waitState(4);
        GameDriver.fire();
        GameDriver.waitState(5);
        // Left slides to the next page, right to the previous one.
        int[] pages = { 12, 6, 14, 8 };
        for (int i = 0; i < pages.length; i++) {
            // The first page needs no slide; each later one is one left slide away, given 1.5 s to
            // settle.
            if (i > 0) {
                GameDriver.action(Canvas.LEFT);
                GameDriver.pause(1500);
            }
            GameDriver.fire();
            GameDriver.waitState(pages[i]);
            GameDriver.back();
            GameDriver.waitState(5);
        }
        // From the last page (8), one right slide goes back to the previous page, the shop (14).
        GameDriver.action(Canvas.RIGHT);
        GameDriver.pause(1500);
        GameDriver.fire();
        GameDriver.waitState(14);
        GameDriver.back();
        GameDriver.waitState(5);
    }

    @Test
    public void test4BackOpensExitConfirm() {
        // Back on the main menu asks for exit (11); fire on its first entry stays in the game,
        // while DOWN then fire sets exitRequested.
        GameDriver.back();
        GameDriver.waitState(11);
        GameDriver.fire();
        GameDriver.waitState(5);
        GameDriver.back();
        GameDriver.waitState(11);
        GameDriver.action(Canvas.DOWN);
        GameDriver.fire();
        GameDriver.waitUntil(() -> Game.exitRequested, 5000);
        assertTrue(Game.exitRequested);
    }
}

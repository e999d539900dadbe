package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * A first run on a device whose locale matches a language file, here by its language alone,
 * skips the language picker.
 */
public class LocaleTest {

    @Test
    public void deviceLocaleChoosesTheLanguage() {
        GameDriver.start("es-ES");
        GameDriver.waitUntil(() -> {
            assertNotEquals(2, Game.state);
            return Game.state == 3;
        }, 20000);
        assertEquals("/es.lng", Language.languageFiles[Language.currentLanguage]);
        assertEquals("Jugar", Language.strings[14]);
    }
}

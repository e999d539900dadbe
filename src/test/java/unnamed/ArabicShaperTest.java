package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Shaping and ordering of Arabic texts for left-to-right display.
 */
public class ArabicShaperTest {

    @Test
    public void numbersAfterLatinSlashAndBracketsAroundArabicKeepTheirOrder() {
        assertEquals("abc/12", ArabicShaper.shapeText("abc/12").trim());
        // An Arabic letter in brackets: the brackets are mirrored, not taken as Latin.
        assertEquals("[\uFE8F]", ArabicShaper.shapeText("[\u0628]").trim());
    }
}

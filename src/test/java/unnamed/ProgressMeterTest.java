package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The goal meter of a level follows progress out of total.
 */
public class ProgressMeterTest {

    @Test
    public void meterFillsWithProgress() {
        ProgressMeter.setState(1);
        ProgressMeter.step(10.0F, 50.0F, 100.0F);
        assertFalse(ProgressMeter.isSettled());
        ProgressMeter.step(10.0F, 100.0F, 100.0F);
        assertTrue(ProgressMeter.isSettled());
    }
}

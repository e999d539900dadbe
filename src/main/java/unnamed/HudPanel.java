/*
 * Animates and draws a time bar. update turns time left over total time into a target fraction,
 * eases the shown fill toward it, scrolls a stripe offset and drives a pulse that runs while time
 * is low. draw renders a brown gradient, the red fill clipped to the fill fraction, and moving
 * stripes tinted by the pulse. reset restores a full bar and must run before draw for the bar to
 * have any height, since segmentCount starts at 0.
 */
package unnamed;

public final class HudPanel {
    
    private static int segmentCount;
    private static float fillLevel = 1.0f;
    private static float targetLevel = 1.0f;
    private static float waveOffset = 0.0f;
    private static float pulse;
    private static int pulseDirection;

    private HudPanel() {
    }
    
    public static void reset() {
        targetLevel = 1.0f;
        fillLevel = 1.0f;
        waveOffset = 0.0f;
        pulse = 0.0f;
        pulseDirection = 1;
        // Frame 30 is 51 pixels high, so the bar is 17 rows tall.
        segmentCount = Sprites.spriteFrames[30][4] / 3;
    }
    
    public static void update(final float dt, final float maxTime, final float timeLeft) {
        // A maxTime of 0 and a positive timeLeft give infinity; the clamp below turns it into 1.
        targetLevel = timeLeft / maxTime;

        if (targetLevel < 0.0f) {
            targetLevel = 0.0f;
        }
        if (targetLevel > 1.0f) {
            targetLevel = 1.0f;
        }
        float step;
        if (!(targetLevel - fillLevel < 0.0f)) {
            step = 1;
        }
        else {
            step = -1;
        }
        // The fill moves half the bar per unit of dt: with dt 0.1, fill 1.0 and target 0.25 it
        // drops to 0.95, and it snaps to the target once the gap is smaller than one step.
        step = 0.5f * step * dt;
        if (Math.abs(targetLevel - fillLevel) < Math.abs(step)) {
            fillLevel = targetLevel;
        }
        else {
            fillLevel += step;
        }
        // Java's % keeps the sign of the left operand, so the offset stays between -22 and 0 and
        // the stripes slide left, wrapping every 22 pixels.
        waveOffset = (waveOffset - dt * 20.0f / 2.0f) % (44.0f / 2.0f);
        // Below a target of 0.3, pulse oscillates between 0 and about 1. Otherwise it decays
        // toward 0 and stops.
        if (targetLevel < 0.3f) {
            if (pulse > 1.0f) {
                pulseDirection = -1;
            }
            if (pulse <= 0.0f) {
                pulseDirection = 1;
            }
        }
        else if (pulse > 0.0f) {
            pulseDirection = -1;
        }
        else {
            pulseDirection = 0;
        }
        // Pulse moves 8 units per unit of dt, so with dt 0.05 it changes by 0.4 a frame.
        pulse += pulseDirection * dt * 1.0f * 8.0f;
    }
    
    /**
     * Draws the gradient bar centred on yPos, then the red fill. The fill is clipped to a width of
     * 88 * fillLevel starting at x 44, with wave triangles that brighten as pulse rises.
     */
    public static void draw(final Graphics _graphics, final int yPos) {
        final int clipX = _graphics.getClipX();
        final int clipY = _graphics.getClipY();
        final int clipW = _graphics.getClipWidth();
        final int clipH = _graphics.getClipHeight();
        
        for (int idx = 0, y = yPos; idx < segmentCount; ++idx, ++y) {
            _graphics.setColor(Sprites.blendColor(0xFF361C09, 0xFF885321, (float)idx / segmentCount));
            _graphics.fillRect(30, y - segmentCount / 2, 117, 1);
        }
        // The clip's top is fixed at 195, which is 220 less half of 51, with height 25, whatever
        // yPos is.
        _graphics.setClip(44, 220 - (Sprites.spriteFrames[30][4] / 2), (int)(88.0f * fillLevel), Sprites.spriteFrames[30][4] / 2);
        _graphics.setColor(0xFFAA0000);
        _graphics.fillRect(30, yPos - segmentCount / 2, 117, segmentCount);

        for (float offset = 0.0f; offset < 1.2f; offset += 0.2f) {
            // Pulse 0 gives white stripes and pulse 1 gives stripes the same red as the fill;
            // blendColor clamps the pulse to that range.
            _graphics.setColor(Sprites.blendColor(0xFFFFFFFF, 0xFFAA0000, pulse));
            _graphics.fillTriangle(88 + (int)waveOffset - 58 + (int)(117.0f * offset), yPos - segmentCount / 2, 88 + (int)waveOffset - 58 + (int)(117.0f * offset) + 5, yPos + segmentCount / 2, 88 + (int)waveOffset - 58 + (int)(117.0f * offset) + 11, yPos - segmentCount / 2);
            _graphics.fillTriangle(88 + (int)waveOffset - 58 + (int)(117.0f * offset) + 5, yPos + segmentCount / 2, 88 + (int)waveOffset - 58 + (int)(117.0f * offset) + 11, yPos - segmentCount / 2, 88 + (int)waveOffset - 58 + (int)(117.0f * offset) + 16, yPos + segmentCount / 2);
        }

        _graphics.setClip(clipX, clipY, clipW, clipH);
    }

}

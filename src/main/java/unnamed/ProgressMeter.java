package unnamed;

/**
 * All state is static, so there is only one meter. setState must run before step so that the
 * starting level matches the mode.
 */
public final class ProgressMeter {

    private static float targetLevel = 0.0F;
    private static float currentLevel = 0.0F;
    private static float phase = 0.0F;
    private static float mode;

    private ProgressMeter() {}

    // mode 2 starts full and drains; any other mode starts empty and fills
    public static void setState(int state) {
        mode = state;
        if (mode == 2.0F) {
            targetLevel = 1.0F;
            currentLevel = 1.0F;
        } else {
            targetLevel = 0.0F;
            currentLevel = 0.0F;
        }
        phase = 0.0F;
    }

    public static void step(float dt, float progress, float total) {
        // The target is progress divided by total, clamped to 0..1. For example, progress 30 and
        // total 60 give 0.5. With total 0 and a positive progress, the float division gives
        // infinity, which clamps to 1.
        targetLevel = progress / total;
        if (targetLevel < 0.0F) targetLevel = 0.0F;
        if (targetLevel > 1.0F) targetLevel = 1.0F;
        // move the shown level towards the target at half a unit per second
        float delta = 0.5F * dt * (targetLevel - currentLevel < 0.0F ? -1 : 1);
        // Snapping to the target once it is within one step keeps the level from overshooting. It
        // also lets the exact comparisons in isSettled become true.
        if (Math.abs(targetLevel - currentLevel) < Math.abs(delta)) {
            currentLevel = targetLevel;
        } else {
            currentLevel += delta;
        }
        // Stripes advance 10 pixels per second and wrap at 22, so the offset stays within 0..21.
        phase = (phase + 10.0F * dt) % 22.0F;
    }

    public static void render(Graphics g, int y) {
        int origClipX = g.getClipX();
        int origClipY = g.getClipY();
        int origClipW = g.getClipWidth();
        int origClipH = g.getClipHeight();

        // gradient background, one line at a time
        for (int i = 0; i < 13; i++) {
            g.setColor(Sprites.blendColor(-13231095, -7843039, i / 13.0F));
            g.fillRect(30, y - 6 + i, 117, 1);
        }
        // clip the filled part to the current level
        g.setClip(44, Sprites.spriteFrames[28][4] >> 2,
                (int) (88.0F * currentLevel),
                Sprites.spriteFrames[28][4] >> 1);
        // The whole bar is filled; the clip above shows only 88 * currentLevel pixels of it, e.g.
        // 44 at half level.
        g.setColor(-16733696);
        g.fillRect(30, y - 6, 117, 13);

        // scrolling stripes
        for (float f = -0.2F; f < 1.0F; f += 0.2F) {
            int base = 88 + (int) phase;
            g.setColor(-1);
            g.fillTriangle(base - 58 + (int) (117.0F * f), y - 6,
                    base - 58 + (int) (117.0F * f) + 5, y + 6,
                    base - 58 + (int) (117.0F * f) + 11, y - 6);
            g.fillTriangle(base - 58 + (int) (117.0F * f) + 5, y + 6,
                    base - 58 + (int) (117.0F * f) + 11, y - 6,
                    base - 58 + (int) (117.0F * f) + 16, y + 6);
        }
        // Restores the clip saved on entry so later drawing is not cut to the bar.
        g.setClip(origClipX, origClipY, origClipW, origClipH);
    }

    public static boolean isSettled() {
        if (mode == 2.0F) {
            if (currentLevel == 0.0F && targetLevel == 0.0F) return true;
            return false;
        }
        if (currentLevel == 1.0F && targetLevel == 1.0F) return true;
        return false;
    }
}

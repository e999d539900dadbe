/*
 * Keeps one global alpha that advance moves toward 0 after fadeOut or toward 1 after fadeIn, at 6
 * units per second. Mode 0 is idle, and advance returns to it once alpha is clamped; getFrameDelta
 * returns the last deltaTime given to advance.
 */
package unnamed;

public final class FadeEffect {
    private static float alpha = 1.0f;
    private static float frameDelta;
    private static int fadeMode = 0;

    public static void advance(float deltaTime) {
        frameDelta = deltaTime;
        switch (fadeMode) {
            case 1 -> {
                // With deltaTime 0.05 alpha drops by 0.3 per call, so from 1.0 it passes below 0
                // on the fourth call and is clamped there.
                alpha -= 6.0f * deltaTime;
                if (alpha < 0.0f) {
                    alpha = 0.0f;
                    fadeMode = 0;
                }
            }
            case 2 -> {
                alpha += 6.0f * deltaTime;
                if (alpha > 1.0f) {
                    alpha = 1.0f;
                    fadeMode = 0;
                }
            }
            default -> {
            }
        }
    }

    public static float getAlpha() {
        return alpha;
    }

    public static void fadeOut() {
        fadeMode = 1;
    }

    public static void fadeIn() {
        fadeMode = 2;
    }

    public static float getFrameDelta() {
        return frameDelta;
    }
}

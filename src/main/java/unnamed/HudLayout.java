package unnamed;

/**
 * The level intro box: its size, its centre and the slide that brings it in and takes it out.
 */
public final class HudLayout {
    public static int width;
    public static int height;
    public static float centerX;
    /**
     * 0 slides in, 1 holds the box at the screen centre, 2 slides it out, 3 it is gone.
     */
    public static int state;
    /**
     * Seconds the box has been held at the centre.
     */
    public static float timer;

    private HudLayout() {
    }
}

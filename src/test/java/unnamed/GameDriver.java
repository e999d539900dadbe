package unnamed;

import com.kitmaker.sa.jewelconquest2.JewelConquest2;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless device and drives the running
 * game with keys, as a player would.
 */
final class GameDriver {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private GameDriver() {
    }

    /**
     * Starts the game on a first run (no saved data, no device locale) and waits for the canvas.
     */
    static void start() {
        start("");
    }

    /**
     * Starts the game on a first run with the given device locale.
     */
    static synchronized void start(String locale) {
        if (Game.canvas == null) {
            System.setProperty("microedition.locale", locale);
            Thread emulator = new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", JewelConquest2.class.getName() }));
            emulator.setDaemon(true);
            emulator.start();
            waitUntil(() -> Game.canvas != null && Game.state >= 1, 30000);
        }
    }

    /**
     * Starts the game and brings it to the main menu (state 5) through the language picker, the
     * sound prompt (sound off) and the bonus offer (declined).
     */
    static void startToMenu() {
        start();
        if (Game.state < 5) {
            waitState(2);
            fire();
            waitState(3);
            fire();
            waitState(4);
            fire();
            waitState(5);
        }
    }

    static void action(int gameAction) {
        press(Game.canvas.getKeyCode(gameAction));
    }

    static void fire() {
        action(Canvas.FIRE);
    }

    static void back() {
        press(RIGHT_SOFT);
    }

    static void press(int keyCode) {
        pause(150);
        Game.canvas.keyPressed(keyCode);
        pause(100);
        Game.canvas.keyReleased(keyCode);
        pause(100);
    }

    /**
     * Reads a private field of the game, for what a player sees or hears but the code
     * keeps to itself.
     */
    static Object field(Object owner, String name) {
        try {
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void waitState(int state) {
        waitUntil(() -> Game.state == state, 20000);
        pause(200);
    }

    /**
     * Stops the game loop between frames, so a test can act as a restart of the phone would.
     */
    static void holdLoop(boolean hold) {
        Game.paused = hold;
        pause(200);
    }

    static void waitUntil(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out in state " + Game.state);
            }
            pause(20);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
